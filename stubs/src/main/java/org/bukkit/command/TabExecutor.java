// Stand-in for the Paper API: only the members AutoItem and bStats call.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
