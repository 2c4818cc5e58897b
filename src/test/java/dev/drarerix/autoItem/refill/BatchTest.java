/*
 * Builds checks for one slot and feeds them to a Batch, which keeps one check per slot. A later
 * check for the same item merges into the kept one, and a check for another item replaces it. The
 * exception is a right-click on one of the kept check's allowed remainders, which is dropped
 * instead.
 */
package dev.drarerix.autoItem.refill;

import static dev.drarerix.autoItem.refill.RefillPlannerTest.view;
import static dev.drarerix.autoItem.refill.Trigger.BLOCK_PLACE;
import static dev.drarerix.autoItem.refill.Trigger.CONSUME;
import static dev.drarerix.autoItem.refill.Trigger.RIGHT_CLICK;
import static dev.drarerix.autoItem.refill.Trigger.TOOL_BREAK;
import static org.bukkit.Material.BOWL;
import static org.bukkit.Material.BREAD;
import static org.bukkit.Material.COBBLESTONE;
import static org.bukkit.Material.DIAMOND_PICKAXE;
import static org.bukkit.Material.MUSHROOM_STEW;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class BatchTest {
    private static final UUID WORLD = UUID.randomUUID();

    /**
     * Every check targets slot 0, so all of them collide in the batch.
     */
    private static Check check(ItemView item, Set<String> remainders, Trigger... triggers) {
        return new Check(0, item, remainders, Set.of(triggers), WORLD, "SURVIVAL");
    }

    private static Check only(Batch batch) {
        assertEquals(1, batch.checks().size());
        return batch.checks().get(0);
    }

    @Test
    void rightClickIsDroppedBesideASpecificTrigger() {
        // RIGHT_CLICK is removed as soon as a more specific trigger is present, both in the
        // constructor and in merge.
        Check both = check(view(BREAD, 1), Set.of(), RIGHT_CLICK, CONSUME);
        assertEquals(Set.of(CONSUME), both.triggers());
        assertFalse(both.isCatchAllOnly());
        Check merged = check(view(BREAD, 1), Set.of(), RIGHT_CLICK).merge(check(view(BREAD, 1), Set.of(), CONSUME));
        assertEquals(Set.of(CONSUME), merged.triggers());
    }

    @Test
    void aSlotsChecksMergeForTheSameItemElseTheLaterWinsButACatchAllOnARemainder() {
        Batch batch = new Batch();
        batch.add(check(view(MUSHROOM_STEW, 1), Set.of("minecraft:bowl"), CONSUME));
        // The bowl is an allowed remainder of the stew, so this right-click is taken as the stew
        // turning into a bowl, and the stew check stays.
        batch.add(check(view(BOWL, 1), Set.of(), RIGHT_CLICK));
        assertEquals(MUSHROOM_STEW.getKey().toString(), only(batch).snapshot().material());
        // Same item again: the triggers merge to just CONSUME, and the allowed remainders are
        // joined.
        batch.add(check(view(MUSHROOM_STEW, 1), Set.of("minecraft:glass_bottle"), RIGHT_CLICK));
        assertEquals(Set.of(CONSUME), only(batch).triggers());
        assertEquals(Set.of("minecraft:bowl", "minecraft:glass_bottle"), only(batch).allowedRemainders());

        // Damage 5 and damage 9 still count as the same pickaxe and merge. A display name makes it
        // another item, so the named check replaces it.
        batch.add(check(view(DIAMOND_PICKAXE, 1, 5, null, false), Set.of(), TOOL_BREAK));
        batch.add(check(view(DIAMOND_PICKAXE, 1, 9, null, false), Set.of(), RIGHT_CLICK));
        assertEquals(Set.of(TOOL_BREAK), only(batch).triggers());
        batch.add(check(view(DIAMOND_PICKAXE, 1, 9, "Named", false), Set.of(), RIGHT_CLICK));
        assertEquals(Set.of(RIGHT_CLICK), only(batch).triggers());

        // Cobblestone lists no remainders, so the later bowl replaces it.
        batch.add(check(view(COBBLESTONE, 1), Set.of(), BLOCK_PLACE));
        batch.add(check(view(BOWL, 1), Set.of(), RIGHT_CLICK));
        assertEquals(BOWL.getKey().toString(), only(batch).snapshot().material());
    }
}
