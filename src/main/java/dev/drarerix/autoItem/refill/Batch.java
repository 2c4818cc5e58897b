package dev.drarerix.autoItem.refill;

import java.util.List;
import java.util.TreeMap;

/**
 * The pending {@link Check}s for one tick, at most one per slot. Checks for the same item on a
 * slot are merged; otherwise a later check replaces the earlier one, except that a catch-all-only
 * check whose item is one of the earlier check's allowed remainders leaves the earlier check in place.
 */
public final class Batch {

    /**
     * Sorted by slot, so checks() hands RefillTask its checks in ascending slot order.
     */
    private final TreeMap<Integer, Check> bySlot = new TreeMap<>();

    public void add(Check check) {
        bySlot.merge(check.slot(), check, Batch::combine);
    }

    private static Check combine(Check earlier, Check later) {
        if (sameItem(earlier.snapshot(), later.snapshot())) {
            return earlier.merge(later);
        }
        // Without this, a right-click-only check on an item the earlier check allows as remainder
        // would replace that earlier, more specific check.
        if (later.isCatchAllOnly() && earlier.allowedRemainders().contains(later.snapshot().material())) {
            return earlier;
        }
        return later;
    }

    /** Exact similarity, or for damageable items sameness that tolerates wear, as long as the
     *  custom name and the enchantments match. */
    private static boolean sameItem(ItemView a, ItemView b) {
        // Wear tolerance applies only to damageable items (maxDurability above 0); others must be
        // exactly similar.
        return a.isSimilar(b)
                || (a.maxDurability() > 0
                        && a.sameIgnoringWear(b) && a.sameCustomName(b) && a.sameEnchantments(b));
    }

    public void remove(int slot) {
        bySlot.remove(slot);
    }

    public void clear() {
        bySlot.clear();
    }

    public List<Check> checks() {
        // A copy, so later add, remove or clear calls do not change the returned list.
        return List.copyOf(bySlot.values());
    }

    public boolean isEmpty() {
        return bySlot.isEmpty();
    }
}
