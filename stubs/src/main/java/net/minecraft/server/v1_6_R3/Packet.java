// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): a packet to a player's
// client, which changes what that client shows when it arrives.
package net.minecraft.server.v1_6_R3;

public abstract class Packet
{
	abstract void handle(PlayerConnection client);
}
