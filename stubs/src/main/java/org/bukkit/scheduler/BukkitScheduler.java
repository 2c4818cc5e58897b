// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs task on the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
