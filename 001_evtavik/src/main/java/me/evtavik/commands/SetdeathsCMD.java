/*
 * Lets a permitted player overwrite another player's death count. It parses /setdeaths <player>
 * <amount> and confirms with the configured Messages.setDeaths text. It then writes the value to
 * MySQL or to config.yml depending on Hyperstats.mysql, and refreshes the target's scoreboard if
 * they are online. The target is looked up by name as an OfflinePlayer, so players who are not on
 * the server can be set too.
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

public class SetdeathsCMD implements CommandExecutor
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

			if(pl.hasPermission("hyperstats.setdeaths"))
			{
				// Both a name and an amount are needed; arguments beyond the second are ignored.
				if(args.length == 0 || args.length == 1)
				{
					pl.sendMessage(ScoreboardM.replaceVars("Messages.usageSetdeaths"));
				}
				else
				{
					try
					{
						int deathsnum = Integer.parseInt(args[1]);
						OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
						pl.sendMessage(plugin.getConfig().getString("Messages.setDeaths").replace("&", "§").replace("[int]", deathsnum + "").replace("[player]", target.getName()));
						if(Hyperstats.mysql)
						{
							IMySQL.setDeaths(target, deathsnum);
						}
						else
						{
							plugin.getConfig().set("Stats." + target.getName() + ".Deaths", deathsnum);
							plugin.saveConfig();
						}
						// An online target with scoreboards enabled gets theirs rebuilt, so the new
						// value shows at once.
						if(target.isOnline())
						{
							if(plugin.getConfig().getBoolean("Stats." + target.getName() + ".Scoreboard"))
							{
								ScoreboardM.createStatsSB(target.getPlayer());
							}
						}
					}
					catch(NumberFormatException nfe)
					{
						// Returning false makes Bukkit send the command's registered usage
						// message, e.g. for "/setdeaths name ten".
						return false;
					}
				}
			}
			else	
			{
				s.sendMessage(ScoreboardM.replaceVars("Messages.noPermission"));
			}
		}
		return true;
	}
}
