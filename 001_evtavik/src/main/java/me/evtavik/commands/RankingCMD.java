/*
 * Checks the /ranking argument and hands off to Hyperstats.showRanking, which does the lookup and
 * printing; only players with hyperstats.ranking may use it.
 */
package me.evtavik.commands;

import me.evtavik.hyperstats.Hyperstats;
import me.evtavik.hyperstats.ScoreboardM;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RankingCMD implements CommandExecutor
{
	public boolean onCommand(CommandSender s, Command cmd, String commandLabel, String[] args)
	{
		if(!(s instanceof Player))
		{
			s.sendMessage(ScoreboardM.replaceVars("Messages.noConsole"));
		}
		else
		{
			Player pl = (Player)s;
			
			if(pl.hasPermission("hyperstats.ranking"))
			{
				if(args.length == 0)
				{
					Hyperstats.showRanking(pl, 10);
				}
				else
				{
					try
					{
						int v = Integer.parseInt(args[0]);
						
						// Counts above 50 are refused, but there is no lower bound, so 0 or a
						// negative number prints just the frame with no rows.
						if(v > 50)
						{
							pl.sendMessage(ScoreboardM.replaceVars("Messages.onlyTop50"));
						}
						else
						{
							Hyperstats.showRanking(pl, v);
						}
					}
					catch(NumberFormatException e)
					{
						// A non-numeric argument, e.g. "/ranking top", falls back to the default
						// of 10.
						Hyperstats.showRanking(pl, 10);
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
