// Stand-in for Bukkit 1.6.4's org.bukkit.scoreboard.ScoreboardManager.
package org.bukkit.scoreboard;

public class ScoreboardManager
{
	public Scoreboard getNewScoreboard()
	{
		return new Scoreboard();
	}
}
