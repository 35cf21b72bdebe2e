/*
 * Shows kill, death and kill/death figures for the calling player (/stats, permission
 * hyperstats.stats) or for any named player (/stats <name>, permission hyperstats.stats.others).
 * Both branches read the counters from MySQL or config.yml according to Hyperstats.mysql and
 * compute a two-decimal ratio. They then print each line of the Messages.Stats list with [kills],
 * [deaths], [kdr] and [player] filled in.
 */
package me.evtavik.commands;

import me.evtavik.hyperstats.Hyperstats;
import me.evtavik.hyperstats.ScoreboardM;
import me.evtavik.mysql.IMySQL;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCMD implements CommandExecutor
{
	public Hyperstats plugin = Hyperstats.instance;

	public boolean onCommand(CommandSender s, Command cmd, String commandLabel, String[] args)
	{
		if(!(s instanceof Player))
		{
			s.sendMessage(ScoreboardM.replaceVars("Messages.noConsole"));
		}
		else
		{
			Player pl = (Player)s;

			if(args.length == 0)
			{
				if(pl.hasPermission("hyperstats.stats"))
				{
					int d;
					int k;
					
					if(Hyperstats.mysql)
					{
						d = IMySQL.getDeaths(pl);
						k = IMySQL.getKills(pl);
					}
					else
					{
						d = plugin.getConfig().getInt("Stats." + pl.getName() + ".Deaths");
						k = plugin.getConfig().getInt("Stats." + pl.getName() + ".Kills");
					}
					
					double kd;
					// The ratio is rounded to two places by scaling: 7 kills and 3 deaths give
					// 2.333…, times 100 is 233.33, rounded to 233, divided back to 2.33. With no
					// deaths the kill count is shown instead, since dividing by zero would give
					// Infinity or NaN.
					if(d != 0)
					{
						kd = (double) k / d;
						kd = kd * 100;
						kd = Math.round(kd);
						kd = kd / 100;
					}
					else
					{
						kd = k;
					}
					// The list is fetched again on every pass, and an empty or missing
					// Messages.Stats list sends nothing.
					int c = plugin.getConfig().getStringList("Messages.Stats").size();
					for(int i = 0; i < c; i++)
					{
						pl.sendMessage(plugin.getConfig().getStringList("Messages.Stats").get(i).replace("&", "§").replace("[kills]", k+"").replace("[deaths]", d+"").replace("[kdr]", kd+"").replace("[player]", pl.getName()));
					}
				}
				else
				{
					s.sendMessage(ScoreboardM.replaceVars("Messages.noPermission"));
				}
			}
			else
			{
				if(pl.hasPermission("hyperstats.stats.others"))
				{
					// Any name resolves to an OfflinePlayer, so in config mode an unknown name
					// shows 0 kills and 0 deaths.
					OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
					int d;
					int k;
					
					if(Hyperstats.mysql)
					{
						d = IMySQL.getDeaths(target);
						k = IMySQL.getKills(target);
					}
					else
					{
						d = plugin.getConfig().getInt("Stats." + target.getName() + ".Deaths");
						k = plugin.getConfig().getInt("Stats." + target.getName() + ".Kills");
					}
					
					double kd;
					if(d != 0)
					{
						kd = (double) k / d;
						kd = kd * 100;
						kd = Math.round(kd);
						kd = kd / 100;
					}
					else
					{
						kd = k;
					}
					int c = plugin.getConfig().getStringList("Messages.Stats").size();
					for(int i = 0; i < c; i++)
					{
						pl.sendMessage(plugin.getConfig().getStringList("Messages.Stats").get(i).replace("&", "§").replace("[kills]", k+"").replace("[deaths]", d+"").replace("[kdr]", kd+"").replace("[player]", target.getName()));
					}
				}
				else
				{
					s.sendMessage(ScoreboardM.replaceVars("Messages.noPermission"));
				}
			}
		}
		return true;
	}
}
