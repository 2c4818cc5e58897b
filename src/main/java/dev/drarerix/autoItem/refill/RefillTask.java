package dev.drarerix.autoItem.refill;

import dev.drarerix.autoItem.bukkit.BukkitItemView;
import dev.drarerix.autoItem.bukkit.PlayerStates;
import dev.drarerix.autoItem.config.ConfigService;
import dev.drarerix.autoItem.feedback.FeedbackService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Runs a player's pending batch: plans each check against a fresh read of the inventory and
 * applies the refills. The slots targeted by the batch are never used as sources.
 */
public final class RefillTask {

    private final ConfigService config;
    private final PlayerStates states;
    private final RefillPlanner planner;
    private final RefillExecutor executor;
    private final FeedbackService feedback;
    private final Logger logger;

    public RefillTask(
            ConfigService config,
            PlayerStates states,
            RefillPlanner planner,
            RefillExecutor executor,
            FeedbackService feedback,
            Logger logger) {
        this.config = config;
        this.states = states;
        this.planner = planner;
        this.executor = executor;
        this.feedback = feedback;
        this.logger = logger;
    }

    public void run(Player player, Batch batch) {
        List<Check> checks = batch.checks(); // slot-sorted: earlier checks plan their moves first
        // Collected before any planning, so no check draws from a slot that another check of the
        // batch targets, even one planned later.
        Set<Integer> targets = new HashSet<>();
        for (Check check : checks) {
            targets.add(check.slot());
        }
        for (Check check : checks) {
            runOne(player, check, targets);
        }
    }

    private void runOne(Player player, Check check, Set<Integer> targets) {
        // Fresh per check: each refill is planned against the inventory after earlier moves in this batch.
        BukkitItemView[] slots = read(player.getInventory());
        // Settings and player state are read again for each check, so a gate change mid-batch
        // stops the remaining checks.
        Decision decision = planner.plan(check, slots, config.settings(), states.of(player), targets);
        if (decision instanceof Decision.Refill refill) {
            // The views the plan was made from are passed as expectations; a null target view
            // means the target was empty when planned.
            ItemStack moved = executor.apply(player, refill, slots[refill.source()], slots[refill.target()]);
            if (moved != null) {
                // A feedback failure is logged, not rethrown, so the completed move stands and
                // later checks in the batch still run.
                try {
                    feedback.refilled(player, moved);
                } catch (RuntimeException e) {
                    logger.log(Level.WARNING, "Refill feedback failed for " + player.getName(), e);
                }
            }
        }
    }

    /**
     * Index i holds the view of inventory slot i for 0-40; empty slots may map to null.
     */
    static BukkitItemView[] read(PlayerInventory inventory) {
        BukkitItemView[] slots = new BukkitItemView[RefillPlanner.INVENTORY_SIZE];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = BukkitItemView.of(inventory.getItem(i));
        }
        return slots;
    }
}
