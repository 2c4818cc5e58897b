package dev.drarerix.autoItem.refill;

/**
 * The view of an item stack the planner needs.
 */
public interface ItemView {

    /** The material key. */
    String material();

    /**
     * Stack size; a recorded snapshot always has 1.
     */
    int amount();

    /** The max durability: 0 means not damageable. */
    int maxDurability();

    /**
     * Wear taken so far; a tool-break source with less damage is preferred.
     */
    int damage();

    /** Whether the two items are similar (same type and meta, ignoring amount). */
    boolean isSimilar(ItemView other);

    /** Whether this item carries a custom name. */
    boolean hasCustomName();

    /** Whether two items carry the same custom name (or neither has one). */
    boolean sameCustomName(ItemView other);

    /** Whether two items carry the same enchantment set. */
    boolean sameEnchantments(ItemView other);

    /** Whether two items are identical except for wear -- the tool-break identity check. */
    boolean sameIgnoringWear(ItemView other);
}
