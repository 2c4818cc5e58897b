package dev.drarerix.autoItem.refill;

/**
 * A planner outcome: one move, or a skip naming the first rule that stopped it.
 */
public sealed interface Decision permits Decision.Refill, Decision.Skip {

    /** Move the stack at {@code source} into {@code target}. */
    record Refill(int source, int target) implements Decision {
    }

    record Skip(Reason reason) implements Decision {
    }

    enum Reason {
        GATE,
        CONTEXT_CHANGED,
        DISABLED,
        IGNORED,
        NOT_USED_UP,
        SLOT_CHANGED,
        DAMAGEABLE,
        NO_SOURCE
    }
}
