// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.event;

/** An event; the cancelled flag serves the events that implement Cancellable. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
