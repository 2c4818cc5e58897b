package dev.drarerix.autoItem.bukkit;

import dev.drarerix.autoItem.refill.PlayerState;
import dev.drarerix.autoItem.toggle.ToggleService;

import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Builds a {@link PlayerState} from a live player and the toggle service.
 */
public final class PlayerStates {

  /** Permission gating the auto-refill feature. */
  public static final String USE_PERMISSION = "autoitem.use";

  private final ToggleService toggles;

  public PlayerStates(ToggleService toggles) {
    this.toggles = toggles;
  }

  /**
   * Values are read once, so the state doesn't follow later changes to the player. The game mode
   * is stored as its enum name, e.g. "SURVIVAL".
   */
  public PlayerState of(Player player) {
    World world = player.getWorld();
    return new PlayerState(
        player.isOnline(),
        player.isDead(),
        player.getGameMode().name(),
        world.getUID(),
        world.getName(),
        toggles.isEnabled(player),
        player.hasPermission(USE_PERMISSION),
        player.getInventory().getHeldItemSlot());
  }
}
