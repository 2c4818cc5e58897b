package dev.drarerix.autoItem.refill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A table of item key to remainder key; {@link #NONE} marks an item that leaves no remainder.
 */
public final class Remainders {

    public static final String NONE = "none";

    private final Map<String, String> table;
    /** remainder -> the items that leave it, for {@link #allowedFor}. */
    private final Map<String, Set<String>> inverse = new HashMap<>();

    public Remainders(Map<String, String> table) {
        // Immutable copy; a null key or value fails construction.
        this.table = Map.copyOf(table);
        this.table.forEach((item, remainder) -> {
            // NONE entries are left out of the inverse, so nothing lists NONE as a remainder.
            if (!remainder.equals(NONE)) {
                inverse.computeIfAbsent(remainder, k -> new HashSet<>()).add(item);
            }
        });
    }

    public Map<String, String> table() {
        return table;
    }

    /**
     * The materials that may be left in the slot instead of {@code material}: its own remainder
     * (unless {@link #NONE}) and the items whose remainder is {@code material}.
     */
    public Set<String> allowedFor(String material) {
        // Example: with table {A=B, C=B, B=none}, allowedFor("B") is {A, C} and allowedFor("A") is
        // {B}. The result is unmodifiable.
        Set<String> allowed = new HashSet<>(inverse.getOrDefault(material, Set.of()));
        String forward = table.get(material);
        if (forward != null && !forward.equals(NONE)) {
            allowed.add(forward);
        }
        return Set.copyOf(allowed);
    }

    @Override
    public boolean equals(Object o) {
        // Only the table is compared; the inverse is derived from it.
        return o instanceof Remainders other && table.equals(other.table);
    }

    @Override
    public int hashCode() {
        return table.hashCode();
    }

    @Override
    public String toString() {
        return "Remainders" + table;
    }
}
