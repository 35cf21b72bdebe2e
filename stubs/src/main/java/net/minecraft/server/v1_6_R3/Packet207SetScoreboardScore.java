// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): sets (mode 0) an entry's
// score on the client.
package net.minecraft.server.v1_6_R3;

import java.util.Map;

public class Packet207SetScoreboardScore extends Packet
{
	private final String objective;
	private final String entry;
	private final int score;
	private final int mode;

	/**
	 * Ignores mode 1, Minecraft's score removal.
	 */
	public Packet207SetScoreboardScore(ScoreboardScore score, int mode)
	{
		this.objective = score.objective.name;
		this.entry = score.entry;
		this.score = score.score;
		this.mode = mode;
	}

	@Override
	void handle(PlayerConnection client)
	{
		Map<String, Integer> scores = client.objectives.get(objective);
		if(scores != null && mode == 0)
		{
			scores.put(entry, score);
		}
	}
}
