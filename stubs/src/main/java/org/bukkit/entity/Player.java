// Stand-in for Bukkit 1.6.4's org.bukkit.entity.Player: an online player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends OfflinePlayer, CommandSender
{
	Player getKiller();

	void setScoreboard(Scoreboard board);
}
