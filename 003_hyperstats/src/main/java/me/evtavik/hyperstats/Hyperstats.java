/*
 * Tracks per-player kills and deaths in the plugin config and serves them through chat commands.
 * On enable it registers the event listener, can wipe stored stats, and builds scoreboards through
 * ScoreboardM for online players whose Stats.<name>.Scoreboard flag is set; disable removes them
 * again. onCommand dispatches on the command label to show one player's stats, a sorted ranking
 * built by showRanking, help text, a scoreboard toggle, or setters that overwrite Kills or Deaths
 * and save the config at once. All data lives under Stats.<name>, keyed by player name, and each
 * stored change that an open scoreboard shows is followed by removing and recreating that board.
 */
package me.evtavik.hyperstats;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Hyperstats extends JavaPlugin {
	
	/**
	 * Copied from Config.Scoreboard on each enable, after any reset has forced that key to true.
	 */
	public static boolean scoreboard = false;
	/**
	 * Set first thing in onEnable; it stays null until the server enables the plugin.
	 */
	public static Hyperstats instance;
	
	public String stats = "";
	/**
	 * Sent whenever a non-player runs any command handled here.
	 */
	public String noconsole = ChatColor.RED + "This command can only be used by a player.";
	public String nopermission = ChatColor.RED + "You don't have permissions to do this.";
	
	/**
	 * The reset check runs after saveDefaultConfig, so on a first start the default file is in
	 * place before its ResetConfig flag is read.
	 */
	public void onEnable(){
		instance = this;
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new PlayerListener(), this);
		this.saveDefaultConfig();
		
		// The reset runs once: the flag is written back as false and saved, so the next enable
		// keeps stats. Setting Stats to null drops every player's kills, deaths and scoreboard
		// flag.
		if(getConfig().getBoolean("Config.ResetConfig")){
			getConfig().set("Config.ResetConfig", false);
			getConfig().set("Config.Scoreboard", true);
			getConfig().set("Stats", null);
			saveConfig();
			System.out.println("==> ==> ==> [HyperStats] Config resetted!");
		}
		
		scoreboard = getConfig().getBoolean("Config.Scoreboard");

		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[" + ChatColor.DARK_RED + "HyperStats" + ChatColor.RED + "] " + ChatColor.RED + "Enable Hyperstats" + ChatColor.DARK_RED + "...");
		
		// Players already online at enable get their scoreboards built here, each according to
		// their own stored flag.
		for(Player pl : Bukkit.getOnlinePlayers()){
			if(getConfig().getBoolean("Stats." + pl.getName() + ".Scoreboard")){
				ScoreboardM.createStatsSB(pl);
			}
		}
		
	}
	
	public void onDisable(){
		// Only players whose flag is set are cleared, matching those given a board on enable or by
		// the toggle.
		for(Player pl : Bukkit.getOnlinePlayers()){
			if(getConfig().getBoolean("Stats." + pl.getName() + ".Scoreboard")){
				ScoreboardM.removeStatsSB(pl);
			}
		}
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[" + ChatColor.DARK_RED + "HyperStats" + ChatColor.RED + "] " + ChatColor.RED + "Disable Hyperstats" + ChatColor.DARK_RED + "...");
	}
	
	/**
	 * Lists at most max players, best first; a max of zero or less prints only the banner, column
	 * titles and footer. Players without stored stats read as 0 kills and 0 deaths, since getInt
	 * falls back to 0 for a missing key.
	 */
	public void showRanking(Player pl, int max){
		OfflinePlayer OfflinePlayers[] = Bukkit.getServer().getOfflinePlayers();
		// One slot per known offline player, as the loop below writes them.
		String SpielerName[] = new String[OfflinePlayers.length];
		int Kills[] = new int[OfflinePlayers.length];
		int Death[] = new int[OfflinePlayers.length];
		int AnzahlSpieler = 0;
		int i;
		int j;
		int Kill_1;
		int Deaths_1;
		int Kill_2;
		int Deaths_2;
		int h;

		String s;
		
		// Every offline player is added, so AnzahlSpieler ends equal to OfflinePlayers.length.
		for(i=0;i<OfflinePlayers.length;i++){
			Kills[AnzahlSpieler] = getConfig().getInt("Stats." + OfflinePlayers[i].getName() + ".Kills");
			Death[AnzahlSpieler] = getConfig().getInt("Stats." + OfflinePlayers[i].getName() + ".Deaths");
			SpielerName[AnzahlSpieler] = OfflinePlayers[i].getName();
			AnzahlSpieler++;
		}
		
		// Sort by kills descending, ties broken by fewer deaths
		for(i=0;i<(AnzahlSpieler-1);i++){
			// Each outer pass leaves the best of the remaining slots in slot i, comparing every
			// later slot against it.
			for(j=1+i;j<AnzahlSpieler;j++){
				Kill_1 = Kills[i];
				Kill_2 = Kills[j];
				
				Deaths_1 = Death[i];
				Deaths_2 = Death[j];
				
				// Example: A with 5 kills and 2 deaths sits at i, B with 5 kills and 1 death at j;
				// kills tie and A has more deaths, so they swap and B ranks higher.
				if(Kill_1<Kill_2 || (Kill_1==Kill_2 && Deaths_1>Deaths_2)){
					// All three arrays are swapped together so each name keeps its own kills and
					// deaths.
					h = Death[j];
					Death[j] = Death[i];
					Death[i] = h;
					
					h = Kills[j];
					Kills[j] = Kills[i];
					Kills[i] = h;
					
					String n = SpielerName[j];
					SpielerName[j] = SpielerName[i];
					SpielerName[i] = n;
				}
			}
		}
		char f = '\u2694';
		pl.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + f + ChatColor.AQUA + "]===========[ " + ChatColor.GOLD + ChatColor.BOLD + "Ranking " + ChatColor.AQUA + "]===========[" + ChatColor.GOLD + f + ChatColor.AQUA + "]");
		// Column titles use field widths matched to the row format below.
		s = String.format(ChatColor.GOLD + "%-5s   " + ChatColor.GOLD + "%6s     " + ChatColor.GOLD + "%6s " + ChatColor.GOLD + "%7s        " + ChatColor.GOLD + "%-16s", "Rank", "Kills", "Deaths", "KDR", "Name");
		pl.sendMessage(s);
		for(i=0;i<AnzahlSpieler && i<max;i++){
			double kd;
			// With zero deaths the ratio is just the kill count, avoiding division by zero.
			// Otherwise it is rounded to two places: 7 kills and 3 deaths give 2.333..., times 100
			// is 233.33, rounded to 233, divided back to 2.33.
			if(Death[i] == 0) kd = Kills[i]; else {
				double d = Death[i];
				double k = Kills[i];
				kd = (k/d);
				kd = (kd*100);
				kd = Math.round(kd);
				kd = (kd/100);
			}
			// %7.2f always prints two decimals, so a zero-death player with 5 kills shows 5.00;
			// ranks are shown starting at 1.
			s = String.format(ChatColor.AQUA + "#%-5d " + ChatColor.AQUA + "%6d    " + ChatColor.AQUA + "%6d     " + ChatColor.AQUA + "%7.2f       " + ChatColor.AQUA + "%-16s", (i+1), Kills[i], Death[i], kd, SpielerName[i]);
			pl.sendMessage(s);
		}
		pl.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + f + ChatColor.AQUA + "]================================[" + ChatColor.GOLD + f + ChatColor.AQUA + "]");
	}
	
	/**
	 * Returns false only when a set amount is not a number.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Every branch below casts sender to Player, so non-players are stopped here and the
		// method still returns true.
		if(!(sender instanceof Player)){
			sender.sendMessage(noconsole);
		} else {
			if(commandLabel.equalsIgnoreCase("stats")){
				char m1 = '\u2694';
				char m2 = '\u2630';
				Player pl = (Player)sender;
				// With no argument the sender sees their own stats; any argument names another
				// player and needs the separate others permission.
				if(args.length == 0) {
					if(!pl.hasPermission("hyperstats.stats")){
						sender.sendMessage(nopermission);
					} else {
						// Counts are read as int and widened to double so the division is not
						// integer division; the (int) casts when printing drop the trailing .0.
						double d = getConfig().getInt("Stats." + pl.getName() + ".Deaths");
						double k = getConfig().getInt("Stats." + pl.getName() + ".Kills");
						double kd;
						if(d != 0) {
							kd = (k/d);
							kd = kd*100;
							kd = Math.round(kd);
							kd = kd/100;
						} else {
							kd = k;
						}
						pl.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + m2 + m1 + m2 + " " + ChatColor.AQUA + "[" + pl.getName() + " " + ChatColor.GOLD + "|" + ChatColor.AQUA + " Stats] " + ChatColor.GOLD + m2 + m1 + m2 + ChatColor.AQUA + "]");
						pl.sendMessage(ChatColor.GOLD + "Kills: " + ChatColor.AQUA + (int)k + " " + ChatColor.GOLD + "| Deaths: " + ChatColor.AQUA + (int)d + " " + ChatColor.GOLD + "| K/D: " + ChatColor.AQUA + kd);
					}
				} else {
					if(!pl.hasPermission("hyperstats.stats.others")){
						sender.sendMessage(nopermission);
					} else {
						// Only the first argument is used; any further ones are ignored.
						OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
						double d = getConfig().getInt("Stats." + target.getName() + ".Deaths");
						double k = getConfig().getInt("Stats." + target.getName() + ".Kills");
						double kd;
						if(d != 0) {
							kd = (k/d);
							kd = kd*100;
							kd = Math.round(kd);
							kd = kd/100;
						} else {
							kd = k;
						}
						pl.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + m2 + m1 + m2 + " " + ChatColor.AQUA + "[" + target.getName() + " " + ChatColor.GOLD + "|" + ChatColor.AQUA + " Stats] " + ChatColor.GOLD + m2 + m1 + m2 + ChatColor.AQUA + "]");
						pl.sendMessage(ChatColor.GOLD + "Kills: " + ChatColor.AQUA + (int)k + " " + ChatColor.GOLD + "| Deaths: " + ChatColor.AQUA + (int)d + " " + ChatColor.GOLD + "| K/D: " + ChatColor.AQUA + kd);
					}
				}
			} else if(commandLabel.equalsIgnoreCase("ranking")){
				int v;
				Player pl = (Player)sender;
				if(pl.hasPermission("hyperstats.ranking")){
					// Shows 10 rows by default; an amount that is not a number or does not fit in
					// an int also falls back to 10.
					if(args.length == 0){
						showRanking(pl, 10);
					} else {
						try{
							v = Integer.parseInt(args[0]);
							showRanking(pl, v);
						} catch(NumberFormatException e){
							showRanking(pl, 10);
						}
					}
				} else {
					sender.sendMessage(nopermission);
				}
			} else if(commandLabel.equalsIgnoreCase("setkills")){
				Player pl = (Player)sender;
				if(pl.hasPermission("hyperstats.setkills")){
					// Fewer than two arguments only prints usage; arguments past the second are
					// ignored.
					if(args.length == 0 || args.length == 1){
						pl.sendMessage(ChatColor.AQUA + "Usage: " + ChatColor.RED + "'/setkills [Player] [Amount]'");
					} else {
						try {
							// The amount is parsed before the target is looked up, so a bad number
							// changes nothing and sends only the error line.
							int killsnum = Integer.parseInt(args[1]);
							OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
				            pl.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + ChatColor.BOLD + "HyperStats" + ChatColor.AQUA + "] The kills of " + ChatColor.GOLD + ChatColor.BOLD + target.getName() + " " + ChatColor.AQUA + "were set to " + ChatColor.GOLD + ChatColor.BOLD + "(" + killsnum + ")");
				            // The value replaces the stored count rather than adding to it, and
				            // saveConfig writes it to disk straight away.
				            getConfig().set("Stats." + target.getName() + ".Kills", killsnum);
				        	this.saveConfig();
	                        // Only an online target with the scoreboard flag set has a board to
	                        // refresh; it is removed and recreated so it shows the new count.
	                        if (target.isOnline() && getConfig().getBoolean("Stats." + target.getName() + ".Scoreboard")) {
	                        	Player targetPlayer = target.getPlayer();
	                        	ScoreboardM.removeStatsSB(targetPlayer);
	                        	ScoreboardM.createStatsSB(targetPlayer);
	                        }
				        } catch(NumberFormatException nfe) {
				        	pl.sendMessage(ChatColor.RED + "You have to use a number.");
				            return false;
				        }
					}
				} else {
					sender.sendMessage(nopermission);
				}
			} else if(commandLabel.equalsIgnoreCase("setdeaths")){
				Player pl = (Player)sender;
				if (pl.hasPermission("hyperstats.setdeaths")) {
					if (args.length == 0 || args.length == 1) {
						pl.sendMessage(ChatColor.AQUA + "Usage: " + ChatColor.RED + "'/setdeaths [Player] [Amount]'");
					} else {
						try {
							int deathsnum = Integer.parseInt(args[1]);
							OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
				            pl.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + ChatColor.BOLD + "HyperStats" + ChatColor.AQUA + "] The deaths of " + ChatColor.GOLD + ChatColor.BOLD + target.getName() + " " + ChatColor.AQUA + "were set to " + ChatColor.GOLD + ChatColor.BOLD + "(" + deathsnum + ")");
				            // Same flow as setkills, writing Deaths instead of Kills.
				            getConfig().set("Stats." + target.getName() + ".Deaths", deathsnum);
				        	this.saveConfig();
	                        if (target.isOnline() && getConfig().getBoolean("Stats." + target.getName() + ".Scoreboard")) {
	                        	Player targetPlayer = target.getPlayer();
	                        	ScoreboardM.removeStatsSB(targetPlayer);
	                        	ScoreboardM.createStatsSB(targetPlayer);
	                        }
				        } catch(NumberFormatException nfe) {
				        	pl.sendMessage(ChatColor.RED + "You have to use a number.");
				            return false;
				        }
					}
				} else {
					sender.sendMessage(nopermission);
				}
			} else if (commandLabel.equalsIgnoreCase("hyperstats")){
				Player pl = (Player)sender;
				// Help needs its own permission; a first argument other than scoreboard sends
				// nothing and still returns true.
				if (args.length == 0){
					if (pl.hasPermission("hyperstats.help")) {
						pl.sendMessage(ChatColor.AQUA + "[======== " + ChatColor.GOLD + ChatColor.BOLD + "--Stats--" + ChatColor.AQUA + " ========]");
						pl.sendMessage(ChatColor.AQUA + "/ranking [Amount]");
						pl.sendMessage(ChatColor.AQUA + "/stats [Player]");
						pl.sendMessage(ChatColor.AQUA + "/setdeaths [Player] [Amount]");
						pl.sendMessage(ChatColor.AQUA + "/setkills [Player] [Amount]");
						pl.sendMessage(ChatColor.AQUA + "/hyperstats scoreboard");
					} else {
						sender.sendMessage(nopermission);
					}
				} else if (args[0].equalsIgnoreCase("scoreboard")){
					if (pl.hasPermission("hyperstats.scoreboard")) {
						// The stored flag decides which way the toggle goes, and it is saved
						// before the board changes, so a later enable restores the same state.
						if (getConfig().getBoolean("Stats." + pl.getName() + ".Scoreboard")) {
							pl.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + ChatColor.BOLD + "HyperStats" + ChatColor.AQUA + "] Scoreboard disabled!");
							getConfig().set("Stats." + pl.getName() + ".Scoreboard", false);
		                    saveConfig();
		                    ScoreboardM.removeStatsSB(pl);
						} else {
							pl.sendMessage(ChatColor.AQUA + "[" + ChatColor.GOLD + ChatColor.BOLD + "HyperStats" + ChatColor.AQUA + "] Scoreboard enabled!");
							getConfig().set("Stats." + pl.getName() + ".Scoreboard", true);
		                    saveConfig();
		                    ScoreboardM.createStatsSB(pl);
						}
					} else {
						sender.sendMessage(nopermission);
					}
				}	
			}
		}
	// Every path except a non-numeric set amount ends here, so only that case returns false.
	return true;
	}
}
