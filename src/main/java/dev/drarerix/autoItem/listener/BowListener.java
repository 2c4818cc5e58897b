package dev.drarerix.autoItem.listener;

import com.destroystokyo.paper.event.player.PlayerReadyArrowEvent;

import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.Trigger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Readying an arrow for a bow. Both hands are checked, since the event does not say which hand holds the arrow.
 */
public final class BowListener implements Listener {
    private final CheckRecorder recorder;

    public BowListener(CheckRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Runs only for arrow readying that no other plugin cancelled, after all of them have decided.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onReadyArrow(PlayerReadyArrowEvent event) {
        // The arrow's hand is unknown, so both hands are recorded for the bow trigger.
        recorder.recordBothHands(event.getPlayer(), event.getArrow(), Trigger.BOWS);
    }
}
