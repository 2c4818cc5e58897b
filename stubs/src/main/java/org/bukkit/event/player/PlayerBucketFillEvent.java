// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerBucketFillEvent extends PlayerBucketEvent {
    public PlayerBucketFillEvent(Player player, Material bucket, ItemStack itemStack, EquipmentSlot hand) {
        super(player, bucket, itemStack, hand);
    }
}
