// Stand-in for Bukkit 1.6.4's org.bukkit.event.entity.PlayerDeathEvent: a player died.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent
{
	private final Player player;

	public PlayerDeathEvent(Player player)
	{
		this.player = player;
	}

	public Player getEntity()
	{
		return player;
	}
}
