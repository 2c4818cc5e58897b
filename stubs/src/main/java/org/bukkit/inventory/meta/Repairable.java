// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.inventory.meta;

public interface Repairable extends ItemMeta {
    void setRepairCost(int cost);
}
