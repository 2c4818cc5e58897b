// Stand-in for the Paper server: the example that plays the server around the built AutoItem jar.
package standin;

import java.io.File;
import java.util.Objects;
import java.util.stream.Stream;
import org.bukkit.Material;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/** Run in a scratch folder, with the folder that holds AutoItem-version.jar as its argument. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        File jar = Stream.of(Objects.requireNonNull(new File(args[0]).listFiles(), "no folder " + args[0]))
                .filter(file -> file.getName().matches("AutoItem-.*\\.jar"))
                .findFirst().orElseThrow(() -> new IllegalStateException("build AutoItem first: no jar in " + args[0]));
        StandInServer server = new StandInServer(new File("."));
        JavaPlugin plugin = server.load(jar);
        server.enable(plugin);

        StandInPlayer player = server.join("Steve", "world");
        StandInInventory inventory = player.getInventory();
        inventory.setItem(0, new ItemStack(Material.COBBLESTONE, 1));
        inventory.setItem(9, new ItemStack(Material.COBBLESTONE, 32));
        ItemStack held = inventory.getItem(0);
        server.callEvent(new BlockPlaceEvent(player, EquipmentSlot.HAND, held.clone()));
        held.setAmount(0); // the block is placed: the host takes it from the slot
        server.tick();
        System.out.println("slot 0: " + Objects.requireNonNullElse(inventory.getItem(0), "empty"));
        System.out.println("slot 9: " + Objects.requireNonNullElse(inventory.getItem(9), "empty"));

        server.dispatch(player, "/autoitem toggle");
        server.dispatch(server.console(), "/autoitem reload");
        server.disable(plugin);
    }
}
