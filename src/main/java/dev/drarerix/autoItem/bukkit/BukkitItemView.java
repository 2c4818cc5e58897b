package dev.drarerix.autoItem.bukkit;

import dev.drarerix.autoItem.refill.ItemView;

import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.jetbrains.annotations.Nullable;

/**
 * Live-item {@link ItemView}: a defensive clone plus lazily cached {@link ItemMeta} and wear
 * baseline, so repeated comparisons over a stack read its meta only once. The
 * {@link #sameIgnoringWear} baseline is the stack with damage, repair cost, enchantments and
 * display name stripped.
 */
public final class BukkitItemView implements ItemView {

    private final ItemStack stack;

    private @Nullable ItemMeta meta;
    private @Nullable ItemStack withoutWear;

    private BukkitItemView(ItemStack stack) {
        this.stack = stack;
    }

    /**
     * Wraps a clone of the live stack, returning {@code null} for a missing or empty stack.
     */
    public static @Nullable BukkitItemView of(@Nullable ItemStack live) {
        if (live == null || live.isEmpty()) {
            return null;
        }
        // The view holds a clone, so later edits to the live stack change neither the view nor its
        // cached meta or baseline.
        return new BukkitItemView(live.clone());
    }

    /** The defensive clone. */
    public ItemStack stack() {
        return stack;
    }

    private ItemMeta meta() {
        // Cached because getItemMeta hands back a fresh copy on every call. Empty stacks never get
        // here, since of() rejects them.
        if (meta == null) {
            meta = stack.getItemMeta();
        }
        return meta;
    }

    @Override
    public String material() {
        return stack.getType().getKey().toString();
    }

    @Override
    public int amount() {
        return stack.getAmount();
    }

    /** The meta's max damage where set, otherwise the material's max durability. */
    @Override
    public int maxDurability() {
        // A per-item max-damage override wins over the material default.
        if (meta() instanceof Damageable damageable && damageable.hasMaxDamage()) {
            return damageable.getMaxDamage();
        }
        return stack.getType().getMaxDurability();
    }

    @Override
    public int damage() {
        // Items without damageable meta count as undamaged.
        return meta() instanceof Damageable damageable ? damageable.getDamage() : 0;
    }

    @Override
    public boolean isSimilar(ItemView other) {
        // Bukkit's isSimilar ignores amount but compares meta, so two otherwise equal tools with
        // different damage are not similar. Any other ItemView implementation is never similar.
        return other instanceof BukkitItemView view && stack.isSimilar(view.stack);
    }

    @Override
    public boolean hasCustomName() {
        return meta() != null && meta().hasDisplayName();
    }

    /** Compares display names as components; an unnamed stack counts as a {@code null} name. */
    @Override
    public boolean sameCustomName(ItemView other) {
        // Two unnamed stacks compare equal here, because both names are null.
        return other instanceof BukkitItemView view && Objects.equals(customName(), view.customName());
    }

    private @Nullable Component customName() {
        return hasCustomName() ? meta().displayName() : null;
    }

    /** True when both stacks carry exactly the same enchantments. */
    @Override
    public boolean sameEnchantments(ItemView other) {
        return other instanceof BukkitItemView view
                && stack.getEnchantments().equals(view.stack.getEnchantments());
    }

    /**
     * Compares the stacks with damage, repair cost, enchantments and display name stripped and the
     * amount set to 1.
     */
    @Override
    public boolean sameIgnoringWear(ItemView other) {
        return other instanceof BukkitItemView view
                && withoutWear().isSimilar(view.withoutWear());
    }

    /**
     * Built once per view and reused for every comparison against it.
     */
    private ItemStack withoutWear() {
        if (withoutWear == null) {
            ItemStack base = stack.clone();
            base.setAmount(1);
            ItemMeta baseMeta = base.getItemMeta();
            if (baseMeta != null) {
                if (baseMeta instanceof Damageable damageable) {
                    damageable.setDamage(0);
                }
                if (baseMeta instanceof Repairable repairable) {
                    repairable.setRepairCost(0);
                }
                baseMeta.removeEnchantments();
                baseMeta.displayName(null);
                // The meta is a copy, so without writing it back the stripped fields would stay on
                // the stack.
                base.setItemMeta(baseMeta);
            }
            withoutWear = base;
        }
        return withoutWear;
    }

    @Override
    public String toString() {
        return "BukkitItemView[" + stack + "]";
    }
}
