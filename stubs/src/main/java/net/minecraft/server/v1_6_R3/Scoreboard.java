// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): a server-side scoreboard.
package net.minecraft.server.v1_6_R3;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard
{
	private final Map<String, ScoreboardObjective> objectives = new HashMap<String, ScoreboardObjective>();

	public ScoreboardObjective registerObjective(String name, ScoreboardBaseCriteria criteria)
	{
		// A repeated name replaces the objective; Minecraft's Scoreboard throws instead.
		ScoreboardObjective objective = new ScoreboardObjective(name);
		objectives.put(name, objective);
		return objective;
	}

	public ScoreboardObjective getObjective(String name)
	{
		return objectives.get(name);
	}
}
