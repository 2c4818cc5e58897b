package dev.drarerix.autoItem.bukkit;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Tag;
import org.jetbrains.annotations.Nullable;

/**
 * Item-tag resolution against the server's loaded tags.
 */
public final class ItemTags {

    private ItemTags() {}

    /**
     * The material keys of the item tag {@code tagKey} (e.g. {@code "minecraft:logs"}), copied into
     * a new set, or {@code null} when the key is malformed or no such item tag is loaded.
     */
    public static @Nullable Set<String> materialKeys(String tagKey) {
        // fromString returns null for malformed keys such as ones with uppercase or spaces; a key
        // without a namespace gets "minecraft".
        NamespacedKey key = NamespacedKey.fromString(tagKey);
        if (key == null) {
            return null;
        }
        // Looks in the item tag registry only. Block tags with the same key are not found.
        Tag<Material> tag = Bukkit.getTag("items", key, Material.class);
        if (tag == null) {
            return null;
        }
        // A fresh mutable set per call, owned by the caller, built from the tag's members at this
        // moment.
        Set<String> keys = new HashSet<>();
        for (Material material : tag.getValues()) {
            keys.add(material.getKey().toString());
        }
        return keys;
    }
}
