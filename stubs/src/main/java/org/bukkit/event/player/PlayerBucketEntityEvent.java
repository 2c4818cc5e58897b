// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerBucketEntityEvent extends PlayerEvent implements Cancellable {
    private final ItemStack originalBucket;
    private final ItemStack entityBucket;
    private final EquipmentSlot hand;

    /**
     * Unlike Paper's event, this constructor takes no entity, so the event offers no getEntity.
     */
    public PlayerBucketEntityEvent(Player player, ItemStack originalBucket, ItemStack entityBucket, EquipmentSlot hand) {
        super(player);
        this.originalBucket = originalBucket;
        this.entityBucket = entityBucket;
        this.hand = hand;
    }

    public ItemStack getOriginalBucket() {
        return originalBucket;
    }

    public ItemStack getEntityBucket() {
        return entityBucket;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
