// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {
    private final Material bucket;
    /**
     * Fixed once the event is built here; Bukkit's PlayerBucketEvent lets setItemStack replace it.
     */
    private final ItemStack itemStack;
    private final EquipmentSlot hand;

    public PlayerBucketEvent(Player player, Material bucket, ItemStack itemStack, EquipmentSlot hand) {
        super(player);
        this.bucket = bucket;
        this.itemStack = itemStack;
        this.hand = hand;
    }

    public Material getBucket() {
        return bucket;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
