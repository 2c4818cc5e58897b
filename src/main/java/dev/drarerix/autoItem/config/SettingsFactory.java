package dev.drarerix.autoItem.config;

import dev.drarerix.autoItem.refill.RefillSettings;
import dev.drarerix.autoItem.refill.Remainders;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

/**
 * Builds the runtime {@link RefillSettings} from a parsed config, resolving the ignored item tags into concrete
 * materials. The tag lookup is injected so the resolution logic does not depend on a running server.
 */
public final class SettingsFactory {
    /**
     * Returns the materials of the named tag, or {@code null} if no such tag exists, so a typo is reported instead of
     * silently ignored.
     */
    private final Function<String, @Nullable Set<String>> itemTags;

    public SettingsFactory(Function<String, @Nullable Set<String>> itemTags) {
        this.itemTags = itemTags;
    }

    /**
     * @param warn notified for settings that could not be applied as written (currently: unknown item tags)
     */
    public RefillSettings create(PluginConfig config, Consumer<String> warn) {
        // Starts from a mutable copy because the config's set is immutable and addAll on it would
        // throw. Materials listed both directly and in a tag collapse into one entry.
        var ignored = new HashSet<>(config.ignoredMaterials());
        for (String tag : config.ignoredTags()) {
            Set<String> members = itemTags.apply(tag);
            // Only null counts as unknown. A known tag with no members adds nothing and gives no
            // warning.
            if (members == null) {
                warn.accept("Unknown item tag in 'ignored-items': #" + tag + " (skipped)");
                continue;
            }
            ignored.addAll(members);
        }
        return new RefillSettings(
                config.enabled(),
                config.triggers(),
                config.hotbarSource(),
                ignored,
                config.disabledWorlds(),
                new Remainders(config.remainders()));
    }

    /** Settings for config data when no tags can be resolved; all tag entries are skipped silently. */
    public static RefillSettings withoutTags(PluginConfig config) {
        // Every tag resolves to null, so all tag entries are dropped, and the warnings go to a
        // consumer that discards them.
        return new SettingsFactory(tag -> null).create(config, ignored -> { });
    }
}
