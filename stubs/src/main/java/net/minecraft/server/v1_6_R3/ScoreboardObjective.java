// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): a named objective.
package net.minecraft.server.v1_6_R3;

public class ScoreboardObjective
{
	final String name;

	ScoreboardObjective(String name)
	{
		this.name = name;
	}
}
