/*
 * Keeps a per-player on/off flag as one byte in the player's persistent data under a plugin-scoped
 * key, where a missing value counts as on.
 */
package dev.drarerix.autoItem.toggle;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public final class ToggleService {
  private final NamespacedKey key;

  public ToggleService(Plugin plugin) { this.key = new NamespacedKey(plugin, "enabled"); }

  public boolean isEnabled(Player p) {
    Byte b = p.getPersistentDataContainer().get(key, PersistentDataType.BYTE);
    return b == null || b != 0; // default: enabled
  }

  public boolean toggle(Player p) {
    // A player with nothing stored reads as enabled, so their first toggle writes 0 and returns
    // false.
    boolean now = !isEnabled(p);
    p.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte)(now ? 1 : 0));
    return now;
  }
}
