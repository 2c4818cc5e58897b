// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit;

import java.util.UUID;

public interface World {
    UUID getUID();

    String getName();
}
