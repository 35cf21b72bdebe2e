// Stand-in for Bukkit 1.6.4's org.bukkit.OfflinePlayer: a player known by name, online or not.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer
{
	String getName();

	boolean isOnline();

	Player getPlayer();
}
