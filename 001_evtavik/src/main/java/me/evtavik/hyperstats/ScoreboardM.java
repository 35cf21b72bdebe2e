/*
 * Builds a per-player sidebar showing kills, deaths and a kill/death ratio, and can swap in an
 * empty board to hide it. Counts come from MySQL through IMySQL when Hyperstats.mysql is set, and
 * from the plugin config otherwise. Labels are read from config once, when the class loads, with &
 * turned into the § formatting prefix.
 */
package me.evtavik.hyperstats;

import me.evtavik.mysql.IMySQL;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class ScoreboardM {
	
	public static Hyperstats plugin = Hyperstats.instance;
	
	static char m2 = '\u2631';
	
	/**
	 * Static initializers run in order, so plugin is already set here. These lines need
	 * Hyperstats.instance and these config paths to exist before the class is first used.
	 */
	public static String SBHeader = replaceVars("Messages.Scoreboard.Header");
	public static String Deaths = replaceVars("Messages.Scoreboard.Deaths");
	public static String Kills = replaceVars("Messages.Scoreboard.Kills");
	public static String KDR = replaceVars("Messages.Scoreboard.KDR");
	public static void createStatsSB(Player pla) {
		if (Hyperstats.scoreboard){
			int d;
			int k;
			if (Hyperstats.mysql) {
				d = IMySQL.getDeaths(pla);
				k = IMySQL.getKills(pla);
			}else {
				d = plugin.getConfig().getInt("Stats." + pla.getName() + ".Deaths");
				k = plugin.getConfig().getInt("Stats." + pla.getName() + ".Kills");
			}
			double kd;
			if(d != 0){
				// This rounds to two decimals, and then the score keeps only the whole part. For
				// example, 7 kills and 3 deaths give 2.333, then 233.33, then 233, then 2.33,
				// which is shown as 2.
				kd = (double) k / d;
				kd = kd * 100;
				kd = Math.round(kd);
				kd = kd / 100;
			}else {
				// With no deaths, the ratio is the kill count itself.
				kd = k;
			}
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			Scoreboard board = manager.getNewScoreboard();
			// The header text serves as the objective name, and each label becomes a score entry
			// on it.
			Objective objective = board.registerNewObjective(SBHeader, "dummy");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			Score score = objective.getScore(Bukkit.getOfflinePlayer(Kills));
			score.setScore(k);
			Score score1 = objective.getScore(Bukkit.getOfflinePlayer(Deaths));
			score1.setScore(d);
			Score score2 = objective.getScore(Bukkit.getOfflinePlayer(KDR));
			score2.setScore((int)kd);
			pla.setScoreboard(board);
		}
	}
	public static void removeStatsSB(Player pla) {
		if (Hyperstats.scoreboard){
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			Scoreboard board = manager.getNewScoreboard();
			pla.setScoreboard(board);
		}
	}

    public static String replaceVars(String path)
    {
    	String str = plugin.getConfig().getString(path);
    	return str.replace("&", "§");
   
    }
}
