// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD;

    public boolean isHand() {
        return this == HAND || this == OFF_HAND;
    }
}
