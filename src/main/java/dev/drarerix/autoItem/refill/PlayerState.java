package dev.drarerix.autoItem.refill;

import java.util.UUID;

/**
 * A snapshot of the player state the planner needs.
 */
public record PlayerState(
        boolean online,
        boolean dead,
        String gameMode,
        UUID worldId,
        String worldName,
        boolean toggledOn,
        boolean hasUsePermission,
        int heldSlot) {
}
