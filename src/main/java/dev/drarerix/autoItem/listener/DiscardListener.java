package dev.drarerix.autoItem.listener;

import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.RefillPlanner;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

/**
 * An item leaving its slot by other means than use: dropping, swapping hands or moving it in the
 * inventory. The pending check for that slot is dropped, so a slot emptied on purpose is not
 * refilled.
 */
public final class DiscardListener implements Listener {
    private final CheckRecorder recorder;

    public DiscardListener(CheckRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Dropping empties the held slot.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        recorder.discard(player, player.getInventory().getHeldItemSlot());
    }

    /**
     * Swapping hands moves the items of both the held slot and the offhand slot.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onSwap(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        recorder.discard(player, player.getInventory().getHeldItemSlot());
        recorder.discard(player, RefillPlanner.OFFHAND_SLOT);
    }

    /**
     * One click can move items between several slots, so all of the player's checks are dropped.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onClick(InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player player) {
            recorder.discardAll(player);
        }
    }
}
