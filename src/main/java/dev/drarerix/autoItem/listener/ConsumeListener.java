/*
 * Forwards each eating or drinking event that was not cancelled to the recorder under the CONSUME
 * trigger. It passes the hand used and the consumed item, at MONITOR priority so the listener sees
 * the final outcome after other listeners.
 */
package dev.drarerix.autoItem.listener;

import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.Trigger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

/**
 * Eating and drinking.
 */
public final class ConsumeListener implements Listener {
    private final CheckRecorder recorder;

    public ConsumeListener(CheckRecorder recorder) {
        this.recorder = recorder;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onConsume(PlayerItemConsumeEvent event) {
        recorder.record(event.getPlayer(), event.getHand(), event.getItem(), Trigger.CONSUME);
    }
}
