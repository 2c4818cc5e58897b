// Stand-in for the Paper API: only the members AutoItem and bStats call.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerLaunchProjectileEvent extends PlayerEvent implements Cancellable {
    private final ItemStack itemStack;
    /**
     * Fixed when the event is built here, unlike Paper, whose setShouldConsume can change it.
     */
    private final boolean shouldConsume;

    public PlayerLaunchProjectileEvent(Player player, ItemStack itemStack, boolean shouldConsume) {
        super(player);
        this.itemStack = itemStack;
        this.shouldConsume = shouldConsume;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public boolean shouldConsume() {
        return shouldConsume;
    }
}
