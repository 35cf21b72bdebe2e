// Stand-in for Minecraft 1.6.4's server internals (CraftBukkit v1_6_R3): a player's connection,
// holding what the player's client shows: its objectives and which one is in the sidebar.
package net.minecraft.server.v1_6_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerConnection
{
	public final Map<String, Map<String, Integer>> objectives = new LinkedHashMap<String, Map<String, Integer>>();
	public String sidebar;

	public void sendPacket(Packet packet)
	{
		packet.handle(this);
	}
}
