/*
 * Checks that allowedFor gives the items whose remainder the given item is, plus that item's own
 * remainder. A remainder of NONE adds nothing, and an unknown item gives an empty set.
 */
package dev.drarerix.autoItem.refill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RemaindersTest {

    @Test
    void allowedForIsTheItemsOwnRemainderAndTheItemsThatLeaveIt() {
        Remainders remainders = new Remainders(Map.of("x:stew", "x:bowl", "x:soup", "x:bowl", "x:bowl", Remainders.NONE));
        assertEquals(Set.of("x:stew", "x:soup"), remainders.allowedFor("x:bowl"));
        assertEquals(Set.of("x:bowl"), remainders.allowedFor("x:stew"));
        assertEquals(Set.of(), remainders.allowedFor("x:bread"));
    }
}
