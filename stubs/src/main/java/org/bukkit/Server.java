// Stand-in for Bukkit 1.6.4's org.bukkit.Server: what the plugins ask of the server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server
{
	PluginManager getPluginManager();

	Player[] getOnlinePlayers();

	OfflinePlayer[] getOfflinePlayers();

	OfflinePlayer getOfflinePlayer(String name);

	CommandSender getConsoleSender();

	PluginCommand getPluginCommand(String name);

	ScoreboardManager getScoreboardManager();
}
