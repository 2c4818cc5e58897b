// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys of this section; with deep, the dotted paths of every nested key too. */
    Set<String> getKeys(boolean deep);

    /** The value at a dotted path; a nested map comes back as a section. */
    Object get(String path);
}
