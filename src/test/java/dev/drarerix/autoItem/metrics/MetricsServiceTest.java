/*
 * Checks MetricsService.enabledTriggers. For the defaults, its keys follow the order shown, with
 * tool-break absent. With no triggers enabled, it reports a single "none" entry with the value 1.
 */
package dev.drarerix.autoItem.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.drarerix.autoItem.config.PluginConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MetricsServiceTest {

    @Test
    void enabledTriggersKeepDeclarationOrderOrAreNone() {
        PluginConfig d = PluginConfig.defaults();
        assertEquals(List.of("block-place", "consume", "buckets", "throwables", "right-click", "bows"),
                List.copyOf(MetricsService.enabledTriggers(d).keySet()));
        PluginConfig none = new PluginConfig(d.configVersion(), d.enabled(), Set.of(), d.hotbarSource(),
                d.ignoredMaterials(), d.ignoredTags(), d.remainders(), d.disabledWorlds(), d.feedback(), d.metrics(),
                d.messages());
        assertEquals(Map.of("none", 1), MetricsService.enabledTriggers(none));
    }
}
