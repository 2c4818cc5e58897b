package dev.drarerix.autoItem.feedback;

import dev.drarerix.autoItem.config.ConfigService;
import dev.drarerix.autoItem.config.PluginConfig;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Plays the configured sound and action bar message when something has been refilled. Re-reads the feedback settings on
 * every refill, so a reload takes effect without a restart.
 */
public final class FeedbackService {
    private final ConfigService config;
    private final Messages messages;

    public FeedbackService(ConfigService config, Messages messages) {
        this.config = config;
        this.messages = messages;
    }

    /**
     * The player just had a slot refilled with {@code moved}.
     */
    public void refilled(Player player, ItemStack moved) {
        // One PluginConfig read, so the sound settings and the message template come from the same
        // reload.
        PluginConfig current = config.config();
        PluginConfig.Feedback feedback = current.feedback();
        if (feedback.soundEnabled()) {
            // A key with no namespace resolves under "minecraft". A malformed key string makes
            // Key.key throw here, on every refill.
            player.playSound(Sound.sound(
                    Key.key(feedback.soundKey()),
                    Sound.Source.PLAYER,
                    feedback.soundVolume(),
                    feedback.soundPitch()));
        }
        if (feedback.actionBar()) {
            // The item name is offered as <item>, and templates that do not use it simply ignore
            // it.
            player.sendActionBar(messages.render(
                    current.messages().refilled(),
                    Placeholder.component("item", Messages.itemName(moved))));
        }
    }
}
