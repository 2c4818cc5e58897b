// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.inventory;

import org.jetbrains.annotations.Nullable;

/** 41 slots: 0-8 hotbar, 9-35 storage, 36-39 armour (feet to head), 40 offhand. */
public interface PlayerInventory {
    int getHeldItemSlot();

    @Nullable ItemStack getItem(int index);

    @Nullable ItemStack getItem(EquipmentSlot slot);

    void setItem(int index, @Nullable ItemStack item);
}
