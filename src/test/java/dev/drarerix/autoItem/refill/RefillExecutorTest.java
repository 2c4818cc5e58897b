/*
 * Checks that RefillExecutor.apply moves nothing and returns null unless two things hold: the
 * source slot still matches the view captured when planning, and the target slot matches the view
 * given as the last argument. On success the two slots swap and the moved stack is returned.
 * Shrinking slot 9 to 4 fails. A bowl in slot 0 fails against an expected empty target or a
 * two-bowl view. Only the matching one-bowl view swaps cobblestone and bowl, and repeating then
 * fails because slot 9 now holds the bowl.
 */
package dev.drarerix.autoItem.refill;

import static org.bukkit.Material.BOWL;
import static org.bukkit.Material.COBBLESTONE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.drarerix.autoItem.bukkit.BukkitItemView;

import java.io.File;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInInventory;
import standin.StandInPlayer;
import standin.StandInServer;

class RefillExecutorTest {

    @Test
    void aPlanWhoseSourceOrTargetChangedMovesNothing(@TempDir File folder) {
        StandInPlayer player = new StandInServer(folder).join("Alex", "world");
        StandInInventory inventory = player.getInventory();
        inventory.setItem(9, new ItemStack(COBBLESTONE, 5));
        BukkitItemView source = BukkitItemView.of(inventory.getItem(9));
        Decision.Refill refill = new Decision.Refill(9, 0);
        RefillExecutor executor = new RefillExecutor();

        inventory.getItem(9).setAmount(4);
        assertNull(executor.apply(player, refill, source, null));
        inventory.getItem(9).setAmount(5);
        inventory.setItem(0, new ItemStack(BOWL, 1));
        assertNull(executor.apply(player, refill, source, null));
        assertNull(executor.apply(player, refill, source, BukkitItemView.of(new ItemStack(BOWL, 2))));
        assertEquals("5 COBBLESTONE", inventory.getItem(9).toString());

        BukkitItemView bowl = BukkitItemView.of(inventory.getItem(0));
        assertEquals("5 COBBLESTONE", executor.apply(player, refill, source, bowl).toString());
        assertEquals("5 COBBLESTONE", inventory.getItem(0).toString());
        assertEquals("1 BOWL", inventory.getItem(9).toString());
        assertNull(executor.apply(player, refill, source, bowl));
    }
}
