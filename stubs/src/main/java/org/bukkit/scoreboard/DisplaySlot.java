// Stand-in for Bukkit 1.6.4's org.bukkit.scoreboard.DisplaySlot.
package org.bukkit.scoreboard;

public enum DisplaySlot
{
	/**
	 * Only SIDEBAR; Bukkit also has BELOW_NAME and PLAYER_LIST.
	 */
	SIDEBAR
}
