// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;

public interface Player extends HumanEntity, CommandSender {
    boolean isOnline();

    boolean isDead();

    GameMode getGameMode();

    World getWorld();

    PersistentDataContainer getPersistentDataContainer();

    UUID getUniqueId();

    EntityScheduler getScheduler();
}
