// Stand-in for the Paper server: loads and enables plugins, fires events, ticks, runs commands.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInServer implements Server, PluginManager, BukkitScheduler {
    /** The server's item tags: tag key to its members. */
    private static final Map<String, Set<Material>> ITEM_TAGS = Map.of(
            "minecraft:logs", Set.of(Material.OAK_LOG, Material.BIRCH_LOG),
            "minecraft:pickaxes", Set.of(Material.DIAMOND_PICKAXE, Material.IRON_PICKAXE));

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler settings) {
    }

    private record Task(long due, Plugin plugin, Runnable run, StandInPlayer player, Runnable retired) {
    }

    private record StandInWorld(UUID uid, String name) implements World {
        @Override
        public UUID getUID() {
            return uid;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private final File folder;
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final List<StandInPlayer> players = new ArrayList<>();
    private final StandInSender console = new StandInSender("CONSOLE");
    private long currentTick;

    /** A server whose plugins/ folder lies in folder; it becomes the one Bukkit's static calls reach. */
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Loads the plugin in a jar or a classes folder: its plugin.yml, main class, commands and permissions. */
    public JavaPlugin load(File jarOrFolder) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()},
                StandInServer.class.getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new IOException("no plugin.yml in " + jarOrFolder);
        }
        PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = Class.forName(description.getMain(), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        commands.putAll(plugin.getCommands());
        description.getPermissionSettings().forEach((name, settings) ->
                permissionDefaults.put(name, String.valueOf(settings.getOrDefault("default", "op"))));
        return plugin;
    }

    public void enable(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /** Disables the plugin and drops its listeners and scheduled tasks. */
    public void disable(JavaPlugin plugin) {
        plugin.setEnabled(false);
        handlers.removeIf(handler -> handler.plugin() == plugin);
        tasks.removeIf(task -> task.plugin() == plugin);
    }

    /** A player who joins in the named world, in survival, not an operator. */
    public StandInPlayer join(String name, String world) {
        StandInPlayer player = new StandInPlayer(this, name, world(world));
        players.add(player);
        return player;
    }

    public World world(String name) {
        return worlds.computeIfAbsent(name, key -> new StandInWorld(UUID.randomUUID(), key));
    }

    public StandInSender console() {
        return console;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, settings));
            }
        }
    }

    /**
     * Runs the handlers of this event class from LOWEST to MONITOR, skipping those that ignore
     * cancelled events once it is cancelled. A handler's exception is logged, as on a server.
     */
    public <T extends Event> T callEvent(T event) {
        List<Handler> matching = handlers.stream()
                .filter(handler -> handler.method().getParameterTypes()[0] == event.getClass())
                .sorted(Comparator.comparing(handler -> handler.settings().priority()))
                .toList();
        for (Handler handler : matching) {
            if (handler.settings().ignoreCancelled() && event instanceof Cancellable cancellable
                    && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass "
                        + event.getClass().getSimpleName() + " to " + handler.plugin().getName(), e);
            }
        }
        return event;
    }

    /** Advances one tick and runs what is due then: a player's task, or its retired callback once the player left. */
    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.due() <= currentTick).toList();
        tasks.removeAll(due);
        for (Task task : due) {
            if (task.player() != null && !task.player().isOnline()) {
                task.retired().run();
            } else {
                task.run().run();
            }
        }
    }

    /** A player's task after delayTicks (at least one); false when the player is gone already. */
    boolean schedule(StandInPlayer player, Plugin plugin, Runnable task, Runnable retired, long delayTicks) {
        if (!player.isOnline()) {
            return false;
        }
        tasks.add(new Task(currentTick + Math.max(1, delayTicks), plugin, task, player, retired));
        return true;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(new Task(currentTick + 1, plugin, task, null, null));
        return new BukkitTask() {
        };
    }

    /** Runs a command line such as "autoitem toggle" (a leading slash is allowed) for the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** What tab completion offers for a partly typed line; a trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Bukkit's rule for a permission no grant or denial decides: plugin.yml's default, else operators only. */
    boolean permissionDefault(String permission, boolean op) {
        return switch (permissionDefaults.getOrDefault(permission, "op").toLowerCase(Locale.ROOT)) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "notop", "!op" -> !op;
            default -> op;
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Tag<T> getTag(String registry, NamespacedKey tag, Class<T> clazz) {
        Set<Material> members = ITEM_TAGS.get(tag.toString());
        if (!"items".equals(registry) || clazz != Material.class || members == null) {
            return null;
        }
        return () -> (Set<T>) members;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.stream().filter(StandInPlayer::isOnline).toList();
    }

    @Override
    public boolean getOnlineMode() {
        return true;
    }

    @Override
    public String getVersion() {
        return "1.21-standin";
    }

    @Override
    public String getName() {
        return "Paper stand-in";
    }
}
