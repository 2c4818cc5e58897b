/*
 * Starts the plugin by building its services in dependency order: the config is loaded first, then
 * toggles, player-state snapshots, messages and the refill task feed into one CheckRecorder. Eight
 * item listeners all report to that shared recorder, and the command gets the same config, toggle
 * and message services so reloads and toggles reach every part. Shutdown stops metrics and clears
 * the recorder, and the accessors expose both services to classes in the same package.
 */
package dev.drarerix.autoItem;

import dev.drarerix.autoItem.bukkit.ItemTags;
import dev.drarerix.autoItem.bukkit.PlayerStates;
import dev.drarerix.autoItem.command.AutoItemCommand;
import dev.drarerix.autoItem.config.ConfigLoader;
import dev.drarerix.autoItem.config.ConfigService;
import dev.drarerix.autoItem.config.SettingsFactory;
import dev.drarerix.autoItem.feedback.FeedbackService;
import dev.drarerix.autoItem.feedback.Messages;
import dev.drarerix.autoItem.listener.BlockPlaceListener;
import dev.drarerix.autoItem.listener.BowListener;
import dev.drarerix.autoItem.listener.BucketListener;
import dev.drarerix.autoItem.listener.ConsumeListener;
import dev.drarerix.autoItem.listener.DiscardListener;
import dev.drarerix.autoItem.listener.RightClickListener;
import dev.drarerix.autoItem.listener.ThrowableListener;
import dev.drarerix.autoItem.listener.ToolBreakListener;
import dev.drarerix.autoItem.metrics.MetricsService;
import dev.drarerix.autoItem.refill.CheckRecorder;
import dev.drarerix.autoItem.refill.RefillExecutor;
import dev.drarerix.autoItem.refill.RefillPlanner;
import dev.drarerix.autoItem.refill.RefillTask;
import dev.drarerix.autoItem.toggle.ToggleService;

import java.io.File;
import java.util.Objects;
import java.util.function.Predicate;

import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * AutoItem plugin entry point: loads the config, wires the refill services, registers the item
 * event listeners and the {@code /autoitem} command, and starts metrics.
 */
public class AutoItem extends JavaPlugin {

    private CheckRecorder recorder;
    private ConfigService configService;
    private MetricsService metrics;

    @Override
    public void onEnable() {
        // Bukkit writes the bundled config.yml only when the file is absent, so the ConfigService
        // below always has a file to read on first start.
        saveDefaultConfig();
        // The factory receives ItemTags::materialKeys so that '#tag' entries can be resolved
        // against the item tags the server has loaded.
        configService = new ConfigService(
                new File(getDataFolder(), "config.yml"), getLogger(), new ConfigLoader(),
                new SettingsFactory(ItemTags::materialKeys));
        // Reloaded before any later service is built, so they all start from a loaded config; the
        // ReloadResult is not used here.
        configService.reload();

        ToggleService toggles = new ToggleService(this);
        PlayerStates states = new PlayerStates(toggles);
        Messages messages = new Messages(configService);
        RefillTask task = new RefillTask(configService, states, new RefillPlanner(), new RefillExecutor(),
                new FeedbackService(configService, messages), getLogger());
        // Kept in a field because every listener shares this one recorder and onDisable must clear
        // it.
        recorder = new CheckRecorder(this, configService, states, task);

        PluginManager manager = getServer().getPluginManager();
        manager.registerEvents(new BlockPlaceListener(recorder), this);
        manager.registerEvents(new ConsumeListener(recorder), this);
        manager.registerEvents(new BucketListener(recorder), this);
        manager.registerEvents(new ThrowableListener(recorder), this);
        // Only this listener takes an extra rule, supplied through the overridable hook below
        // instead of being fixed here.
        manager.registerEvents(new RightClickListener(recorder, equipsOnRightClick()), this);
        manager.registerEvents(new BowListener(recorder), this);
        manager.registerEvents(new ToolBreakListener(recorder), this);
        manager.registerEvents(new DiscardListener(recorder), this);

        AutoItemCommand command = new AutoItemCommand(configService, toggles, messages);
        // Fails the enable with a clear message when plugin.yml lacks the command, rather than a
        // bare NullPointerException at setExecutor.
        PluginCommand registered = Objects.requireNonNull(getCommand("autoitem"),
                "command 'autoitem' missing from plugin.yml");
        registered.setExecutor(command);
        registered.setTabCompleter(command);

        // Stored so onDisable can shut it down; onDisable also copes with a null result.
        metrics = startMetrics();
    }

    @Override
    public void onDisable() {
        // Each field stays null if onEnable stopped before assigning it, so both are checked
        // before use.
        if (metrics != null) {
            metrics.shutdown();
            // Cleared so a repeated disable does not shut the same metrics service down twice.
            metrics = null;
        }
        if (recorder != null) {
            recorder.clear();
        }
    }

    /** Which right-clicked items count as equipping; overridable by subclasses. */
    protected Predicate<ItemStack> equipsOnRightClick() {
        // The default is the listener's own static rule.
        return RightClickListener::equipsOnRightClick;
    }

    /** Starts metrics when enabled in the config; overridable by subclasses. */
    protected MetricsService startMetrics() {
        return MetricsService.startIfEnabled(this, configService);
    }

    /** Accessors for same-package collaborators. */
    CheckRecorder recorder() {
        return recorder;
    }

    ConfigService configService() {
        return configService;
    }
}
