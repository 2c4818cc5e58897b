// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit;

import java.util.Locale;
import org.bukkit.inventory.EquipmentSlot;
import org.jetbrains.annotations.Nullable;

/** The materials that the bundled config.yml names and those the jobs use. */
public enum Material {
    AIR, COBBLESTONE, OAK_LOG, BIRCH_LOG, BREAD, SNOWBALL, EGG, ARROW, COMPASS, FIREWORK_ROCKET, ITEM_FRAME,
    ARMOR_STAND, SPLASH_POTION, BOW(384), DIAMOND_PICKAXE(1561), IRON_PICKAXE(250),
    DIAMOND_HELMET(363, EquipmentSlot.HEAD), ELYTRA(432, EquipmentSlot.CHEST),
    MUSHROOM_STEW, RABBIT_STEW, BEETROOT_SOUP, SUSPICIOUS_STEW, BOWL, POTION, HONEY_BOTTLE, GLASS_BOTTLE,
    OMINOUS_BOTTLE, BUCKET, WATER_BUCKET, LAVA_BUCKET, MILK_BUCKET, POWDER_SNOW_BUCKET, COD_BUCKET, SALMON_BUCKET,
    PUFFERFISH_BUCKET, TROPICAL_FISH_BUCKET, AXOLOTL_BUCKET, TADPOLE_BUCKET;

    private final short maxDurability;
    private final EquipmentSlot equipmentSlot;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this(maxDurability, EquipmentSlot.HAND);
    }

    Material(int maxDurability, EquipmentSlot equipmentSlot) {
        this.maxDurability = (short) maxDurability;
        this.equipmentSlot = equipmentSlot;
    }

    public NamespacedKey getKey() {
        return new NamespacedKey(NamespacedKey.MINECRAFT, name().toLowerCase(Locale.ROOT));
    }

    /** 0 for an item that takes no damage. */
    public short getMaxDurability() {
        return maxDurability;
    }

    public EquipmentSlot getEquipmentSlot() {
        return equipmentSlot;
    }

    public boolean isLegacy() {
        return name().startsWith("LEGACY_");
    }

    /** "cobblestone", "COBBLESTONE" or "minecraft:cobblestone"; null when there is no such material. */
    public static @Nullable Material matchMaterial(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (key.startsWith(NamespacedKey.MINECRAFT + ":")) {
            key = key.substring(NamespacedKey.MINECRAFT.length() + 1);
        }
        try {
            return valueOf(key.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
