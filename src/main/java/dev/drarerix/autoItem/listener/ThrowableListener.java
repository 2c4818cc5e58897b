package dev.drarerix.autoItem.listener;

import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;

import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.Trigger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Throwing projectiles such as snowballs, eggs and potions. Both hands are checked, since the event does not say
 * which hand threw.
 */
public final class ThrowableListener implements Listener {
    private final CheckRecorder recorder;

    public ThrowableListener(CheckRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * MONITOR with ignoreCancelled: only launches that no plugin cancelled are considered.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLaunch(PlayerLaunchProjectileEvent event) {
        // launches that do not consume the item need no refill
        if (event.shouldConsume()) {
            // The event does not say which hand threw, so both hands are recorded with the
            // launched item.
            recorder.recordBothHands(event.getPlayer(), event.getItemStack(), Trigger.THROWABLES);
        }
    }
}
