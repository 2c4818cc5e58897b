// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    boolean hasMaxDamage();

    int getMaxDamage();

    int getDamage();

    void setDamage(int damage);
}
