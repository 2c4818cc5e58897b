package dev.drarerix.autoItem.config;

import dev.drarerix.autoItem.refill.RefillSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads {@code config.yml} from disk into an immutable {@link Snapshot} that the rest of the plugin reads from. A new
 * snapshot replaces the current one in a single volatile write, and only if the file could be loaded.
 */
public final class ConfigService {
    private final File file;
    private final Logger logger;
    private final ConfigLoader loader;
    private final SettingsFactory settingsFactory;
    /**
     * Volatile so the server thread always sees a fully built snapshot without locking. reload()
     * is synchronized only so that two reloads never interleave.
     */
    private volatile Snapshot current;
    private volatile boolean loadedOnce;

    /** Outcome of {@link #reload()}. */
    public sealed interface ReloadResult permits ReloadResult.Ok, ReloadResult.Failed {
        /** Reloaded successfully, with the number of non-fatal {@code warnings}. */
        record Ok(int warnings) implements ReloadResult {
        }

        /** Loading failed, the current settings stay in place. {@code reason} is the exception's message. */
        record Failed(String reason) implements ReloadResult {
        }
    }

    /**
     * A consistent configuration state.
     *
     * @param settings the resolved runtime settings, tags already expanded to concrete materials
     */
    public record Snapshot(PluginConfig config, RefillSettings settings) {
    }

    public ConfigService(File file, Logger logger, ConfigLoader loader, SettingsFactory settingsFactory) {
        this.file = file;
        this.logger = logger;
        this.loader = loader;
        this.settingsFactory = settingsFactory;
        // Defaults until the first successful reload.
        PluginConfig defaults = PluginConfig.defaults();
        // No reload result exists yet, so tag warnings for the defaults go straight to the log.
        this.current = new Snapshot(defaults, settingsFactory.create(defaults, logger::warning));
    }

    /**
     * Read config and settings from one snapshot when they must agree. Calling config() and
     * settings() separately can straddle a reload.
     */
    public Snapshot snapshot() {
        return current;
    }

    public PluginConfig config() {
        return current.config();
    }

    public RefillSettings settings() {
        return current.settings();
    }

    /**
     * Re-reads {@code config.yml} from disk.
     *
     * @return the outcome, also logging what happened at the appropriate level
     */
    public synchronized ReloadResult reload() {
        var yaml = new YamlConfiguration();
        try {
            yaml.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            // Some exceptions carry no message. Falling back to the class name keeps the logged
            // and returned reason non-null.
            String reason = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
            logger.severe("Could not load %s, %s: %s".formatted(file.getName(),
                    loadedOnce ? "keeping the previous settings" : "using the defaults", reason));
            // Neither current nor loadedOnce changes here, so a broken file never replaces working
            // settings.
            return new ReloadResult.Failed(reason);
        }

        ConfigLoader.LoadResult result = loader.load(yaml);
        // Mutable copy, so the factory's tag warnings are appended after the loader's and the
        // returned count covers both.
        List<String> warnings = new ArrayList<>(result.warnings());
        RefillSettings settings = settingsFactory.create(result.config(), warnings::add);
        warnings.forEach(logger::warning);

        // The snapshot is complete before this single volatile write, so readers see either the
        // old pair or the new pair.
        this.current = new Snapshot(result.config(), settings);
        this.loadedOnce = true;
        return new ReloadResult.Ok(warnings.size());
    }
}
