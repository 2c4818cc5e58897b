package dev.drarerix.autoItem.refill;

import java.util.Set;

/**
 *
 * @param hotbarSource          whether hotbar slots may be sources
 * @param ignoredMaterials      material keys that are never refilled
 * @param disabledWorlds        world names that never refill
 */
public record RefillSettings(
        boolean enabled,
        Set<Trigger> triggers,
        boolean hotbarSource,
        Set<String> ignoredMaterials,
        Set<String> disabledWorlds,
        Remainders remainders) {

    /**
     * Unmodifiable copies; a null set or a null element fails construction. Remainders is kept as
     * given.
     */
    public RefillSettings {
        triggers = Set.copyOf(triggers);
        ignoredMaterials = Set.copyOf(ignoredMaterials);
        disabledWorlds = Set.copyOf(disabledWorlds);
    }
}
