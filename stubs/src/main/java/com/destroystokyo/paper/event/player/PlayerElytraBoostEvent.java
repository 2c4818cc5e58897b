// Stand-in for the Paper API: only the members AutoItem and bStats call.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerElytraBoostEvent extends PlayerEvent implements Cancellable {
    private final ItemStack itemStack;
    private final EquipmentSlot hand;
    /**
     * Fixed when the event is built here, unlike Paper, whose setShouldConsume can change it.
     */
    private final boolean shouldConsume;

    public PlayerElytraBoostEvent(Player player, ItemStack itemStack, EquipmentSlot hand, boolean shouldConsume) {
        super(player);
        this.itemStack = itemStack;
        this.hand = hand;
        this.shouldConsume = shouldConsume;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    public boolean shouldConsume() {
        return shouldConsume;
    }
}
