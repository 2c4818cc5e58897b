package dev.drarerix.autoItem.config;

import dev.drarerix.autoItem.refill.Trigger;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.DoublePredicate;
import java.util.function.IntPredicate;

import net.kyori.adventure.key.InvalidKeyException;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.minimessage.Context;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.Tag;
import net.kyori.adventure.text.minimessage.tag.resolver.ArgumentQueue;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.minimessage.tag.standard.StandardTags;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the plugin config — triggers, sources, ignored items, remainders, disabled worlds,
 * feedback, metrics and messages — from a Bukkit {@link ConfigurationSection}, validating
 * leniently: every problem becomes a warning and the field falls back to its default, so a typo
 * never blocks the plugin from enabling.
 */
public final class ConfigLoader {

  /** The effective config plus every warning, in encounter order. */
  public record LoadResult(PluginConfig config, List<String> warnings) {
    public LoadResult {
      // Immutable snapshot, so the reader's list can't change a result already handed out.
      warnings = List.copyOf(warnings);
    }
  }

  /** Placeholder tags the messages may use besides the standard MiniMessage tags. */
  private static final Set<String> PLACEHOLDERS = Set.of("prefix", "item", "count");

  /**
   * Sections whose keys are free-form item names, not fixed config schema; the unknown-key scan
   * skips their entries instead of flagging each one.
   */
  private static final Set<String> FREE_FORM_SECTIONS = Set.of("remainders");

  /** Every schema key, for the unknown-key scan (sections included; free-form entries are skipped). */
  private static final Set<String> KNOWN_PATHS;

  static {
    // getKeys(true) also returns section paths such as "feedback" and "feedback.sound", so
    // sections must be listed as known too.
    Set<String> paths = new LinkedHashSet<>(List.of(
        "config-version", "enabled", "triggers", "sources", "sources.hotbar",
        "ignored-items", "remainders", "disabled-worlds",
        "feedback", "feedback.sound",
        "feedback.sound.enabled", "feedback.sound.key", "feedback.sound.volume", "feedback.sound.pitch",
        "feedback.action-bar",
        "metrics",
        "messages", "messages.prefix", "messages.refilled",
        "messages.toggled-on", "messages.toggled-off",
        "messages.reloaded", "messages.reloaded-with-warnings", "messages.reload-failed",
        "messages.no-permission", "messages.player-only", "messages.usage"));
    // Trigger keys come from the enum, so a new Trigger is known without editing the list above.
    for (Trigger trigger : Trigger.values()) {
      paths.add("triggers." + trigger.configKey());
    }
    KNOWN_PATHS = Set.copyOf(paths);
  }

  // Accepted ranges for the sound feedback's volume and pitch.
  private static final float MIN_VOLUME = 0f;
  static final float MAX_VOLUME = 10f;
  static final float MIN_PITCH = 0.5f;
  static final float MAX_PITCH = 2.0f;

  private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
  /** Standard MiniMessage tags; any other tag that isn't a placeholder is flagged. */
  private static final TagResolver STANDARD_TAGS = StandardTags.defaults();

  public LoadResult load(ConfigurationSection root) {
    // A new Reader per load keeps warnings from one reload out of the next.
    Reader reader = new Reader(root);
    return new LoadResult(reader.read(), reader.warnings);
  }

  private static final class Reader {

    private final ConfigurationSection root;
    private final List<String> warnings = new ArrayList<>();
    private final PluginConfig defaults = PluginConfig.defaults();

    Reader(ConfigurationSection root) {
      this.root = root;
    }

    PluginConfig read() {
      // Unknown-key warnings always come first in the list.
      checkUnknownKeys();
      // Must be an Integer of at least 1. 0, 1.0 or "1" warn and read as 1. Values above 1 are
      // kept, with the warning below.
      int version = readInt("config-version", defaults.configVersion(), v -> v >= 1);
      if (version > PluginConfig.CURRENT_CONFIG_VERSION) {
        warnings.add(
            "'config-version' is "
                + version
                + " but this AutoItem version only knows 1. The file is from a newer plugin version; unknown options are ignored.");
      }
      boolean enabled = readBool("enabled", defaults.enabled());
      Set<Trigger> triggers = EnumSet.noneOf(Trigger.class);
      for (Trigger trigger : Trigger.values()) {
        // A missing trigger key keeps that trigger's default membership.
        if (readBool("triggers." + trigger.configKey(), defaults.triggers().contains(trigger))) {
          triggers.add(trigger);
        }
      }
      boolean hotbar = readBool("sources.hotbar", defaults.hotbarSource());
      Set<String> ignoredMaterials = new LinkedHashSet<>();
      Set<String> ignoredTags = new LinkedHashSet<>();
      readIgnored("ignored-items", ignoredMaterials, ignoredTags);
      Map<String, String> remainders = readRemainders("remainders", defaults.remainders());
      Set<String> worlds = readStringSet("disabled-worlds");
      // Arguments evaluate left to right, so feedback warnings precede the metrics warning, which
      // precedes message warnings.
      return new PluginConfig(
          version,
          enabled,
          triggers,
          hotbar,
          ignoredMaterials,
          ignoredTags,
          remainders,
          worlds,
          readFeedback(),
          readBool("metrics", defaults.metrics()),
          readMessages());
    }

    private PluginConfig.Feedback readFeedback() {
      PluginConfig.Feedback d = defaults.feedback();
      return new PluginConfig.Feedback(
          readBool("feedback.sound.enabled", d.soundEnabled()),
          readSoundKey("feedback.sound.key", d.soundKey()),
          (float)
              readDouble(
                  "feedback.sound.volume",
                  d.soundVolume(),
                  v -> v >= MIN_VOLUME && v <= MAX_VOLUME),
          (float)
              readDouble(
                  "feedback.sound.pitch",
                  d.soundPitch(),
                  v -> v >= MIN_PITCH && v <= MAX_PITCH),
          readBool("feedback.action-bar", d.actionBar()));
    }

    private PluginConfig.Messages readMessages() {
      PluginConfig.Messages d = defaults.messages();
      return new PluginConfig.Messages(
          readMiniMessage("messages.prefix", d.prefix(), true),
          readMiniMessage("messages.refilled", d.refilled(), false),
          readMiniMessage("messages.toggled-on", d.toggledOn(), false),
          readMiniMessage("messages.toggled-off", d.toggledOff(), false),
          readMiniMessage("messages.reloaded", d.reloaded(), false),
          readMiniMessage("messages.reloaded-with-warnings", d.reloadedWithWarnings(), false),
          readMiniMessage("messages.reload-failed", d.reloadFailed(), false),
          readMiniMessage("messages.no-permission", d.noPermission(), false),
          readMiniMessage("messages.player-only", d.playerOnly(), false),
          readMiniMessage("messages.usage", d.usage(), false));
    }

    /** Warns about every key that isn't part of the schema. */
    private void checkUnknownKeys() {
      for (String path : root.getKeys(true)) {
        // "remainders" itself is in KNOWN_PATHS. Only the paths beneath it are skipped, at any
        // depth.
        if (!KNOWN_PATHS.contains(path) && !isInFreeFormSection(path)) {
          warnings.add("Unknown config key '" + path + "' (ignored). Check the spelling.");
        }
      }
    }

    /** True when {@code path} lives under a {@link #FREE_FORM_SECTIONS} section (an entry key, not schema). */
    private static boolean isInFreeFormSection(String path) {
      for (String section : FREE_FORM_SECTIONS) {
        // The trailing dot keeps a sibling key like "remainders-x" from counting as inside
        // "remainders".
        if (path.startsWith(section + ".")) {
          return true;
        }
      }
      return false;
    }

    private boolean readBool(String path, boolean def) {
      Object value = root.get(path);
      if (value == null) {
        return def;
      }
      // Only real YAML booleans are accepted. A quoted "true" or a 1 warns and uses the default.
      if (value instanceof Boolean b) {
        return b;
      }
      return invalid(path, value, def);
    }

    private int readInt(String path, int def, IntPredicate valid) {
      Object value = root.get(path);
      if (value == null) {
        return def;
      }
      // YAML parses numbers beyond int range as Long, and those fail this check, as do floats like
      // 1.0.
      if (value instanceof Integer i && valid.test(i)) {
        return i;
      }
      return invalid(path, value, def);
    }

    /** Accepts YAML ints or floats, so {@code volume: 1} and {@code volume: 1.0} both read as 1.0. */
    private double readDouble(String path, double def, DoublePredicate valid) {
      Object value = root.get(path);
      if (value == null) {
        return def;
      }
      // Long is not accepted here either, so an out-of-int-range volume warns.
      if ((value instanceof Integer || value instanceof Double) && valid.test(((Number) value).doubleValue())) {
        return ((Number) value).doubleValue();
      }
      // A float default widened to double prints with float noise, e.g. 0.8f shows as
      // 0.800000011920929. Narrowing it back prints 0.8 in the warning.
      return invalid(path, value, (float) def, def);
    }

    /**
     * Reads a sound key, trimmed and lowercased, into namespaced-key form (e.g.
     * {@code entity.player.levelup} becomes {@code minecraft:entity.player.levelup}). Only the key
     * syntax is checked here, not whether the server knows the sound.
     */
    private String readSoundKey(String path, String def) {
      Object value = root.get(path);
      if (value == null) {
        return def;
      }
      if (value instanceof String s && !s.isBlank()) {
        try {
          // Trimmed before lowercasing, so " Entity.Player.Levelup " is accepted. Key.key throws
          // InvalidKeyException for characters a key can't hold.
          return Key.key(s.trim().toLowerCase(Locale.ROOT)).asString();
        } catch (InvalidKeyException e) {
          // falls through to invalid()
        }
      }
      // The default is quoted in the warning so an empty or spaced value stays visible.
      return invalid(path, value, "\"" + def + "\"", def);
    }

    /**
     * Reads a MiniMessage format string. Text that fails to parse, or is blank where that isn't
     * allowed, falls back to the default; unknown tags only produce a warning.
     */
    private String readMiniMessage(String path, String def, boolean allowBlank) {
      Object value = root.get(path);
      if (value == null) {
        return def;
      }
      if (value instanceof String s
          && (allowBlank || !s.isBlank())
          && checkMiniMessage(path, s)) {
        return s;
      }
      return invalid(path, value, "\"" + def + "\"", def);
    }

    /** Deserialises to flag unknown tags, discarding the output; false when the text doesn't parse. */
    private boolean checkMiniMessage(String path, String text) {
      // Sorted and deduplicated, so each unknown tag appears once, alphabetically, in the warning.
      Set<String> unknownTags = new TreeSet<>();
      TagResolver recorder =
          new TagResolver() {
            @Override
            public @Nullable Tag resolve(String name, ArgumentQueue arguments, Context ctx) {
              // Never supplies a tag. This resolver only records the names it is asked about.
              return null;
            }

            @Override
            public boolean has(String name) {
              if (!STANDARD_TAGS.has(name) && !PLACEHOLDERS.contains(name)) {
                unknownTags.add(name);
              }
              // False leaves every name to the standard tags, so recording never changes how the
              // text parses.
              return false;
            }
          };
      try {
        MINI_MESSAGE.deserialize(text, recorder);
      } catch (RuntimeException e) {
        return false;
      }
      if (!unknownTags.isEmpty()) {
        warnings.add(
            "Unknown MiniMessage tag(s) in '"
                + path
                + "': <"
                + String.join(">, <", unknownTags)
                + ">. They'll show as plain text.");
      }
      return true;
    }

    /** A bare list of non-blank strings; other entries warn and are skipped. */
    private Set<String> readStringSet(String path) {
      Set<String> result = new LinkedHashSet<>();
      for (Object entry : readList(path)) {
        if (entry instanceof String s && !s.isBlank()) {
          // Entries are kept as written, untrimmed, unlike ignored-items. Duplicates collapse in
          // the set.
          result.add(s);
        } else {
          warnings.add("Invalid entry in '" + path + "': " + entry + " (skipped)");
        }
      }
      return result;
    }

    /**
     * The {@code ignored-items} list: a material name (e.g. {@code ELYTRA}) or an item-tag
     * reference prefixed {@code #} (e.g. {@code "#minecraft:logs"}). A tag goes into {@code tags}
     * as its namespaced key, a material into {@code materials} as its key. Unknown names and
     * malformed tags warn and are skipped.
     */
    private void readIgnored(String path, Set<String> materials, Set<String> tags) {
      for (Object entry : readList(path)) {
        if (entry instanceof String s && !s.isBlank()) {
          String trimmed = s.trim();
          if (trimmed.startsWith("#")) {
            // Lowercased because namespaced keys only allow lowercase, so "#Minecraft:Logs" reads
            // as minecraft:logs. Whether the tag is loaded on the server is not checked here. A bare
            // "#" is malformed too: fromString throws for an empty string rather than return null.
            String tag = trimmed.substring(1).toLowerCase(Locale.ROOT);
            NamespacedKey key = tag.isEmpty() ? null : NamespacedKey.fromString(tag);
            if (key == null) {
              warnings.add("Invalid tag in '" + path + "': " + s + " (skipped)");
            } else {
              tags.add(key.toString());
            }
          } else {
            String material = parseMaterial(path, trimmed);
            if (material != null) {
              materials.add(material);
            }
          }
        } else {
          warnings.add("Invalid entry in '" + path + "': " + entry + " (skipped)");
        }
      }
    }

    /**
     * The {@code remainders} mapping of item name to remainder item name, or {@code NONE} (stored
     * as {@code "none"}). Bad keys or values warn and are skipped; a value that isn't a section
     * warns once and falls back to {@code def}.
     */
    private Map<String, String> readRemainders(String path, Map<String, String> def) {
      Object value = root.get(path);
      if (value == null) {
        return def;
      }
      if (value instanceof ConfigurationSection section) {
        Map<String, String> result = new LinkedHashMap<>();
        // Direct children only. An entry whose key isn't a known item is skipped without looking
        // at its value.
        for (String key : section.getKeys(false)) {
          String item = parseMaterial(path, key);
          if (item == null) {
            continue;
          }
          Object target = section.get(key);
          // Any casing of NONE maps to the lowercase sentinel "none".
          if (target instanceof String s && s.trim().equalsIgnoreCase("NONE")) {
            result.put(item, "none");
          } else if (target instanceof String s) {
            // The warning path names the entry, e.g. "remainders.milk_bucket".
            String remainder = parseMaterial(path + "." + key, s.trim());
            if (remainder != null) {
              result.put(item, remainder);
            }
          } else {
            warnings.add(
                "Invalid value for '" + path + "." + key + "': " + target + " (skipped; use an item name or NONE)");
          }
        }
        return result;
      }
      // A non-section value, such as a list, replaces the whole table with the default rather than
      // merging.
      return invalid(path, value, "(the built-in table)", def);
    }

    private List<?> readList(String path) {
      Object value = root.get(path);
      if (value == null) {
        return List.of();
      }
      if (value instanceof List<?> list) {
        return list;
      }
      // A wrong type yields an empty list. Every list read through here defaults to empty.
      warnings.add("Invalid value for '" + path + "': " + value + " (using default [])");
      return List.of();
    }

    /** The material's namespaced key, or {@code null} with a warning for unknown or legacy names. */
    private @Nullable String parseMaterial(String path, String name) {
      // matchMaterial accepts names such as "elytra" or "minecraft:elytra" in any case. Legacy
      // materials are rejected, so only current keys are stored.
      Material material = Material.matchMaterial(name.trim());
      if (material == null || material.isLegacy()) {
        warnings.add("Unknown item in '" + path + "': " + name + " (skipped)");
        return null;
      }
      return material.getKey().toString();
    }

    private <T> T invalid(String path, Object value, T def) {
      return invalid(path, value, def, def);
    }

    /**
     * shownDefault is kept separate from the returned default so a warning can show a quoted
     * string or "(the built-in table)" instead of the raw value.
     */
    private <T> T invalid(String path, Object value, Object shownDefault, T def) {
      warnings.add("Invalid value for '" + path + "': " + value + " (using default " + shownDefault + ")");
      return def;
    }
  }
}
