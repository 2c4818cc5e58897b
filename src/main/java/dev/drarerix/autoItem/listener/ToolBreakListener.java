package dev.drarerix.autoItem.listener;

import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.Trigger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemBreakEvent;

/**
 * An item breaking from use. Both hands are checked, since the event does not say which hand held the item.
 */
public final class ToolBreakListener implements Listener {
    private final CheckRecorder recorder;

    public ToolBreakListener(CheckRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * PlayerItemBreakEvent cannot be cancelled, so there is no ignoreCancelled filter.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBreak(PlayerItemBreakEvent event) {
        // Both hands, because the breaking item's hand is unknown. The default config leaves
        // TOOL_BREAK off.
        recorder.recordBothHands(event.getPlayer(), event.getBrokenItem(), Trigger.TOOL_BREAK);
    }
}
