package dev.drarerix.autoItem.refill;

/**
 * The gates everything passes before doing anything, shared by the planner and the recorder.
 */
public final class Gates {

    private Gates() {
    }

    /**
     * Only SURVIVAL and ADVENTURE pass, compared as exact strings; disabled worlds match by name,
     * not id.
     */
    public static boolean allows(PlayerState player, RefillSettings settings) {
        return settings.enabled()
                && player.online()
                && !player.dead()
                && (player.gameMode().equals("SURVIVAL") || player.gameMode().equals("ADVENTURE"))
                && !settings.disabledWorlds().contains(player.worldName())
                && player.toggledOn()
                && player.hasUsePermission();
    }
}
