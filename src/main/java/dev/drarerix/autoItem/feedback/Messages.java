package dev.drarerix.autoItem.feedback;

import dev.drarerix.autoItem.config.ConfigService;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Renders MiniMessage templates from the config, filling in the configurable {@code <prefix>} plus any per-message tag
 * resolvers.
 */
public final class Messages {
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private final ConfigService config;

    public Messages(ConfigService config) {
        this.config = config;
    }

    /**
     * Deserializes the MiniMessage {@code template}, resolving the configured {@code <prefix>} plus {@code placeholders}.
     */
    public Component render(String template, TagResolver... placeholders) {
        // Built on every call so a reloaded prefix applies at once. Placeholder.parsed lets the
        // prefix contain its own MiniMessage tags.
        TagResolver prefix = Placeholder.parsed("prefix", config.config().messages().prefix());
        return MINI_MESSAGE.deserialize(template, TagResolver.resolver(prefix, TagResolver.resolver(placeholders)));
    }

    /**
     * The display name of {@code item} as a Component: the item's custom name if it has one, otherwise the vanilla
     * translatable name, which the client resolves in its own language.
     */
    public static Component itemName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        // Both checks are needed: hasDisplayName() can be true while displayName() still returns
        // null.
        if (meta != null && meta.hasDisplayName()) {
            Component name = meta.displayName();
            if (name != null) {
                return name;
            }
        }
        // The client translates this name, so each player sees their own language.
        return Component.translatable(item);
    }
}
