/*
 * Runs RefillPlanner.plan against a hand-filled slots array, settings and player state. Each plan
 * yields either a Refill from a source slot to the target slot, or a Skip with a reason. Each
 * test's steps share the slots field and edit it between assertions. The reserved set passed to
 * plan keeps those slots from being chosen as sources.
 */
package dev.drarerix.autoItem.refill;

import static org.bukkit.Material.COBBLESTONE;
import static org.bukkit.Material.DIAMOND_PICKAXE;
import static org.bukkit.Material.IRON_PICKAXE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.drarerix.autoItem.bukkit.BukkitItemView;
import dev.drarerix.autoItem.config.PluginConfig;
import dev.drarerix.autoItem.config.SettingsFactory;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;

class RefillPlannerTest {
    private static final UUID WORLD = UUID.randomUUID();
    /**
     * Built from the default config without resolving item tags. Tool-break is off in it, as the
     * DISABLED skip below shows.
     */
    private static final RefillSettings DEFAULTS = SettingsFactory.withoutTags(PluginConfig.defaults());

    private final RefillPlanner planner = new RefillPlanner();
    private final ItemView[] slots = new ItemView[RefillPlanner.INVENTORY_SIZE];

    /** A stack, damaged, named and enchanted as given. */
    static BukkitItemView view(Material type, int amount, int damage, @Nullable String name, boolean enchanted) {
        ItemStack stack = new ItemStack(type, amount);
        Damageable meta = (Damageable) stack.getItemMeta();
        meta.setDamage(damage);
        meta.displayName(name == null ? null : Component.text(name));
        stack.setItemMeta(meta);
        if (enchanted) {
            stack.enchant("minecraft:efficiency", 5);
        }
        return BukkitItemView.of(stack);
    }

    static BukkitItemView view(Material type, int amount) {
        return view(type, amount, 0, null, false);
    }

    /**
     * Only the toggle, the world and the held slot vary; every other value is the same for each
     * state built here.
     */
    private static PlayerState state(boolean toggledOn, UUID world, int heldSlot) {
        return new PlayerState(true, false, "SURVIVAL", world, "world", toggledOn, true, heldSlot);
    }

    /**
     * Only the triggers, the hotbar-source flag and the ignored materials vary; the remainders are
     * the defaults.
     */
    private static RefillSettings settings(Set<Trigger> triggers, boolean hotbar, Set<String> ignored) {
        return new RefillSettings(true, triggers, hotbar, ignored, Set.of(), DEFAULTS.remainders());
    }

    private Decision plan(Check check, RefillSettings settings, PlayerState state, Set<Integer> reserved) {
        return planner.plan(check, slots, settings, state, reserved);
    }

    private static Decision skip(Decision.Reason reason) {
        return new Decision.Skip(reason);
    }

    @Test
    void skipReasonsComeInTheirOrder() {
        Check rightClick = new Check(0, view(DIAMOND_PICKAXE, 1), Set.of(), Set.of(Trigger.RIGHT_CLICK), WORLD,
                "SURVIVAL");
        RefillSettings blocked = settings(Set.of(Trigger.CONSUME), true, Set.of("minecraft:diamond_pickaxe"));
        PlayerState good = state(true, WORLD, 0);
        slots[0] = view(DIAMOND_PICKAXE, 1);

        // Each assertion removes the cause of the one before, which fixes the order of the
        // reasons. The gate fails first while the player is toggled off, even though the world
        // also differs. With the toggle on, the other world gives CONTEXT_CHANGED.
        assertEquals(skip(Decision.Reason.GATE), plan(rightClick, blocked, state(false, UUID.randomUUID(), 0), Set.of()));
        assertEquals(skip(Decision.Reason.CONTEXT_CHANGED),
                plan(rightClick, blocked, state(true, UUID.randomUUID(), 0), Set.of()));
        // Only CONSUME is enabled, so the right-click trigger is DISABLED before the ignored
        // pickaxe is looked at.
        assertEquals(skip(Decision.Reason.DISABLED), plan(rightClick, blocked, good, Set.of()));
        RefillSettings ignoring = settings(Set.of(Trigger.RIGHT_CLICK, Trigger.TOOL_BREAK), true,
                Set.of("minecraft:diamond_pickaxe"));
        assertEquals(skip(Decision.Reason.IGNORED), plan(rightClick, ignoring, good, Set.of()));
        RefillSettings open = settings(Set.of(Trigger.RIGHT_CLICK, Trigger.TOOL_BREAK), true, Set.of());
        // Slot 0 still holds the pickaxe, so it was not used up. With cobblestone there instead,
        // the reason is SLOT_CHANGED.
        assertEquals(skip(Decision.Reason.NOT_USED_UP), plan(rightClick, open, good, Set.of()));
        slots[0] = view(COBBLESTONE, 1);
        assertEquals(skip(Decision.Reason.SLOT_CHANGED), plan(rightClick, open, good, Set.of()));
        slots[0] = null;
        slots[9] = view(DIAMOND_PICKAXE, 1);
        // With slot 0 empty and a spare in slot 9, a pickaxe used up by right-click is still
        // skipped as DAMAGEABLE. The same loss through tool break refills from slot 9 once that
        // trigger is on.
        assertEquals(skip(Decision.Reason.DAMAGEABLE), plan(rightClick, open, good, Set.of()));

        Check broke = new Check(0, view(DIAMOND_PICKAXE, 1), Set.of(), Set.of(Trigger.TOOL_BREAK), WORLD, "SURVIVAL");
        assertEquals(skip(Decision.Reason.DISABLED), plan(broke, DEFAULTS, good, Set.of()));
        assertEquals(new Decision.Refill(9, 0), plan(broke, open, good, Set.of()));
        slots[9] = null;
        assertEquals(skip(Decision.Reason.NO_SOURCE), plan(broke, open, good, Set.of()));
    }

    @Test
    void aSimilarSourceIsStorageFirstThenTheSmallestStackThenTheLowestSlot() {
        Check check = new Check(RefillPlanner.OFFHAND_SLOT, view(COBBLESTONE, 1), Set.of(),
                Set.of(Trigger.BLOCK_PLACE), WORLD, "SURVIVAL");
        PlayerState holdingSlot5 = state(true, WORLD, 5);
        slots[5] = view(COBBLESTONE, 1);
        slots[2] = view(COBBLESTONE, 1);
        slots[9] = view(COBBLESTONE, 64);
        slots[20] = view(COBBLESTONE, 3);
        slots[25] = view(COBBLESTONE, 3);
        slots[30] = view(COBBLESTONE, 1, 0, "Named", false);
        slots[36] = view(COBBLESTONE, 1);

        // Slot 20 wins because storage comes before the hotbar, 3 beats 64, and slot 20 is below
        // 25. The named stack in slot 30 is not similar, and slot 36, holding a single
        // cobblestone, is never picked in any of these plans.
        assertEquals(new Decision.Refill(20, 40), plan(check, DEFAULTS, holdingSlot5, Set.of()));
        // Reserving slot 20 moves the choice to 25. Reserving all storage candidates falls back to
        // hotbar slot 2, and with hotbar sources off nothing is left.
        assertEquals(new Decision.Refill(25, 40), plan(check, DEFAULTS, holdingSlot5, Set.of(20)));
        assertEquals(new Decision.Refill(2, 40), plan(check, DEFAULTS, holdingSlot5, Set.of(9, 20, 25)));
        assertEquals(skip(Decision.Reason.NO_SOURCE),
                plan(check, settings(DEFAULTS.triggers(), false, Set.of()), holdingSlot5, Set.of(9, 20, 25)));
    }

    @Test
    void aToolSourceIsTheSameToolByEnchantmentsThenStorageThenLeastDamage() {
        Check broke = new Check(0, view(DIAMOND_PICKAXE, 1, 1500, "Pick", true), Set.of(),
                EnumSet.of(Trigger.TOOL_BREAK), WORLD, "SURVIVAL");
        RefillSettings toolBreak = settings(EnumSet.allOf(Trigger.class), true, Set.of());
        PlayerState good = state(true, WORLD, 0);
        slots[9] = view(IRON_PICKAXE, 1, 0, "Pick", true);
        slots[10] = view(DIAMOND_PICKAXE, 1, 0, "Other", true);
        slots[11] = view(DIAMOND_PICKAXE, 1, 0, null, false);
        slots[2] = view(DIAMOND_PICKAXE, 1, 10, "Pick", true);
        slots[12] = view(DIAMOND_PICKAXE, 1, 300, "Pick", true);
        slots[13] = view(DIAMOND_PICKAXE, 1, 200, null, true);

        // Slot 13 beats slot 12 by less damage, although slot 13 has no name. Slot 2, less damaged
        // still, waits because it is in the hotbar. Slot 11, without enchantments, comes last, and
        // the iron pickaxe is never taken. Slot 10, enchanted but named Other, is passed over even
        // in favour of slot 11.
        assertEquals(new Decision.Refill(13, 0), plan(broke, toolBreak, good, Set.of()));
        slots[13] = null;
        assertEquals(new Decision.Refill(12, 0), plan(broke, toolBreak, good, Set.of()));
        slots[12] = null;
        assertEquals(new Decision.Refill(2, 0), plan(broke, toolBreak, good, Set.of()));
        slots[2] = null;
        assertEquals(new Decision.Refill(11, 0), plan(broke, toolBreak, good, Set.of()));
    }
}
