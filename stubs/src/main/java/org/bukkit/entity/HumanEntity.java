// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {
    PlayerInventory getInventory();
}
