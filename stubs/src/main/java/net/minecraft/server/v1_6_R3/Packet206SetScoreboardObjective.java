// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): creates (mode 0) or
// removes (mode 1) an objective on the client.
package net.minecraft.server.v1_6_R3;

import java.util.LinkedHashMap;

public class Packet206SetScoreboardObjective extends Packet
{
	private final String name;
	private final int mode;

	public Packet206SetScoreboardObjective(ScoreboardObjective objective, int mode)
	{
		this.name = objective.name;
		this.mode = mode;
	}

	@Override
	void handle(PlayerConnection client)
	{
		if(mode == 0)
		{
			client.objectives.put(name, new LinkedHashMap<String, Integer>());
		}
		else if(mode == 1)
		{
			client.objectives.remove(name);
			if(name.equals(client.sidebar))
			{
				client.sidebar = null;
			}
		}
	}
}
