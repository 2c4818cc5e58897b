/*
 * Handles /autoitem by dispatching on a single subcommand, either toggle or reload, and replying
 * with config-defined MiniMessage text rendered through Messages. Toggle accepts only players
 * holding its permission and reports the new state. Reload requires its own permission, reloads
 * the ConfigService and reports success, the warning count or failure. Tab completion offers just
 * the subcommands whose permission the sender holds and that start with what was typed.
 */
package dev.drarerix.autoItem.command;

import dev.drarerix.autoItem.config.ConfigService;
import dev.drarerix.autoItem.config.PluginConfig;
import dev.drarerix.autoItem.feedback.Messages;
import dev.drarerix.autoItem.toggle.ToggleService;

import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * {@code /autoitem} — toggle and reload, each checked against its own permission.
 */
public final class AutoItemCommand implements TabExecutor {

  public static final String TOGGLE_PERMISSION = "autoitem.toggle";

  public static final String RELOAD_PERMISSION = "autoitem.reload";

  private final ConfigService config;
  private final ToggleService toggles;
  private final Messages messages;

  public AutoItemCommand(ConfigService config, ToggleService toggles, Messages messages) {
    this.config = config;
    this.toggles = toggles;
    this.messages = messages;
  }

  @Override
  public boolean onCommand(
      @NotNull CommandSender sender,
      @NotNull Command command,
      @NotNull String label,
      @NotNull String[] args) {
    // Read on each call, so texts changed by a reload apply to the next command.
    PluginConfig.Messages text = config.config().messages();
    // For example, "/autoitem Toggle" becomes "toggle", while "/autoitem toggle x" has two
    // arguments, becomes "" and falls to the usage reply.
    String sub = args.length == 1 ? args[0].toLowerCase(Locale.ROOT) : "";
    // Anything other than exactly one known subcommand shows the usage.
    switch (sub) {
      case "toggle" -> toggle(sender, text);
      case "reload" -> reload(sender, text);
      default -> sender.sendMessage(messages.render(text.usage()));
    }
    // Returning true keeps Bukkit from printing the plugin.yml usage on top of the reply already
    // sent.
    return true;
  }

  private void toggle(CommandSender sender, PluginConfig.Messages text) {
    if (sender instanceof Player player) {
      if (!player.hasPermission(TOGGLE_PERMISSION)) {
        sender.sendMessage(messages.render(text.noPermission()));
        return;
      }
      // Returns the state after flipping, which picks between the on and off messages.
      boolean enabled = toggles.toggle(player);
      sender.sendMessage(messages.render(enabled ? text.toggledOn() : text.toggledOff()));
    } else {
      // Toggle is a per-player concept; console/command blocks have no player identity to flip.
      sender.sendMessage(messages.render(text.playerOnly()));
    }
  }

  private void reload(CommandSender sender, PluginConfig.Messages text) {
    if (!sender.hasPermission(RELOAD_PERMISSION)) {
      sender.sendMessage(messages.render(text.noPermission()));
      return;
    }
    ConfigService.ReloadResult result = config.reload();
    // Reply with the messages of the config as it is after the reload.
    PluginConfig.Messages now = config.config().messages();
    // Any result that is not Ok counts as a failure.
    if (result instanceof ConfigService.ReloadResult.Ok ok) {
      sender.sendMessage(
          ok.warnings() == 0
              ? messages.render(now.reloaded())
              : messages.render(
                  now.reloadedWithWarnings(), Placeholder.unparsed("count", String.valueOf(ok.warnings()))));
    } else {
      sender.sendMessage(messages.render(now.reloadFailed()));
    }
  }

  @Override
  public List<String> onTabComplete(
      @NotNull CommandSender sender,
      @NotNull Command command,
      @NotNull String alias,
      @NotNull String[] args) {
    // Only the first argument completes; deeper positions get an empty list.
    if (args.length != 1) {
      return List.of();
    }
    String typed = args[0].toLowerCase(Locale.ROOT);
    // The permission checked is "autoitem." plus the name, which matches both permission
    // constants. For example, typing "r" while holding autoitem.reload yields [reload], and an
    // empty argument yields every permitted subcommand.
    return List.of("toggle", "reload").stream()
        .filter(sub -> sender.hasPermission("autoitem." + sub))
        .filter(sub -> sub.startsWith(typed))
        .toList();
  }
}
