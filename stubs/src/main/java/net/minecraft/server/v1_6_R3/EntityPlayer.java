// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): the server's player entity.
package net.minecraft.server.v1_6_R3;

public class EntityPlayer
{
	public final PlayerConnection playerConnection = new PlayerConnection();
}
