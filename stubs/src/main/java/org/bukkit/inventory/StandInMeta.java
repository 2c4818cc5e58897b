// Stand-in for the Paper API: the meta behind every ItemStack, Damageable and Repairable as on Paper.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.Repairable;
import org.jetbrains.annotations.Nullable;

final class StandInMeta implements Damageable, Repairable {
    private @Nullable Component displayName;
    private int damage;
    private int repairCost;
    final Map<String, Integer> enchantments = new TreeMap<>();

    StandInMeta copy() {
        StandInMeta copy = new StandInMeta();
        copy.displayName = displayName;
        copy.damage = damage;
        copy.repairCost = repairCost;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public @Nullable Component displayName() {
        return displayName;
    }

    @Override
    public void displayName(@Nullable Component displayName) {
        this.displayName = displayName;
    }

    @Override
    public void removeEnchantments() {
        enchantments.clear();
    }

    /** No item here carries a max-damage override, so its material's durability applies. */
    @Override
    public boolean hasMaxDamage() {
        return false;
    }

    @Override
    public int getMaxDamage() {
        throw new IllegalStateException("no max damage override is set");
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public void setRepairCost(int cost) {
        repairCost = cost;
    }

    /**
     * Only name, damage, repair cost and enchantments count here, while Paper's meta equality also
     * compares its other stored data, such as lore.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof StandInMeta other && Objects.equals(displayName, other.displayName)
                && damage == other.damage && repairCost == other.repairCost
                && enchantments.equals(other.enchantments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, damage, repairCost, enchantments);
    }

    /**
     * Paper prints meta in its own form; this short text feeds the tests' "amount TYPE" slot
     * strings.
     */
    @Override
    public String toString() {
        return (displayName == null ? "" : " named " + displayName) + (damage == 0 ? "" : " damage " + damage)
                + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
