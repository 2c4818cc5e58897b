// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's BlockPlaceEvent extends BlockEvent, not PlayerEvent as this stub does.
 */
public class BlockPlaceEvent extends PlayerEvent implements Cancellable {
    private final EquipmentSlot hand;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Player player, EquipmentSlot hand, ItemStack itemInHand) {
        super(player);
        this.hand = hand;
        this.itemInHand = itemInHand;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
