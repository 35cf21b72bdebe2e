// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): an objective's criteria.
package net.minecraft.server.v1_6_R3;

public class ScoreboardBaseCriteria
{
	public ScoreboardBaseCriteria(String name)
	{
	}
}
