/*
 * Drives the plugin end to end through the fixture's server. Each test fills inventory slots with
 * put, fires the Bukkit or Paper event that marks an item as used, and lets use or refills take
 * the item and run a tick. It then reads slots back as "amount TYPE" or "empty". Where a test
 * fires an event without a tick, it does so to inspect the pending check the event leaves.
 * configure always starts from the packaged config.yml, so each call undoes the replacements of
 * the call before it.
 */
package dev.drarerix.autoItem;

import static org.bukkit.Material.ARROW;
import static org.bukkit.Material.BOWL;
import static org.bukkit.Material.BREAD;
import static org.bukkit.Material.BUCKET;
import static org.bukkit.Material.COBBLESTONE;
import static org.bukkit.Material.COD_BUCKET;
import static org.bukkit.Material.COMPASS;
import static org.bukkit.Material.DIAMOND_HELMET;
import static org.bukkit.Material.DIAMOND_PICKAXE;
import static org.bukkit.Material.MUSHROOM_STEW;
import static org.bukkit.Material.OAK_LOG;
import static org.bukkit.Material.SNOWBALL;
import static org.bukkit.Material.WATER_BUCKET;
import static org.bukkit.inventory.EquipmentSlot.HAND;
import static org.bukkit.inventory.EquipmentSlot.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.destroystokyo.paper.event.player.PlayerElytraBoostEvent;
import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;
import com.destroystokyo.paper.event.player.PlayerReadyArrowEvent;

import dev.drarerix.autoItem.config.PluginConfig;
import dev.drarerix.autoItem.refill.Trigger;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Function;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketEntityEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

/** One test for each job in jobs.md, numbered as there. */
class JobsTest extends ServerFixture {

    /**
     * Callers pass a clone of the held stack, so the stack inside the event is not the one use()
     * later shrinks in the slot.
     */
    private Event place(ItemStack item) {
        return new BlockPlaceEvent(player, HAND, item);
    }

    private Event rightClickAir(ItemStack item) {
        return new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item, HAND);
    }

    /**
     * Player replies go to the player's message list and all others to the console's. Both lists
     * keep every earlier message, so callers read the newest with last. Player lines start with
     * "/" and console lines do not.
     */
    private List<String> run(CommandSender sender, String line) {
        server.dispatch(sender, line);
        return sender == player ? player.messages : server.console().messages;
    }

    /**
     * Throws IndexOutOfBoundsException when no message was sent at all, which fails the test
     * instead of comparing against a missing reply.
     */
    private String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    /**
     * Enabling in the fixture must leave a written config.yml, no warnings and a config equal to
     * the defaults. The bStats config file shows that metrics were started.
     */
    @Test
    void job1StartWritesLoadsAndRegistersAndStopDropsPendingChecks() throws Exception {
        assertTrue(configFile().isFile());
        assertEquals(List.of(), warnings);
        assertEquals(PluginConfig.defaults(), plugin.configService().config());
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
        assertTrue(refills(COBBLESTONE, 9, this::place, null));
        // The place event is fired without use() or a tick, so the check it records stays pending
        // and only disabling the plugin clears it.
        server.callEvent(place(put(0, COBBLESTONE, 1).clone()));
        assertEquals(1, plugin.recorder().pendingPlayers());
        server.disable(plugin);
        assertEquals(0, plugin.recorder().pendingPlayers());
    }

    /**
     * Placing the single cobblestone in slot 0 moves the whole 32-block stack from slot 9 rather
     * than splitting it, leaving slot 9 empty.
     */
    @Test
    void job2PlacingTheLastBlockMovesTheSourceStackIn() {
        ItemStack held = put(0, COBBLESTONE, 1);
        put(9, COBBLESTONE, 32);
        use(0, place(held.clone()), null);
        assertEquals("32 COBBLESTONE", slot(0));
        assertEquals("empty", slot(9));
    }

    /**
     * use puts a bowl into slot 0 after the stew is eaten. The refill swaps it with the source, so
     * the 3 stews land in slot 0 and the bowl in slot 9, the slot they came from.
     */
    @Test
    void job3ConsumingTheLastItemPutsTheRemainderWhereTheNewStackCameFrom() {
        ItemStack held = put(0, MUSHROOM_STEW, 1);
        put(9, MUSHROOM_STEW, 3);
        use(0, new PlayerItemConsumeEvent(player, held.clone(), HAND), BOWL);
        assertEquals("3 MUSHROOM_STEW", slot(0));
        assertEquals("1 BOWL", slot(9));
    }

    /**
     * Each of the three events leaves a different bucket behind, and that leftover becomes the
     * source for the next step through slot 9.
     */
    @Test
    void job4EmptyingFillingAndCatchingWithTheLastBucket() {
        put(0, WATER_BUCKET, 1);
        put(9, WATER_BUCKET, 1);
        use(0, new PlayerBucketEmptyEvent(player, WATER_BUCKET, new ItemStack(BUCKET, 1), HAND), BUCKET);
        assertEquals("1 WATER_BUCKET", slot(0));
        assertEquals("1 BUCKET", slot(9));

        // Slot 40 is the offhand, the slot RefillPlannerTest plans for as
        // RefillPlanner.OFFHAND_SLOT. The empty bucket that reached slot 9 in the first step is
        // the source here, and the water bucket left by filling goes back to slot 9.
        put(40, BUCKET, 1);
        use(40, new PlayerBucketFillEvent(player, BUCKET, new ItemStack(WATER_BUCKET, 1), OFF_HAND), WATER_BUCKET);
        assertEquals("1 BUCKET", slot(40));
        assertEquals("1 WATER_BUCKET", slot(9));

        // Catching a fish turns the water bucket in slot 0 into a cod bucket, and the water bucket
        // from slot 9 is swapped in.
        use(0, new PlayerBucketEntityEvent(player, new ItemStack(WATER_BUCKET, 1), new ItemStack(COD_BUCKET, 1), HAND),
                COD_BUCKET);
        assertEquals("1 WATER_BUCKET", slot(0));
        assertEquals("1 COD_BUCKET", slot(9));
    }

    /**
     * The first launch is fired and ticked without taking the snowball from the slot, so nothing
     * is used up and both stacks stay as they were. Only the second launch, with its flag true and
     * the snowball taken by use, brings the 16 from slot 9.
     */
    @Test
    void job5ThrowingTheLastItemRefillsUnlessTheLaunchKeepsIt() {
        ItemStack held = put(0, SNOWBALL, 1);
        put(9, SNOWBALL, 16);
        server.callEvent(new PlayerLaunchProjectileEvent(player, held.clone(), false));
        server.tick();
        assertEquals("1 SNOWBALL", slot(0));
        assertEquals("16 SNOWBALL", slot(9));
        use(0, new PlayerLaunchProjectileEvent(player, held.clone(), true), null);
        assertEquals("16 SNOWBALL", slot(0));
    }

    /**
     * Every right-click style event must refill a compass from slot 9. Some are built without the
     * item, so the compass is present only in the held slot. The index in the failure message
     * names the event that failed.
     */
    @Test
    void job6RightClickingWithTheLastItemExceptEquipment() {
        List<Function<ItemStack, Event>> uses = List.of(
                this::rightClickAir,
                item -> new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item, HAND),
                item -> new PlayerInteractEntityEvent(player, HAND),
                item -> new EntityPlaceEvent(player, HAND),
                item -> new HangingPlaceEvent(player, HAND, item),
                item -> new PlayerArmorStandManipulateEvent(player, item, HAND),
                item -> new PlayerElytraBoostEvent(player, item, HAND, true));
        for (Function<ItemStack, Event> use : uses) {
            assertTrue(refills(COMPASS, 9, use, null), "use " + uses.indexOf(use));
        }
        // Neither a helmet right-click nor an interaction with denied item use may record a check.
        // Both are fired without a tick, so any check they recorded would still be pending at the
        // count below.
        server.callEvent(rightClickAir(put(0, DIAMOND_HELMET, 1).clone()));
        PlayerInteractEvent denied = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, put(0, COMPASS, 1), HAND);
        denied.setUseItemInHand(Event.Result.DENY);
        server.callEvent(denied);
        assertEquals(0, plugin.recorder().pendingPlayers());
    }

    /**
     * The single arrow sits in offhand slot 40, and readying it brings all 10 arrows from slot 9
     * there.
     */
    @Test
    void job7ReadyingTheLastArrowInEitherHand() {
        ItemStack arrow = put(40, ARROW, 1);
        put(9, ARROW, 10);
        use(40, new PlayerReadyArrowEvent(player, arrow.clone()), null);
        assertEquals("10 ARROW", slot(40));
    }

    /**
     * The spare pickaxe in slot 9 carries 100 damage so that a moved spare can be told apart. With
     * tool-break at its packaged value of false, the broken tool's slot stays empty.
     */
    @Test
    void job8ABrokenToolIsReplacedOnlyWithToolBreakOn() throws Exception {
        ItemStack spare = put(9, DIAMOND_PICKAXE, 1);
        Damageable meta = (Damageable) spare.getItemMeta();
        meta.setDamage(100);
        spare.setItemMeta(meta);
        ItemStack broken = put(0, DIAMOND_PICKAXE, 1);
        use(0, new PlayerItemBreakEvent(player, broken.clone()), null);
        assertEquals("empty", slot(0));

        // Once tool-break is on, the damaged spare moves into slot 0 with its damage kept.
        configure("tool-break: false", "tool-break: true");
        broken = put(0, DIAMOND_PICKAXE, 1);
        use(0, new PlayerItemBreakEvent(player, broken.clone()), null);
        assertEquals("1 DIAMOND_PICKAXE damage 100", slot(0));
    }

    /**
     * For each discard event, a right-click first records a check for slot 0. use() then fires the
     * discard and empties the slot before the tick. Slot 0 must stay empty and the compass in slot
     * 9 untouched; the event's class name labels any failure.
     */
    @Test
    void job9AnItemThatLeftItsSlotOtherwiseIsNotRefilled() {
        for (Event discard : List.of(new PlayerDropItemEvent(player), new PlayerSwapHandItemsEvent(player),
                new InventoryClickEvent(player))) {
            ItemStack held = put(0, COMPASS, 1);
            put(9, COMPASS, 1);
            server.callEvent(rightClickAir(held.clone()));
            use(0, discard, null);
            assertEquals("empty", slot(0), discard.getClass().getSimpleName());
            assertEquals("1 COMPASS", slot(9));
        }
    }

    /**
     * Toggling is per player, and the subcommand matches regardless of case. The console is
     * refused, and a player denied autoitem.toggle gets the permission reply.
     */
    @Test
    void job10ToggleTurnsRefillingOffAndOnForThePlayer() {
        assertEquals("[AutoItem] Auto refill disabled.", last(run(player, "/autoitem toggle")));
        assertFalse(refills(COBBLESTONE, 9, this::place, null));
        assertEquals("[AutoItem] Auto refill enabled.", last(run(player, "/autoitem TOGGLE")));
        assertTrue(refills(COBBLESTONE, 9, this::place, null));
        assertEquals("[AutoItem] Only players can use this.", last(run(server.console(), "autoitem toggle")));
        player.permissions.put("autoitem.toggle", false);
        assertEquals("[AutoItem] You don't have permission.", last(run(player, "/autoitem toggle")));
    }

    @Test
    void job11ReloadRepliesAndKeepsThePreviousSettingsOnAFailure() throws Exception {
        assertEquals("[AutoItem] Config reloaded.", last(run(server.console(), "autoitem reload")));
        // configure already reloads once, so the command's reload reads the same file and still
        // reports its one warning, which comes from consume: 1.
        configure("consume: true", "consume: 1", "bows: true", "bows: false");
        assertEquals("[AutoItem] Config reloaded with 1 warning(s). See console.",
                last(run(server.console(), "autoitem reload")));
        // After the file is made unparseable, the previous config is kept rather than the
        // defaults: bows, on in the defaults, stays off as the last good file set it.
        Files.writeString(configFile().toPath(), "enabled: [");
        assertEquals("[AutoItem] Config has errors, kept the previous one. See console.",
                last(run(server.console(), "autoitem reload")));
        assertFalse(plugin.configService().config().triggers().contains(Trigger.BOWS));
        // Without op the player lacks reload permission. With op the player gets the same reply as
        // the console.
        assertEquals("[AutoItem] You don't have permission.", last(run(player, "/autoitem reload")));
        player.op = true;
        assertEquals("[AutoItem] Config has errors, kept the previous one. See console.",
                last(run(player, "/autoitem reload")));
    }

    /**
     * Usage is shown for no subcommand and for extra arguments. Completion lists only what the
     * sender may run, so the player, who lacks reload, sees just toggle. A typed "R" still
     * completes to reload, and nothing is offered after a full subcommand.
     */
    @Test
    void job12UsageAndTabCompletion() {
        assertEquals("[AutoItem] /autoitem <toggle|reload>", last(run(player, "/autoitem")));
        assertEquals("[AutoItem] /autoitem <toggle|reload>", last(run(player, "/autoitem toggle now")));
        assertEquals(List.of("toggle"), server.tabComplete(player, "autoitem "));
        assertEquals(List.of("toggle", "reload"), server.tabComplete(server.console(), "autoitem "));
        assertEquals(List.of("reload"), server.tabComplete(server.console(), "autoitem R"));
        assertEquals(List.of(), server.tabComplete(server.console(), "autoitem reload "));
    }

    /**
     * One configure applies all the changes at once: a tag plus an unknown tag and an unknown item
     * in ignored-items, hotbar sources off, an invalid bows value, and consume off.
     */
    @Test
    void job13ConfigProblemsWarnAndEachSettingTakesEffect() throws Exception {
        configure("ignored-items: []", "ignored-items: [\"#minecraft:logs\", \"#minecraft:nope\", stone_ish]",
                "hotbar: true", "hotbar: false", "bows: true", "bows: maybe", "consume: true", "consume: false");
        // Only these three warnings appear; the valid tag and the valid booleans produce none.
        assertEquals(List.of("Invalid value for 'triggers.bows': maybe (using default true)",
                "Unknown item in 'ignored-items': stone_ish (skipped)",
                "Unknown item tag in 'ignored-items': #minecraft:nope (skipped)"), warnings);
        // Oak logs are ignored through the #minecraft:logs tag. A source in hotbar slot 2 is
        // refused while hotbar is off, but storage slot 9 still works.
        assertFalse(refills(OAK_LOG, 9, this::place, null));
        assertFalse(refills(COBBLESTONE, 2, this::place, null));
        assertTrue(refills(COBBLESTONE, 9, this::place, null));
        assertFalse(refills(BREAD, 9, item -> new PlayerItemConsumeEvent(player, item, HAND), null));
        // This configure starts again from the packaged file, so consume is back on and only the
        // stew's remainder changes. A stew that leaves a bowl is no longer refilled, while one
        // that leaves a bucket is.
        configure("mushroom_stew: bowl", "mushroom_stew: bucket");
        assertFalse(refills(MUSHROOM_STEW, 9, item -> new PlayerItemConsumeEvent(player, item, HAND), BOWL));
        assertTrue(refills(MUSHROOM_STEW, 9, item -> new PlayerItemConsumeEvent(player, item, HAND), BUCKET));
    }

    /**
     * The refilled message gains an <item> tag, which the action bar shows as the item's
     * translation key.
     */
    @Test
    void job14FeedbackPlaysTheSoundAndShowsTheItemUnlessTurnedOff() throws Exception {
        configure("refilled: \"<bold>", "refilled: \"<item> <bold>");
        assertTrue(refills(COBBLESTONE, 9, this::place, null));
        assertEquals(List.of("minecraft:entity.item.pickup volume 0.3 pitch 1.4"), player.sounds);
        assertEquals(List.of("item.minecraft.cobblestone (i) Auto item in action!"), player.actionBars);
        // The "\n    key" context picks the sound's enabled line rather than the top-level one.
        // The sound and action-bar lists keep every entry, so sizes still at 1 mean the second
        // refill added neither.
        configure("enabled: true\n    key", "enabled: false\n    key", "action-bar: true", "action-bar: false");
        assertTrue(refills(COBBLESTONE, 9, this::place, null));
        assertEquals(1, player.sounds.size());
        assertEquals(1, player.actionBars.size());
    }

    /**
     * With the bStats file deleted and metrics off, a restart must not recreate it, and refilling
     * still works without metrics.
     */
    @Test
    void job15MetricsFalseStartsNone() throws Exception {
        File bStats = new File(folder, "plugins/bStats/config.yml");
        assertTrue(bStats.delete());
        configure("metrics: true", "metrics: false");
        server.disable(plugin);
        server.enable(plugin);
        assertFalse(bStats.exists());
        assertTrue(refills(COBBLESTONE, 9, this::place, null));
    }

    /**
     * Each gate is lifted again before the next one is tried: the permission is cleared, adventure
     * mode refills where creative does not, and toggle is run twice.
     */
    @Test
    void job16GatesStopRefilling() throws Exception {
        player.permissions.put("autoitem.use", false);
        assertFalse(refills(COBBLESTONE, 9, this::place, null));
        player.permissions.clear();
        player.gameMode = GameMode.CREATIVE;
        assertFalse(refills(COBBLESTONE, 9, this::place, null));
        player.gameMode = GameMode.ADVENTURE;
        assertTrue(refills(COBBLESTONE, 9, this::place, null));
        server.dispatch(player, "autoitem toggle");
        assertFalse(refills(COBBLESTONE, 9, this::place, null));
        server.dispatch(player, "autoitem toggle");
        configure("disabled-worlds: []", "disabled-worlds: [nether]");
        player.world = server.world("nether");
        assertFalse(refills(COBBLESTONE, 9, this::place, null));
        player.world = server.world("world");
        assertTrue(refills(COBBLESTONE, 9, this::place, null));
        // Pairing the key with the config-version line above it picks the top-level enabled
        // setting, not the sound's.
        configure("config-version: 1\nenabled: true", "config-version: 1\nenabled: false");
        assertFalse(refills(COBBLESTONE, 9, this::place, null));
    }
}
