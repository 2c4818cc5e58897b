// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.scheduler;

public interface BukkitTask {
}
