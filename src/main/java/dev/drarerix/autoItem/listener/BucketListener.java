/*
 * Turns emptying, filling and catching with a bucket into slot-level records under the BUCKETS
 * trigger. Each handler first maps the event's hand to an inventory slot and records nothing when
 * CheckRecorder.slotFor returns a negative index. It then passes a matcher for the item that was
 * in that slot, plus the namespaced key of the filled bucket it turned into, if there is one.
 */
package dev.drarerix.autoItem.listener;

import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.Trigger;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketEntityEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Emptying, filling and catching with a bucket. The slot used is recorded together with the filled bucket it
 * turns into, if any.
 */
public final class BucketListener implements Listener {
    private final CheckRecorder recorder;

    public BucketListener(CheckRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Emptying leaves no filled bucket.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEmpty(PlayerBucketEmptyEvent event) {
        // Passing null makes filled() return an empty set.
        record(event.getPlayer(), event.getHand(), event.getBucket(), null);
    }

    /**
     * Filling turns the bucket into the event's resulting item.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onFill(PlayerBucketFillEvent event) {
        record(event.getPlayer(), event.getHand(), event.getBucket(), event.getItemStack());
    }

    /**
     * Catching an entity swaps the original bucket for the entity bucket.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCatch(PlayerBucketEntityEvent event) {
        // Catching matches with similarTo on the original stack, so the check covers more than the
        // material, unlike record().
        int slot = CheckRecorder.slotFor(event.getPlayer(), event.getHand());
        if (slot >= 0) {
            recorder.recordSlot(
                    event.getPlayer(),
                    slot,
                    CheckRecorder.similarTo(event.getOriginalBucket()),
                    Trigger.BUCKETS,
                    filled(event.getEntityBucket()));
        }
    }

    private void record(Player player, EquipmentSlot hand, Material bucket, @Nullable ItemStack result) {
        int slot = CheckRecorder.slotFor(player, hand);
        if (slot >= 0) {
            // This matcher compares only the material, so any stack of the bucket's type counts,
            // whatever its other item data.
            recorder.recordSlot(player, slot, item -> item.getType() == bucket, Trigger.BUCKETS, filled(result));
        }
    }

    /**
     * A null or empty result gives an empty set. Otherwise the result is one key, for example a
     * lava bucket gives "minecraft:lava_bucket".
     */
    private static Set<String> filled(@Nullable ItemStack result) {
        if (result == null || result.isEmpty()) {
            return Set.of();
        }
        return Set.of(result.getType().getKey().toString());
    }
}
