// Stand-in for Bukkit 1.6.4's org.bukkit.scoreboard.Objective: named scores shown in a display slot.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective
{
	public final String name;
	public final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	public DisplaySlot slot;

	Objective(String name)
	{
		this.name = name;
	}

	/**
	 * Other objectives keep this slot, unlike Bukkit.
	 */
	public void setDisplaySlot(DisplaySlot slot)
	{
		this.slot = slot;
	}

	public Score getScore(OfflinePlayer entry)
	{
		return new Score(this, entry.getName());
	}
}
