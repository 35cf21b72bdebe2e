/*
 * Handles /hyperstats for players only. With no arguments it prints a help list of the plugin's
 * commands. With "scoreboard" it flips the per-player Stats.<name>.Scoreboard flag in config,
 * saves it, and adds or removes the stats scoreboard to match. PlayerListener and
 * Hyperstats.onEnable read the same flag, so a change made here lasts across joins and reloads.
 */
package me.evtavik.commands;

import me.evtavik.hyperstats.Hyperstats;
import me.evtavik.hyperstats.ScoreboardM;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HyperstatsCMD implements CommandExecutor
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
				if(pl.hasPermission("hyperstats.help"))
				{
					pl.sendMessage("§b[======== §6§l--Stats--§b ========]");
					pl.sendMessage("§b/ranking [Amount]");
					pl.sendMessage("§b/stats [Player]");
					pl.sendMessage("§b/setdeaths [Player] [Amount]");
					pl.sendMessage("§b/setkills [Player] [Amount]");
					pl.sendMessage("§b/hyperstats scoreboard");
				}
				else
				{
					s.sendMessage(ScoreboardM.replaceVars("Messages.noPermission"));
				}
			}
			else if(args[0].equalsIgnoreCase("scoreboard"))
			{
				if(pl.hasPermission("hyperstats.scoreboard"))
				{
					// A missing key reads as false, so a player with no entry lands in the enable
					// branch.
					if(plugin.getConfig().getBoolean("Stats." + pl.getName() + ".Scoreboard"))
					{
						pl.sendMessage(ScoreboardM.replaceVars("Messages.scoreboardDisable"));
						plugin.getConfig().set("Stats." + pl.getName() + ".Scoreboard", false);
						plugin.saveConfig();
						ScoreboardM.removeStatsSB(pl);
					}
					else
					{
						pl.sendMessage(ScoreboardM.replaceVars("Messages.scoreboardEnable"));
						plugin.getConfig().set("Stats." + pl.getName() + ".Scoreboard", true);
						plugin.saveConfig();
						ScoreboardM.createStatsSB(pl);
					}
				}
				else
				{
					s.sendMessage(ScoreboardM.replaceVars("Messages.noPermission"));
				}
			}
		}
		// Any other first argument falls through with no reply, and returning true keeps Bukkit
		// from printing the usage text.
		return true;
	}
}
