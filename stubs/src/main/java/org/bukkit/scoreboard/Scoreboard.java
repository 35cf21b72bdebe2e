// Stand-in for Bukkit 1.6.4's org.bukkit.scoreboard.Scoreboard: a set of objectives that
// Player.setScoreboard shows to a player.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard
{
	public final List<Objective> objectives = new ArrayList<Objective>();

	/**
	 * Duplicate names are accepted here; Bukkit throws.
	 */
	public Objective registerNewObjective(String name, String criteria)
	{
		Objective objective = new Objective(name);
		objectives.add(objective);
		return objective;
	}
}
