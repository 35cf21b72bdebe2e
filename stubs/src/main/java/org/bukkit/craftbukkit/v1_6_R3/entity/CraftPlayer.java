// Stand-in for CraftBukkit v1_6_R3's CraftPlayer: the stand-in server's players, online or known
// by name. Messages to a player are printed on the console as "[NAME] text".
package org.bukkit.craftbukkit.v1_6_R3.entity;

import net.minecraft.server.v1_6_R3.EntityPlayer;
import net.minecraft.server.v1_6_R3.PlayerConnection;

import org.bukkit.craftbukkit.v1_6_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer implements Player
{
	private final CraftServer server;
	private final String name;
	private final EntityPlayer handle = new EntityPlayer();
	public Player killer;

	public CraftPlayer(CraftServer server, String name)
	{
		this.server = server;
		this.name = name;
	}

	public EntityPlayer getHandle()
	{
		return handle;
	}

	public String getName()
	{
		return name;
	}

	public boolean isOnline()
	{
		return server.getOnline(name) == this;
	}

	public Player getPlayer()
	{
		return isOnline() ? this : null;
	}

	public void sendMessage(String message)
	{
		server.print("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission)
	{
		return server.isOp(name);
	}

	public Player getKiller()
	{
		return killer;
	}

	/** The client then shows the board's objectives, and the one in the SIDEBAR slot in its sidebar. */
	public void setScoreboard(Scoreboard board)
	{
		PlayerConnection client = handle.playerConnection;
		client.objectives.clear();
		client.sidebar = null;
		for(Objective objective : board.objectives)
		{
			client.objectives.put(objective.name, objective.scores);
			if(objective.slot == DisplaySlot.SIDEBAR)
			{
				client.sidebar = objective.name;
			}
		}
	}
}
