// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): an entry's score in an
// objective.
package net.minecraft.server.v1_6_R3;

public class ScoreboardScore
{
	final ScoreboardObjective objective;
	final String entry;
	int score;

	public ScoreboardScore(Scoreboard scoreboard, ScoreboardObjective objective, String entry)
	{
		this.objective = objective;
		this.entry = entry;
	}

	public void setScore(int score)
	{
		this.score = score;
	}
}
