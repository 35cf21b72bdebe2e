/*
 * Plugin entry point and shared state. onEnable loads config.yml, chooses MySQL or config storage,
 * registers the listener and the five command executors, restores scoreboards for players already
 * online and starts Metrics. The static mysql flag set here steers every read and write in the
 * commands and the listener. showRanking prints a leaderboard, either by sorting all known
 * players' config counters in memory or by querying the hstats table.
 */
package me.evtavik.hyperstats;

import java.io.IOException;
import java.sql.ResultSet;

import me.evtavik.commands.HyperstatsCMD;
import me.evtavik.commands.RankingCMD;
import me.evtavik.commands.SetdeathsCMD;
import me.evtavik.commands.SetkillsCMD;
import me.evtavik.commands.StatsCMD;
import me.evtavik.mysql.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class Hyperstats extends JavaPlugin
{
	public static boolean scoreboard = false;
	/**
	 * Stays false unless Config.MySQL is true and MySQL.connect() succeeds, so a failed connection
	 * leaves everything on config storage.
	 */
	public static boolean mysql = false;
	public static Hyperstats instance;

	public void onEnable()
	{
		// This must come first, because PlayerListener's static field and the command classes'
		// plugin fields copy Hyperstats.instance when they are initialized in the steps below.
		instance = this;
		
		this.saveDefaultConfig();
		scoreboard = getConfig().getBoolean("Config.Scoreboard");
		mysql = getConfig().getBoolean("Config.MySQL");
		if(mysql)
		{
			if(!MySQL.connect())
			{
				mysql = false;
			}
		}
		
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
		
		Bukkit.getPluginCommand("setkills").setExecutor(new SetkillsCMD());
		Bukkit.getPluginCommand("setdeaths").setExecutor(new SetdeathsCMD());
		Bukkit.getPluginCommand("stats").setExecutor(new StatsCMD());
		Bukkit.getPluginCommand("ranking").setExecutor(new RankingCMD());
		Bukkit.getPluginCommand("hyperstats").setExecutor(new HyperstatsCMD());
		
		// Online players get their scoreboard back after a reload, where their per-player
		// Scoreboard toggle is on.
		for(Player pl : Bukkit.getOnlinePlayers())
		{
			if(getConfig().getBoolean("Stats." + pl.getName() + ".Scoreboard"))
			{
				ScoreboardM.createStatsSB(pl);
			}
		}
		
		// An IOException from Metrics is swallowed so that enabling still finishes.
		try
		{
			Metrics metrics = new Metrics(this);
		    metrics.start();
		}
		catch(IOException e)
		{
		}

		Bukkit.getConsoleSender().sendMessage("§c[§4HyperStats§c] §cEnable Hyperstats§4...");
	}

	public void onDisable()
	{
		Bukkit.getConsoleSender().sendMessage("§c[§4HyperStats§c] §cDisable Hyperstats§4...");
		MySQL.close();
	}
	
	@SuppressWarnings("deprecation")
	public static void showRanking(Player pl, int max)
	{
		// In config mode each offline player's counters are copied into three parallel arrays that
		// share one index, then sorted in place.
		if(!mysql)
		{
		    OfflinePlayer[] OfflinePlayers = Bukkit.getServer().getOfflinePlayers();
		    String SpielerName[] = new String [OfflinePlayers.length];
		    int Kills[] = new int [OfflinePlayers.length];
		    int Death[] = new int [OfflinePlayers.length];
		   
		    
		    int i = 0;
		    
		    int AnzahlSpieler = 0;
		    
		    
		    for(i=0; i < OfflinePlayers.length; i ++)
		    {
		    	Kills[AnzahlSpieler] = instance.getConfig().getInt("Stats." + OfflinePlayers[i].getName() + ".Kills");
		    	Death[AnzahlSpieler] = instance.getConfig().getInt("Stats." + OfflinePlayers[i].getName() + ".Deaths");
		    	SpielerName[AnzahlSpieler] = OfflinePlayers[i].getName();
		    	AnzahlSpieler++;
		    }
		 
		    // An exchange sort compares each position i with every later j and swaps when j has
		    // more kills, or equal kills and fewer deaths. After pass i, position i holds the best
		    // remaining entry. All three arrays swap together so name, kills and deaths stay
		    // aligned. E.g. (5 kills, 2 deaths) ranks above (5, 4) and below (6, 9).
		    for(i=0; i<AnzahlSpieler-1; i++){
		        for(int j=i+1; j<AnzahlSpieler; j++){
		            int Kill_1 = Kills[i];
		            int Kill_2 = Kills[j];
		            int Deaths_1 = Death[i];
		            int Deaths_2 = Death[j];
		            if(Kill_1 < Kill_2 || (Kill_1 == Kill_2 && Deaths_1 > Deaths_2)){
		                int h=Death[j]; Death[j]=Death[i]; Death[i]=h;
		                h=Kills[j]; Kills[j]=Kills[i]; Kills[i]=h;
		                String s=SpielerName[j]; SpielerName[j]=SpielerName[i]; SpielerName[i]=s;
		            }
		        }
		    }
		 
		    char f = '\u2694';
		    // The bracketed number in the header is the total of known players, not the number of
		    // rows printed.
		    pl.sendMessage("§b[§6"+f+"§b]===========[ §6§lRanking §b]===========[§6"+f+"§b] §b[§6" + AnzahlSpieler + "§b]");
		    String s = String.format("§6%-5s   §6%6s     §6%6s §6%7s        §6%-16s", "Rank", "Kills", "Deaths", "KDR", "Name");
		    pl.sendMessage(s);
		 
		    double kd, d, k;
		    // Prints min(player count, max) rows; KDR uses the same round-to-hundredths scaling,
		    // with kills alone when deaths are 0.
		    for(i=0;i<AnzahlSpieler && i < max;i++)
		    {
		    	if(Death[i] == 0)
		    	{
		    		kd = Kills[i];
		    	}
		    	else
		    	{
		    		d = Death[i];
		    		k = Kills[i];
		    		kd = k / d;
		    		kd = kd * 100;
		    		kd = Math.round(kd);
		    		kd = kd / 100;
		    	}
		    	s = String.format("§b#%-5d §b%6d    §b%6d     §b%7.2f       §b%-16s", i + 1, Kills[i], Death[i], kd, SpielerName[i]);
		    	pl.sendMessage(s);
		    }
		    
		    pl.sendMessage("§b[§6"+f+"§b]================================[§6"+f+"§b]");
		}
		else
		{
			int i = 1;
			try 
			{
				double kd, d, k;
				// max comes from an int parsed by RankingCMD or from the fixed default, so only a
				// number is concatenated into this query; below 0 it lists no rows, as in config mode.
				ResultSet rs = MySQL.Query("SELECT `Name`, `Deaths`, `Kills` FROM hstats ORDER BY Kills DESC LIMIT " + Math.max(max, 0) + ";");
				pl.sendMessage("§b[§60§b]===========[ §6§lRanking §b]===========[§60§b] §b[§6" + Bukkit.getOfflinePlayers().length + "§b]");
				String s = String.format("§6%-5s   §6%6s     §6%6s §6%7s        §6%-16s", "Rank", "Kills", "Deaths", "KDR", "Name");
				pl.sendMessage(s);
				String n;
				// Rows arrive sorted by Kills alone, so equal kill counts come in the database's
				// order rather than being ordered by deaths as in the config branch.
				while(rs.next())
				{
			        n = rs.getString(1);
			        k = rs.getInt(3);
			        d = rs.getInt(2);
			        
			        if(d == 0)
			        {
			        	kd = k;
			        }
			        else
			        {
			        	kd = k / d;
			        	kd = kd * 100;
				    	kd = Math.round(kd);
				    	kd = kd / 100;
			        }
			        
			        s = String.format("§b#%-5d §b%6d    §b%6d     §b%7.2f       §b%-16s", i++, (int)k, (int)d, kd, n);
			    	pl.sendMessage(s);
			    }
				pl.sendMessage("§b[§60§b]================================[§60§b]");
				rs.close();
			} 
			catch (Exception err) 
			{
				// Any failure is only printed to standard output, and the player keeps whatever
				// lines were sent before it.
				System.out.println("Fehler: " + err);
			}
		}
	}
}
