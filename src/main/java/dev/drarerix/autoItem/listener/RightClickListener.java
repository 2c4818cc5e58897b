package dev.drarerix.autoItem.listener;

import com.destroystokyo.paper.event.player.PlayerElytraBoostEvent;

import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.Trigger;

import java.util.function.Predicate;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Right-clicking with any held item: interacting with air, blocks and entities, placing entities and hanging entities,
 * manipulating armor stands and boosting an elytra. Items that are equipped on right-click are excluded.
 */
public final class RightClickListener implements Listener {
    private final CheckRecorder recorder;
    private final Predicate<ItemStack> equipsOnRightClick;

    public RightClickListener(CheckRecorder recorder, Predicate<ItemStack> equipsOnRightClick) {
        this.recorder = recorder;
        this.equipsOnRightClick = equipsOnRightClick;
    }

    /**
     * Whether the item's equipment slot is not a hand slot, so right-clicking it puts it on rather than using it up.
     */
    public static boolean equipsOnRightClick(ItemStack item) {
        // A helmet's slot is HEAD, so it is excluded. A snowball's slot is a hand slot, so it
        // counts.
        return !item.getType().getEquipmentSlot().isHand();
    }

    /**
     * Not ignoring cancelled events: a right-click at air arrives cancelled, only a denied item use is skipped.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onInteract(PlayerInteractEvent event) {
        // Covers right-clicks on both air and blocks. Left clicks and denied item use never reach
        // record().
        if (event.useItemInHand() != Event.Result.DENY && event.getAction().isRightClick()) {
            record(event.getPlayer(), event.getHand(), event.getItem());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onInteractEntity(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        // This event carries no item, so the one in the clicking hand is read from the inventory.
        record(player, event.getHand(), player.getInventory().getItem(event.getHand()));
    }

    /**
     * Only entities placed by a player count.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityPlace(EntityPlaceEvent event) {
        Player player = event.getPlayer();
        if (player != null) {
            // The hand comes from the event and the item is read from the player's inventory at
            // that hand.
            record(player, event.getHand(), player.getInventory().getItem(event.getHand()));
        }
    }

    /**
     * Paintings and item frames. The player and the hand may be null when no player placed them.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHangingPlace(HangingPlaceEvent event) {
        Player player = event.getPlayer();
        if (player != null && event.getHand() != null) {
            record(player, event.getHand(), event.getItemStack());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onArmorStand(PlayerArmorStandManipulateEvent event) {
        record(event.getPlayer(), event.getHand(), event.getPlayerItem());
    }

    /**
     * A firework that is not consumed does not count.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onElytraBoost(PlayerElytraBoostEvent event) {
        if (event.shouldConsume()) {
            record(event.getPlayer(), event.getHand(), event.getItemStack());
        }
    }

    /**
     * The hand may be null and is passed on unchanged. Empty, missing or equippable items are
     * never recorded.
     */
    private void record(Player player, @Nullable EquipmentSlot hand, @Nullable ItemStack item) {
        // some of the events may carry no item
        if (item != null && !item.isEmpty() && !equipsOnRightClick.test(item)) {
            recorder.record(player, hand, item, Trigger.RIGHT_CLICK);
        }
    }
}
