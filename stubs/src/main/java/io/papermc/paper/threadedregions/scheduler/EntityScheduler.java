// Stand-in for the Paper API: only the members AutoItem and bStats call.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.plugin.Plugin;

public interface EntityScheduler {
    /**
     * Runs task after delayTicks ticks, or retired instead when the entity is gone by then; false
     * when it is gone already.
     */
    boolean execute(Plugin plugin, Runnable task, Runnable retired, long delayTicks);
}
