/*
 * Forwards each block placement that was not cancelled to the recorder under the BLOCK_PLACE
 * trigger. It passes the hand used and the item placed.
 */
package dev.drarerix.autoItem.listener;

import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.Trigger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/** Placing a block. */
public final class BlockPlaceListener implements Listener {
    private final CheckRecorder recorder;

    public BlockPlaceListener(CheckRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * MONITOR priority runs this after other listeners have settled the event, and ignoreCancelled
     * skips any placement they cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        recorder.record(event.getPlayer(), event.getHand(), event.getItemInHand(), Trigger.BLOCK_PLACE);
    }
}
