package dev.drarerix.autoItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * AutoItem as the stand-in server loads and enables it from target/classes, in a temporary folder,
 * with one player holding slot 0.
 */
abstract class ServerFixture {
    @TempDir
    File folder;
    StandInServer server;
    AutoItem plugin;
    StandInPlayer player;
    /** The plugin's console warnings. */
    final List<String> warnings = new ArrayList<>();
    private final Handler capture = new Handler() {
        @Override
        public void publish(LogRecord record) {
            if (record.getLevel() == Level.WARNING) {
                warnings.add(record.getMessage());
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder);
        plugin = (AutoItem) server.load(new File("target/classes"));
        plugin.getLogger().addHandler(capture);
        server.enable(plugin);
        player = server.join("Steve", "world");
    }

    @AfterEach
    void stop() {
        server.disable(plugin);
        plugin.getLogger().removeHandler(capture);
    }

    File configFile() {
        return new File(plugin.getDataFolder(), "config.yml");
    }

    /** Rewrites config.yml with each pair of texts replaced, and reloads it. */
    void configure(String... replacements) throws IOException {
        String yaml = Files.readString(new File("target/classes/config.yml").toPath());
        for (int i = 0; i < replacements.length; i += 2) {
            yaml = yaml.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(configFile().toPath(), yaml);
        plugin.configService().reload();
    }

    ItemStack put(int slot, Material type, int amount) {
        ItemStack stack = new ItemStack(type, amount);
        player.getInventory().setItem(slot, stack);
        return stack;
    }

    /** The slot as "amount TYPE", or "empty". */
    String slot(int slot) {
        ItemStack stack = player.getInventory().getItem(slot);
        return stack == null ? "empty" : stack.toString();
    }

    /** The item was used up: the event, then the host takes one from the slot (or leaves left there), then a tick. */
    void use(int slot, Event event, @Nullable Material left) {
        server.callEvent(event);
        ItemStack stack = player.getInventory().getItem(slot);
        stack.setAmount(stack.getAmount() - 1);
        if (left != null) {
            put(slot, left, 1);
        }
        server.tick();
    }

    /** The last item of a type in slot 0 and two in source are used through the event: whether slot 0 was refilled. */
    boolean refills(Material type, int source, Function<ItemStack, Event> event, @Nullable Material left) {
        ItemStack held = put(0, type, 1);
        put(source, type, 2);
        use(0, event.apply(held.clone()), left);
        boolean refilled = slot(0).equals("2 " + type);
        put(0, Material.AIR, 0);
        put(source, Material.AIR, 0);
        return refilled;
    }
}
