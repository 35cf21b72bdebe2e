/*
 * Keeps stats and scoreboards in step with play. On join it makes sure a MySQL account exists and
 * applies the per-player Scoreboard toggle. On a player-caused death it adds one death to the
 * victim and one kill to the killer, and on respawn it rebuilds the scoreboard. Counters follow
 * Hyperstats.mysql, while the toggle is always read from config.yml.
 */
package me.evtavik.hyperstats;

import me.evtavik.mysql.IMySQL;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerListener implements Listener
{
	public static Hyperstats plugin = Hyperstats.instance;
	
	@EventHandler
	public void respawn(PlayerRespawnEvent event)
	{
		Player pla = event.getPlayer();
		if(plugin.getConfig().getBoolean("Stats." + pla.getName() + ".Scoreboard"))
		{
			ScoreboardM.createStatsSB(pla);
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		Player pla = event.getPlayer();
		
		if(Hyperstats.mysql)
		{
			// A death count of -1 is taken to mean the player has no row yet.
			if(IMySQL.getDeaths(pla) == -1)
			{
				IMySQL.createAccount(pla);
			}
		}
		
		if(plugin.getConfig().isSet("Stats." + pla.getName() + ".Scoreboard"))
		{
			if(plugin.getConfig().getBoolean("Stats." + pla.getName() + ".Scoreboard"))
			{
				ScoreboardM.createStatsSB(event.getPlayer());
			}
		}
		else
		{
			// First-time players have no toggle, so it is switched on and saved here; later joins
			// keep whatever /hyperstats scoreboard set.
			plugin.getConfig().set("Stats." + pla.getName() + ".Scoreboard", true);
			plugin.saveConfig();
			ScoreboardM.createStatsSB(event.getPlayer());
		}
	}
	
	@EventHandler
	public void onPlayerDie(PlayerDeathEvent e)
	{
		if(!(e.getEntity() instanceof Player))
		{
			return;
		}
		// Deaths from mobs, the environment or anything without a player killer are not counted.
		if(!(e.getEntity().getKiller() instanceof Player))
		{
			return;
		}
		
		Player kpla = e.getEntity().getKiller();
		Player pla = e.getEntity();
		
		// The counters go to the MySQL table when that backend is active, else to config.yml.
		if(Hyperstats.mysql)
		{
			IMySQL.addDeath(pla);
			IMySQL.addKill(kpla);
		}
		else
		{
			int d = plugin.getConfig().getInt("Stats." + pla.getName() + ".Deaths");
			int k = plugin.getConfig().getInt("Stats." + kpla.getName() + ".Kills");
			plugin.getConfig().set("Stats." + pla.getName() + ".Deaths", d + 1);
			plugin.getConfig().set("Stats." + kpla.getName() + ".Kills", k + 1);
			plugin.saveConfig();
		}
		
		// Only the killer's scoreboard is rebuilt now; the victim's is rebuilt by the respawn
		// handler.
		if(plugin.getConfig().getBoolean("Stats." + kpla.getName() + ".Scoreboard"))
		{
			ScoreboardM.createStatsSB(kpla);
		}
	}
}
