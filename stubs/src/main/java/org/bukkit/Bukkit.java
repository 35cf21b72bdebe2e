// Stand-in for Bukkit 1.6.4's org.bukkit.Bukkit: static access to the one running server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit
{
	private static Server server;

	public static void setServer(Server s)
	{
		// Any earlier server is replaced here; Bukkit's setServer throws once one is set.
		server = s;
	}

	public static Server getServer()
	{
		return server;
	}

	public static Player[] getOnlinePlayers()
	{
		return server.getOnlinePlayers();
	}

	public static OfflinePlayer[] getOfflinePlayers()
	{
		return server.getOfflinePlayers();
	}

	public static OfflinePlayer getOfflinePlayer(String name)
	{
		return server.getOfflinePlayer(name);
	}

	public static CommandSender getConsoleSender()
	{
		return server.getConsoleSender();
	}

	public static PluginCommand getPluginCommand(String name)
	{
		return server.getPluginCommand(name);
	}

	public static ScoreboardManager getScoreboardManager()
	{
		return server.getScoreboardManager();
	}
}
