package dev.drarerix.autoItem.metrics;

import dev.drarerix.autoItem.config.ConfigService;
import dev.drarerix.autoItem.config.PluginConfig;
import dev.drarerix.autoItem.refill.Trigger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.AdvancedPie;
import org.bstats.charts.SimplePie;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Sends bStats telemetry with charts for the enabled triggers.
 */
public final class MetricsService {

    public static final int BSTATS_PLUGIN_ID = 35_427;

    private final Metrics metrics;

    private MetricsService(Metrics metrics) {
        this.metrics = metrics;
    }

    /** Starts metrics, or {@code null} when the config opts out via {@code metrics}. */
    public static MetricsService startIfEnabled(JavaPlugin plugin, ConfigService config) {
        if (!config.config().metrics()) {
            return null;
        }
        // Built only after the opt-out check, so nothing is created for bStats when metrics are
        // off.
        Metrics metrics = new Metrics(plugin, BSTATS_PLUGIN_ID);
        // Both suppliers call config.config() on every collection, so a reloaded config shows up
        // in later submissions.
        metrics.addCustomChart(new AdvancedPie("enabled_triggers",
                () -> enabledTriggers(config.config())));
        metrics.addCustomChart(new SimplePie("tool_break",
                () -> config.config().triggers().contains(Trigger.TOOL_BREAK) ? "on" : "off"));
        return new MetricsService(metrics);
    }

    /** The config's enabled triggers, each mapped to 1 ("none" when all are off); stable key order. */
    static Map<String, Integer> enabledTriggers(PluginConfig config) {
        Map<String, Integer> values = new LinkedHashMap<>();
        // Walking Trigger.values() fixes the key order to declaration order: with bows and consume
        // enabled the map is {consume=1, bows=1}.
        for (Trigger trigger : Trigger.values()) {
            if (config.triggers().contains(trigger)) {
                values.put(trigger.configKey(), 1);
            }
        }
        // With every trigger off, the single "none" key keeps the pie from being empty.
        if (values.isEmpty()) {
            values.put("none", 1);
        }
        return values;
    }

    public void shutdown() {
        metrics.shutdown();
    }
}
