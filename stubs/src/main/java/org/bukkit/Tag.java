// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit;

import java.util.Set;

public interface Tag<T> {
    Set<T> getValues();
}
