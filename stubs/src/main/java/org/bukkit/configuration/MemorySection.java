// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A section over a map of string keys, whose nested maps are sections in turn. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;

    public MemorySection(Map<String, Object> map) {
        this.map = map;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (String key : map.keySet()) {
            keys.add(key);
            if (deep && get(key) instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        }
        return keys;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            return get(path.substring(0, dot)) instanceof ConfigurationSection section
                    ? section.get(path.substring(dot + 1)) : null;
        }
        // A missing path gives null in this stub, unlike Bukkit, whose get(path) falls back to the
        // root's default value for that path.
        Object value = map.get(path);
        return value instanceof Map<?, ?> child ? new MemorySection((Map<String, Object>) child) : value;
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
}
