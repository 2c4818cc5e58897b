/*
 * Feeds YAML text through Bukkit's YamlConfiguration into ConfigLoader.load, then checks both the
 * exact warning list, in order, and the resulting PluginConfig. Unknown keys are reported first. A
 * bad value under a known key falls back to its default. A bad entry inside a list or map is
 * skipped on its own, while a whole section of the wrong type falls back entirely.
 */
package dev.drarerix.autoItem.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoaderTest {
    @TempDir
    File folder;

    /**
     * Loading from a real file gives the loader the types YAML parsing produces, so the quoted
     * "false" below stays a string and is rejected.
     */
    private ConfigLoader.LoadResult load(String yaml) throws Exception {
        File file = new File(folder, "config.yml");
        Files.writeString(file.toPath(), yaml);
        YamlConfiguration config = new YamlConfiguration();
        config.load(file);
        return new ConfigLoader().load(config);
    }

    @Test
    void unknownKeysWarnFirstAndWrongTypesFallBackToTheDefault() throws Exception {
        ConfigLoader.LoadResult result = load("""
                enabled: "false"
                config-version: 2
                triggers: {bows: 1, jump: true, tool-break: true}
                sources: {hotbar: false, extra: 1}
                metrics: false
                remainders: {bread: 3}
                """);
        // Unknown keys come first, then the config-version note, then invalid values.
        // config-version 2 is still kept, and bows falls back to true.
        assertEquals(List.of(
                "Unknown config key 'triggers.jump' (ignored). Check the spelling.",
                "Unknown config key 'sources.extra' (ignored). Check the spelling.",
                "'config-version' is 2 but this AutoItem version only knows 1. The file is from a newer plugin "
                        + "version; unknown options are ignored.",
                "Invalid value for 'enabled': false (using default true)",
                "Invalid value for 'triggers.bows': 1 (using default true)",
                "Invalid value for 'remainders.bread': 3 (skipped; use an item name or NONE)"),
                result.warnings());
        PluginConfig config = result.config();
        assertEquals(List.of(2, true, false, false), List.of(config.configVersion(), config.enabled(),
                config.hotbarSource(), config.metrics()));
        // The trigger set is the defaults plus tool-break: bows kept its default, and the unknown
        // jump key added nothing.
        assertEquals(PluginConfig.defaults().triggers().size() + 1, config.triggers().size());

        // A version of 0 is rejected, while 2 above was kept with a note.
        assertEquals(List.of("Invalid value for 'config-version': 0 (using default 1)"),
                load("config-version: 0").warnings());
    }

    @Test
    void soundKeyVolumeAndPitchAreCheckedAgainstTheirRanges() throws Exception {
        // The key is trimmed, lower-cased and given the minecraft: namespace. Volume 10 and pitch
        // 0.5 pass, while 10.5 and 0.4 below fail and take their defaults.
        ConfigLoader.LoadResult good = load("feedback: {sound: {key: ' Entity.Player.Levelup ', volume: 10, pitch: 0.5}}");
        assertEquals(List.of(), good.warnings());
        assertEquals(new PluginConfig.Feedback(true, "minecraft:entity.player.levelup", 10f, 0.5f, true),
                good.config().feedback());

        ConfigLoader.LoadResult bad = load("feedback: {sound: {key: 'bad key!', volume: 10.5, pitch: 0.4}}");
        assertEquals(List.of(
                "Invalid value for 'feedback.sound.key': bad key! (using default \"minecraft:entity.item.pickup\")",
                "Invalid value for 'feedback.sound.volume': 10.5 (using default 0.3)",
                "Invalid value for 'feedback.sound.pitch': 0.4 (using default 1.4)"), bad.warnings());
        assertEquals(PluginConfig.defaults().feedback(), bad.config().feedback());
    }

    @Test
    void itemsTagsWorldsAndRemaindersSkipWhatIsUnknown() throws Exception {
        ConfigLoader.LoadResult result = load("""
                ignored-items: [ELYTRA, " minecraft:Bow ", "#Minecraft:Logs", "#bad tag", nosuch, 5]
                remainders: {potion: none, milk_bucket: " Bowl ", nosuch: bucket, bread: nosuch}
                disabled-worlds: [nether, "", nether]
                """);
        // Item names and tags are trimmed, lower-cased and namespaced, and tags are stored without
        // the #. An entry that is not a string, like 5, is invalid rather than unknown.
        assertEquals(List.of(
                "Invalid tag in 'ignored-items': #bad tag (skipped)",
                "Unknown item in 'ignored-items': nosuch (skipped)",
                "Invalid entry in 'ignored-items': 5 (skipped)",
                "Unknown item in 'remainders': nosuch (skipped)",
                "Unknown item in 'remainders.bread': nosuch (skipped)",
                "Invalid entry in 'disabled-worlds':  (skipped)"), result.warnings());
        PluginConfig config = result.config();
        assertEquals(Set.of("minecraft:elytra", "minecraft:bow"), config.ignoredMaterials());
        assertEquals(Set.of("minecraft:logs"), config.ignoredTags());
        // The remainder "none" is kept as given, and " Bowl " becomes minecraft:bowl. The
        // duplicate world collapses into the set, and the empty world name is skipped, which shows
        // as two spaces in its warning.
        assertEquals(Map.of("minecraft:potion", "none", "minecraft:milk_bucket", "minecraft:bowl"),
                config.remainders());
        assertEquals(Set.of("nether"), config.disabledWorlds());

        // A scalar where a list belongs, or a list where a map belongs, replaces the whole setting
        // with its default.
        ConfigLoader.LoadResult wrongTypes = load("ignored-items: elytra\nremainders: [potion]");
        assertEquals(List.of("Invalid value for 'ignored-items': elytra (using default [])",
                "Invalid value for 'remainders': [potion] (using default (the built-in table))"), wrongTypes.warnings());
        assertEquals(PluginConfig.defaults().remainders(), wrongTypes.config().remainders());
    }

    @Test
    void messagesWarnOnUnknownTagsAndFallBackWhenBlank() throws Exception {
        ConfigLoader.LoadResult result = load("""
                messages: {prefix: "", refilled: "<item> <zap><sparkle>x</sparkle>", usage: " ", reloaded: 3}
                """);
        // An empty prefix is accepted but a blank usage is not. The unknown tags are listed as
        // <sparkle>, <zap> although <zap> comes first. reloaded is reported before usage although
        // usage comes first in the YAML.
        assertEquals(List.of(
                "Unknown MiniMessage tag(s) in 'messages.refilled': <sparkle>, <zap>. They'll show as plain text.",
                "Invalid value for 'messages.reloaded': 3 (using default \"<prefix><green>Config reloaded.</green>\")",
                "Invalid value for 'messages.usage':   (using default \"<prefix><gray>/autoitem <toggle|reload></gray>\")"),
                result.warnings());
        PluginConfig.Messages messages = result.config().messages();
        assertEquals(List.of("", "<item> <zap><sparkle>x</sparkle>"), List.of(messages.prefix(), messages.refilled()));
        assertEquals(PluginConfig.defaults().messages().usage(), messages.usage());
    }
}
