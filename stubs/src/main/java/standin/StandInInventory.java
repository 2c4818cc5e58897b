// Stand-in for the Paper server: a player's 41 inventory slots.
package standin;

import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.Nullable;

/** Holds the stacks themselves, so a change to a stack read from a slot is a change to the slot. */
public final class StandInInventory implements PlayerInventory {
    private final ItemStack[] slots = new ItemStack[41];
    private int heldSlot;

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    /** Host side: selects hotbar slot 0-8. */
    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    /** The stack in the slot; null for an empty one. */
    @Override
    public @Nullable ItemStack getItem(int index) {
        ItemStack stack = slots[index];
        return stack == null || stack.isEmpty() ? null : stack;
    }

    @Override
    public @Nullable ItemStack getItem(EquipmentSlot slot) {
        return getItem(switch (slot) {
            case HAND -> heldSlot;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case OFF_HAND -> 40;
        });
    }

    @Override
    public void setItem(int index, @Nullable ItemStack item) {
        slots[index] = item;
    }
}
