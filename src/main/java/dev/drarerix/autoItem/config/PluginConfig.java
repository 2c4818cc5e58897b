/*
 * Holds the values read from config.yml as an immutable record, with nested records for refill
 * feedback and MiniMessage templates, and supplies the built-in values through defaults(). The
 * compact constructor copies every set and map field into an unmodifiable collection, so callers
 * cannot change a record after building it. The defaults enable every trigger except TOOL_BREAK
 * and map items that leave something behind when used up to the namespaced key of that leftover
 * item.
 */
package dev.drarerix.autoItem.config;

import dev.drarerix.autoItem.refill.Trigger;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Plain, immutable view of the values in {@code config.yml}. {@link #defaults()} gives the built-in values.
 */
public record PluginConfig(
        int configVersion,
        boolean enabled,
        Set<Trigger> triggers,
        boolean hotbarSource,
        Set<String> ignoredMaterials,
        Set<String> ignoredTags,
        Map<String, String> remainders,
        Set<String> disabledWorlds,
        Feedback feedback,
        boolean metrics,
        Messages messages) {

    /** The config schema version this release understands. */
    public static final int CURRENT_CONFIG_VERSION = 1;

    /**
     * Set.copyOf and Map.copyOf throw NullPointerException on a null collection or on any null
     * element, key or value. They also drop the concrete type, so the EnumSet from defaults() and
     * the LinkedHashMap from defaultRemainders() become plain unmodifiable collections whose
     * iteration order is unspecified.
     */
    public PluginConfig {
        triggers = Set.copyOf(triggers);
        ignoredMaterials = Set.copyOf(ignoredMaterials);
        ignoredTags = Set.copyOf(ignoredTags);
        remainders = Map.copyOf(remainders);
        disabledWorlds = Set.copyOf(disabledWorlds);
    }

    /** Feedback when a slot gets refilled. {@code soundEnabled} to mute the sound, {@code soundKey} minecraft:x. */
    public record Feedback(boolean soundEnabled, String soundKey, float soundVolume, float soundPitch, boolean actionBar) {
    }

    /**
     * MiniMessage templates. {@code prefix} is inserted wherever {@code <prefix>} appears; {@code reloadedWithWarnings}
     * may use {@code <count>}.
     */
    public record Messages(
            String prefix,
            String refilled,
            String toggledOn,
            String toggledOff,
            String reloaded,
            String reloadedWithWarnings,
            String reloadFailed,
            String noPermission,
            String playerOnly,
            String usage) {
    }

    /**
     * EnumSet.allOf returns a mutable set, which is why the remove below works before the
     * constructor copies the set.
     */
    public static PluginConfig defaults() {
        Set<Trigger> triggers = EnumSet.allOf(Trigger.class);
        // Tool-break refills stay off unless config.yml lists that trigger.
        triggers.remove(Trigger.TOOL_BREAK);
        return new PluginConfig(
                CURRENT_CONFIG_VERSION,
                true,
                triggers,
                true,
                Set.of(),
                Set.of(),
                defaultRemainders(),
                Set.of(),
                new Feedback(true, "minecraft:entity.item.pickup", 0.3f, 1.4f, true),
                true,
                new Messages(
                        "<gray>[<gold>AutoItem</gold>]</gray> ",
                        "<bold><yellow>(i)</yellow> <gold>Auto item in action!</gold></bold>",
                        "<prefix><green>Auto refill enabled.</green>",
                        "<prefix><yellow>Auto refill disabled.</yellow>",
                        "<prefix><green>Config reloaded.</green>",
                        "<prefix><yellow>Config reloaded with <count> warning(s). See console.</yellow>",
                        "<prefix><red>Config has errors, kept the previous one. See console.</red>",
                        "<prefix><red>You don't have permission.</red>",
                        "<prefix><red>Only players can use this.</red>",
                        "<prefix><gray>/autoitem <toggle|reload></gray>"));
    }

    /**
     * Keys are namespaced item keys and values are the item that remains after one is used up, or
     * "none". The insertion order of the LinkedHashMap does not survive the Map.copyOf in the
     * constructor.
     */
    private static Map<String, String> defaultRemainders() {
        var map = new LinkedHashMap<String, String>();
        for (String stew : new String[] {
                "mushroom_stew", "rabbit_stew", "beetroot_soup", "suspicious_stew" }) {
            // For example, "rabbit_stew" becomes the entry "minecraft:rabbit_stew" mapped to
            // "minecraft:bowl".
            map.put("minecraft:" + stew, "minecraft:bowl");
        }
        map.put("minecraft:potion", "minecraft:glass_bottle");
        map.put("minecraft:honey_bottle", "minecraft:glass_bottle");
        // filled buckets leave an empty bucket behind
        for (String bucket : new String[] {
                "water", "lava", "milk", "powder_snow",
                "cod", "salmon", "pufferfish", "tropical_fish", "axolotl", "tadpole"
        }) {
            // For example, "tropical_fish" becomes "minecraft:tropical_fish_bucket" mapped to
            // "minecraft:bucket". Every key built here is distinct, so no put overwrites an
            // earlier one.
            map.put("minecraft:" + bucket + "_bucket", "minecraft:bucket");
        }
        // "none" = deliberately no remainder item
        map.put("minecraft:ominous_bottle", "none");
        return map;
    }
}
