// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.event.hanging;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's HangingPlaceEvent extends HangingEvent, not PlayerEvent as this stub does.
 */
public class HangingPlaceEvent extends PlayerEvent implements Cancellable {
    private final EquipmentSlot hand;
    private final ItemStack itemStack;

    public HangingPlaceEvent(Player player, EquipmentSlot hand, ItemStack itemStack) {
        super(player);
        this.hand = hand;
        this.itemStack = itemStack;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
