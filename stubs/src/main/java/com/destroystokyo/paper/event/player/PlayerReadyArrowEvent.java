// Stand-in for the Paper API: only the members AutoItem and bStats call.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerReadyArrowEvent extends PlayerEvent implements Cancellable {
    private final ItemStack arrow;

    public PlayerReadyArrowEvent(Player player, ItemStack arrow) {
        super(player);
        this.arrow = arrow;
    }

    public ItemStack getArrow() {
        return arrow;
    }
}
