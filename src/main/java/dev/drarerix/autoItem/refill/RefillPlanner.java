package dev.drarerix.autoItem.refill;

import java.util.Comparator;
import java.util.Set;
import java.util.stream.IntStream;

import org.jetbrains.annotations.Nullable;

/**
 * Plans a single refill and picks its source. Mutates no inventory state.
 */
public final class RefillPlanner {

    /**
     * Indexes 0-8 are hotbar, 9-35 storage; sources come only from below 36, so slots 36-40,
     * including the offhand at 40, are never drawn from.
     */
    public static final int INVENTORY_SIZE = 41;
    public static final int OFFHAND_SLOT = 40;

    private static final int HOTBAR_END = 9;
    private static final int STORAGE_END = 36;

    public Decision plan(Check check, @Nullable ItemView[] slots, RefillSettings settings, PlayerState player) {
        return plan(check, slots, settings, player, Set.of());
    }

    /**
     * Plans one refill's move, never drawing from {@code reserved}: the slots that other checks of
     * the same batch target.
     */
    public Decision plan(
            Check check, @Nullable ItemView[] slots, RefillSettings settings, PlayerState player,
            Set<Integer> reserved) {
        // Every slot index used below, including OFFHAND_SLOT, must exist in the array.
        if (slots.length != INVENTORY_SIZE) {
            throw new IllegalArgumentException("expected " + INVENTORY_SIZE + " slots, got " + slots.length);
        }
        // The order of the checks below decides which skip reason is reported when several apply.
        if (!Gates.allows(player, settings)) {
            return new Decision.Skip(Decision.Reason.GATE);
        }
        // The player must still be in the world and game mode the check was recorded in.
        if (!check.world().equals(player.worldId()) || !check.gameMode().equals(player.gameMode())) {
            return new Decision.Skip(Decision.Reason.CONTEXT_CHANGED);
        }

        ItemView snapshot = check.snapshot();
        // A tool break counts only for a damageable item; on anything else the check is planned as
        // an ordinary one.
        boolean toolBreak = check.isToolBreak() && snapshot.maxDurability() > 0;
        // A non-break check needs one of its triggers other than tool-break enabled.
        boolean triggerEnabled = toolBreak
                ? settings.triggers().contains(Trigger.TOOL_BREAK)
                : check.triggers().stream()
                        .filter(t -> t != Trigger.TOOL_BREAK)
                        .anyMatch(settings.triggers()::contains);
        if (!triggerEnabled) {
            return new Decision.Skip(Decision.Reason.DISABLED);
        }
        if (settings.ignoredMaterials().contains(snapshot.material())) {
            return new Decision.Skip(Decision.Reason.IGNORED);
        }

        // A null target means the slot is now empty, i.e. the item was used up.
        ItemView target = slots[check.slot()];
        if (target != null && target.isSimilar(snapshot)) {
            return new Decision.Skip(Decision.Reason.NOT_USED_UP);
        }
        if (target != null && !isAllowedRemainder(check, target)) {
            // The slot now holds something that is not an allowed remainder of this item.
            return new Decision.Skip(Decision.Reason.SLOT_CHANGED);
        }
        // Damageable items are only refilled on a tool break.
        if (!toolBreak && snapshot.maxDurability() > 0) {
            return new Decision.Skip(Decision.Reason.DAMAGEABLE);
        }

        int source = toolBreak
                ? findToolSource(check, slots, settings, player.heldSlot(), reserved)
                : findSimilarSource(check, slots, settings, player.heldSlot(), reserved);
        if (source < 0) {
            return new Decision.Skip(Decision.Reason.NO_SOURCE);
        }
        return new Decision.Refill(source, check.slot());
    }

    /**
     * Whether {@code item} is exactly one of an allowed remainder of the check's item.
     */
    public static boolean isAllowedRemainder(Check check, ItemView item) {
        // Exactly one: two of a remainder material in the slot count as SLOT_CHANGED.
        return item.amount() == 1 && check.allowedRemainders().contains(item.material());
    }

    /**
     * The source for a same-item refill: a similar stack, preferring non-hotbar slots, then the
     * smallest stack, then the lowest slot.
     */
    private static int findSimilarSource(Check check, @Nullable ItemView[] slots, RefillSettings settings,
            int heldSlot, Set<Integer> reserved) {
        ItemView snapshot = check.snapshot();
        // Example: storage slot 9 holding 64, storage slot 20 holding 3 and hotbar slot 2 holding
        // 1 picks slot 20.
        return candidates(check, slots, settings, heldSlot, reserved)
                .filter(i -> slots[i].isSimilar(snapshot))
                .boxed()
                .min(Comparator.<Integer>comparingInt(i -> isHotbar(i) ? 1 : 0)
                        .thenComparingInt(i -> slots[i].amount())
                        .thenComparingInt(i -> i))
                .orElse(-1);
    }

    /**
     * The source for a tool-break refill: an item of the broken tool's material that is the same
     * ignoring wear, and whose custom name, if any, matches. Prefers the same enchantments first,
     * non-hotbar slots second, the least damage third, then the lowest slot.
     */
    private static int findToolSource(Check check, @Nullable ItemView[] slots, RefillSettings settings,
            int heldSlot, Set<Integer> reserved) {
        ItemView broken = check.snapshot();
        // The custom-name filter passes an unnamed source even when the broken tool was named; a
        // named source must match.
        return candidates(check, slots, settings, heldSlot, reserved)
                .filter(i -> slots[i].material().equals(broken.material()))
                .filter(i -> !slots[i].hasCustomName() || slots[i].sameCustomName(broken))
                .filter(i -> slots[i].sameIgnoringWear(broken))
                .boxed()
                .min(Comparator
                        .<Integer>comparingInt(i -> slots[i].sameEnchantments(broken) ? 0 : 1)
                        .thenComparingInt(i -> isHotbar(i) ? 1 : 0)
                        .thenComparingInt(i -> slots[i].damage())
                        .thenComparingInt(i -> i))
                .orElse(-1);
    }

    private static IntStream candidates(Check check, @Nullable ItemView[] slots,
            RefillSettings settings, int heldSlot, Set<Integer> reserved) {
        // Starts at 0 only when hotbar sources are allowed; the end bound 36 keeps slots 36-40
        // out.
        return IntStream.range(settings.hotbarSource() ? 0 : HOTBAR_END, STORAGE_END)
                // Never the target, the held slot or a slot another check targets.
                .filter(i -> i != check.slot() && i != heldSlot && !reserved.contains(i))
                .filter(i -> slots[i] != null && slots[i].amount() > 0);
    }

    private static boolean isHotbar(int slot) {
        return slot < HOTBAR_END;
    }
}
