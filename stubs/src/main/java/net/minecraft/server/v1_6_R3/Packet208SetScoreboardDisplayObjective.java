// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): shows an objective in a
// display slot on the client (1 is the sidebar).
package net.minecraft.server.v1_6_R3;

public class Packet208SetScoreboardDisplayObjective extends Packet
{
	private final int slot;
	private final String name;

	public Packet208SetScoreboardDisplayObjective(int slot, ScoreboardObjective objective)
	{
		this.slot = slot;
		this.name = objective.name;
	}

	@Override
	void handle(PlayerConnection client)
	{
		if(slot == 1)
		{
			client.sidebar = name;
		}
	}
}
