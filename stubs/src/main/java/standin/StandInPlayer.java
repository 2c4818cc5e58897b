// Stand-in for the Paper server: a player who keeps inventory, persistent data and what it was sent.
package standin;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class StandInPlayer extends StandInSender implements Player {
    private final StandInServer server;
    private final UUID uuid;
    private final StandInInventory inventory = new StandInInventory();
    private final Map<NamespacedKey, Object> data = new HashMap<>();
    /** Permissions granted (true) or denied (false) to this player; the rest follow plugin.yml. */
    public final Map<String, Boolean> permissions = new HashMap<>();
    public final List<String> actionBars = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public World world;
    public GameMode gameMode = GameMode.SURVIVAL;
    public boolean op;
    public boolean dead;
    private boolean online = true;

    StandInPlayer(StandInServer server, String name, World world) {
        super(name);
        this.server = server;
        this.world = world;
        // Derives the offline-mode UUID from the name, so a name gets the same one at each join,
        // even though StandInServer.getOnlineMode returns true; Paper gives an online-mode player
        // its account's UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Host side: the player leaves. */
    public void quit() {
        online = false;
    }

    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : server.permissionDefault(permission, op);
    }

    @Override
    public void sendActionBar(Component message) {
        actionBars.add(received("action bar", message));
    }

    @Override
    public void playSound(Sound sound) {
        String played = sound.name().asString() + " volume " + sound.volume() + " pitch " + sound.pitch();
        sounds.add(played);
        System.out.println("[" + getName() + "] sound: " + played);
    }

    @Override
    public StandInInventory getInventory() {
        return inventory;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        // The values live only in this object, so a player who joins again starts with none,
        // whereas Paper saves the container with the player's data.
        return new PersistentDataContainer() {
            @Override
            public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
                return type.getComplexType().cast(data.get(key));
            }

            @Override
            public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
                data.put(key, value);
            }
        };
    }

    @Override
    public EntityScheduler getScheduler() {
        return (plugin, task, retired, delayTicks) -> server.schedule(this, plugin, task, retired, delayTicks);
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }
}
