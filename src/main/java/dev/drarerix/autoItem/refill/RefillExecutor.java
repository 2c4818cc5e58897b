package dev.drarerix.autoItem.refill;

import dev.drarerix.autoItem.bukkit.BukkitItemView;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.Nullable;

/**
 * Executes a {@link Decision.Refill} against the live inventory, re-validating source and target
 * against the plan right before the move.
 */
public final class RefillExecutor {

    /**
     * The stack placed into the target slot, or {@code null} if the plan went stale.
     */
    @Nullable
    public ItemStack apply(
            Player player,
            Decision.Refill refill,
            BukkitItemView plannedSource,
            @Nullable BukkitItemView plannedTarget) {
        PlayerInventory inventory = player.getInventory();

        // Amount and similarity must both still match the plan; any difference aborts before
        // anything moves.
        ItemStack sourceNow = inventory.getItem(refill.source());
        if (sourceNow == null
                || sourceNow.isEmpty()
                || sourceNow.getAmount() != plannedSource.amount()
                || !sourceNow.isSimilar(plannedSource.stack())) {
            return null; // plan went stale
        }
        ItemStack targetNow = inventory.getItem(refill.target());
        // Null and empty stacks both count as an empty target, matching a null planned target.
        boolean targetEmpty = targetNow == null || targetNow.isEmpty();
        // An empty planned target must still be empty; otherwise the target must still match the plan.
        if (plannedTarget == null
                ? !targetEmpty
                : targetEmpty
                        || targetNow.getAmount() != plannedTarget.amount()
                        || !targetNow.isSimilar(plannedTarget.stack())) {
            return null; // something replaced/emptied the target since planning
        }

        // Cloned again for the slot, so the returned stack and the one placed are separate
        // objects.
        ItemStack moved = sourceNow.clone();

        // Swap: the source stack goes to the target, and any remainder the target held goes to the source.
        ItemStack remainder = targetEmpty ? null : targetNow.clone();
        inventory.setItem(refill.source(), remainder);
        inventory.setItem(refill.target(), moved.clone());
        return moved;
    }
}
