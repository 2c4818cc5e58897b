package dev.drarerix.autoItem.refill;

import dev.drarerix.autoItem.bukkit.BukkitItemView;
import dev.drarerix.autoItem.bukkit.PlayerStates;
import dev.drarerix.autoItem.config.ConfigService;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

/**
 * Turns input events into {@link Check}s and holds them for one tick in a per-player
 * {@link Batch}, which the player's scheduler then hands to the {@link RefillTask}.
 */
public final class CheckRecorder {

    private final Plugin plugin;
    private final ConfigService config;
    private final PlayerStates states;
    private final RefillTask task;
    /**
     * Entries are removed with remove(id, batch), so a drain or retire callback drops only the
     * batch it was scheduled for, never a newer one.
     */
    private final Map<UUID, Batch> batches = new ConcurrentHashMap<>();
    /**
     * Volatile so enqueue and drain see clear() without further locking.
     */
    private volatile boolean closed;

    public CheckRecorder(Plugin plugin, ConfigService config, PlayerStates states, RefillTask task) {
        this.plugin = plugin;
        this.config = config;
        this.states = states;
        this.task = task;
    }

    /** The slot behind an input: that hand's selected slot, the offhand slot, or -1 for none. */
    public static int slotFor(Player player, @Nullable EquipmentSlot hand) {
        if (hand == EquipmentSlot.HAND) {
            return player.getInventory().getHeldItemSlot();
        }
        // -1 means the input has no slot; record ignores negative slots.
        return hand == EquipmentSlot.OFF_HAND ? RefillPlanner.OFFHAND_SLOT : -1;
    }

    /** Records a check for the slot behind {@code hand}. */
    public void record(Player player, @Nullable EquipmentSlot hand, @Nullable ItemStack eventItem, Trigger trigger) {
        int slot = slotFor(player, hand);
        if (slot >= 0) {
            recordSlot(player, slot, similarTo(eventItem), trigger, Set.of());
        }
    }

    /** Records a check for both the held slot and the offhand slot. */
    public void recordBothHands(Player player, @Nullable ItemStack eventItem, Trigger trigger) {
        Predicate<ItemStack> matches = similarTo(eventItem);
        recordSlot(player, player.getInventory().getHeldItemSlot(), matches, trigger, Set.of());
        recordSlot(player, RefillPlanner.OFFHAND_SLOT, matches, trigger, Set.of());
    }

    /** Matches items similar to {@code eventItem}; matches nothing when it is null or empty. */
    public static Predicate<ItemStack> similarTo(@Nullable ItemStack eventItem) {
        // eventItem is checked each time the predicate runs, so null or empty input matches no
        // slot.
        return item -> eventItem != null && !eventItem.isEmpty() && item.isSimilar(eventItem);
    }

    /** Drops a pending check for {@code slot}. */
    public void discard(Player player, int slot) {
        Batch batch = batches.get(player.getUniqueId());
        if (batch != null) {
            batch.remove(slot);
        }
    }

    /** Drops all of a player's pending checks. */
    public void discardAll(Player player) {
        Batch batch = batches.get(player.getUniqueId());
        if (batch != null) {
            batch.clear();
        }
    }

    /**
     * Records a check for {@code slot} if it holds a single item matching {@code matches}.
     * {@code extraRemainders} are added to the material's configured allowed remainders.
     */
    public void recordSlot(Player player, int slot, Predicate<ItemStack> matches, Trigger trigger,
            Set<String> extraRemainders) {
        RefillSettings settings = config.settings();
        PlayerState state = states.of(player);
        // Gated at record time too, so gated players never schedule a drain.
        if (!Gates.allows(state, settings)) {
            return;
        }
        ItemStack live = player.getInventory().getItem(slot);
        // Only a stack of exactly one item is recorded: with more, one use still leaves items and
        // nothing needs refilling.
        if (live == null || live.isEmpty() || live.getAmount() != 1) {
            return;
        }
        if (!matches.test(live)) {
            return;
        }
        BukkitItemView snapshot = BukkitItemView.of(live);
        // When no view can be built for the stack, nothing is recorded.
        if (snapshot == null) {
            return;
        }
        // A mutable copy, since allowedFor returns an unmodifiable set.
        Set<String> remainders = new HashSet<>(settings.remainders().allowedFor(snapshot.material()));
        remainders.addAll(extraRemainders);
        Check check = new Check(slot, snapshot, remainders,
                EnumSet.of(trigger), state.worldId(), state.gameMode());
        enqueue(player, check);
    }

    private void enqueue(Player player, Check check) {
        if (closed) {
            return;
        }
        UUID id = player.getUniqueId();
        Batch batch = batches.get(id);
        // The first check of a tick creates the batch and schedules one drain a tick later; later
        // checks that tick join it.
        if (batch == null) {
            Batch fresh = new Batch();
            batches.put(id, fresh);
            // The retired callback drops this batch if the player goes away before the drain.
            boolean scheduled = player.getScheduler().execute(plugin, () -> drain(player, fresh),
                    () -> batches.remove(id, fresh), 1L);
            if (!scheduled) {
                batches.remove(id, fresh); // entity retired before the tick ran
                return;
            }
            batch = fresh;
        }
        batch.add(check);
    }

    private void drain(Player player, Batch batch) {
        // Removed before running so checks recorded during the run start a new batch for the next
        // tick.
        batches.remove(player.getUniqueId(), batch);
        // After clear() or plugin disable, a scheduled drain does nothing.
        if (closed || !plugin.isEnabled()) {
            return;
        }
        task.run(player, batch);
    }

    /** Final cleanup; any recording after this is ignored. */
    public void clear() {
        // Set before clearing so no enqueue after this can repopulate the map.
        closed = true;
        batches.clear();
    }

    /** The number of players with a pending batch. */
    public int pendingPlayers() {
        return batches.size();
    }
}
