package dev.drarerix.autoItem.refill;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * A recorded "this slot might have just gone to zero" check. Built up across one tick: merge
 * triggers, merge allowed remainders.
 */
public record Check(
        int slot,
        ItemView snapshot,
        Set<String> allowedRemainders,
        Set<Trigger> triggers,
        UUID world,
        String gameMode) {

    public Check {
        // Copied so later changes to the caller's set do not reach the record.
        allowedRemainders = Set.copyOf(allowedRemainders);
        if (triggers.isEmpty()) {
            throw new IllegalArgumentException("a check needs at least one trigger");
        }
        // Right-click is the weak signal; when something more specific fired too, it is dropped.
        if (triggers.size() > 1 && triggers.contains(Trigger.RIGHT_CLICK)) {
            // EnumSet.copyOf rejects an empty plain collection; here size is above 1.
            Set<Trigger> specific = EnumSet.copyOf(triggers);
            specific.remove(Trigger.RIGHT_CLICK);
            triggers = specific;
        }
        triggers = Set.copyOf(triggers);
    }

    /** Whether only the weak right-click signal triggered this check. */
    public boolean isCatchAllOnly() {
        return triggers.equals(Set.of(Trigger.RIGHT_CLICK));
    }

    /** Whether a tool break triggered this check. */
    public boolean isToolBreak() {
        return triggers.contains(Trigger.TOOL_BREAK);
    }

    /**
     * Keeps this check's snapshot, world and game mode; only remainders and triggers are joined.
     * {RIGHT_CLICK} merged with {CONSUME} becomes {CONSUME}, since the constructor drops
     * right-click.
     */
    public Check merge(Check later) {
        if (later.slot != slot) {
            throw new IllegalArgumentException("can only merge checks for the same slot");
        }
        Set<String> remainders = new HashSet<>(allowedRemainders);
        remainders.addAll(later.allowedRemainders);
        // Safe from the empty-collection error because the constructor never lets triggers be
        // empty.
        Set<Trigger> allTriggers = EnumSet.copyOf(triggers);
        allTriggers.addAll(later.triggers);
        return new Check(slot, snapshot, remainders, allTriggers, world, gameMode);
    }
}
