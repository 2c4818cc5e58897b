// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;
import org.jetbrains.annotations.Nullable;

public interface ItemMeta {
    boolean hasDisplayName();

    @Nullable Component displayName();

    void displayName(@Nullable Component displayName);

    void removeEnchantments();
}
