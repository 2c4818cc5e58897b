// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.inventory;

import java.util.Locale;
import java.util.Map;
import net.kyori.adventure.translation.Translatable;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.Nullable;

public class ItemStack implements Translatable, Cloneable {
    private final Material type;
    private int amount;
    private StandInMeta meta = new StandInMeta();

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isEmpty() {
        return type == Material.AIR || amount <= 0;
    }

    /** Type and meta alike; the amount may differ. */
    public boolean isSimilar(@Nullable ItemStack other) {
        return other != null && type == other.type && meta.equals(other.meta);
    }

    /** A copy of the meta: changes reach the stack only through setItemMeta. */
    public @Nullable ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta.copy();
    }

    public boolean setItemMeta(@Nullable ItemMeta itemMeta) {
        meta = itemMeta == null ? new StandInMeta() : ((StandInMeta) itemMeta).copy();
        return true;
    }

    /** Enchantment key to level. */
    public Map<String, Integer> getEnchantments() {
        return Map.copyOf(meta.enchantments);
    }

    /** Host side: adds an enchantment such as "minecraft:efficiency". */
    public void enchant(String key, int level) {
        meta.enchantments.put(key, level);
    }

    @Override
    public String translationKey() {
        return "item.minecraft." + type.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.copy();
        return copy;
    }

    @Override
    public String toString() {
        return amount + " " + type + meta;
    }
}
