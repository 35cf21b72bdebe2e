/*
 * Keeps per-player kill and death counts under Stats.<name> in the plugin's config and serves the
 * stats, ranking, setkills, setdeaths and hyperstats commands. onEnable publishes the shared
 * instance that PlayerListener and ScoreboardM read through their static plugin fields. It then
 * loads or resets the config and caches the global sidebar switch in scoreboard. Commands read
 * counts straight from the config and write changes with saveConfig. After a change they rebuild
 * the target's sidebar through ScoreboardM when that player has it turned on. The K/D ratio is
 * always kills divided by deaths rounded to two places, or plain kills when deaths are zero.
 */
package me.evtavik.hyperstats;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Hyperstats extends JavaPlugin
{

    public String noconsole = "§cDieser Befehl kann nur von einem Spieler benutzt werden.";
    public String nopermission = "§cDu hast keine Rechte um diesen Befehl auszuführen.";
    /**
     * Global sidebar switch, copied from Config.Scoreboard on each enable; ScoreboardM's methods
     * send nothing while it is false, whatever the per-player flags say.
     */
    public static boolean scoreboard = false;
    public static Hyperstats instance;

    @Override
    public void onEnable()
    {
        // Must come before new PlayerListener() and any ScoreboardM call, because their static
        // plugin fields capture this value when each class is first initialised and would
        // otherwise stay null.
        instance = this;
        getServer().getPluginManager().registerEvents(new PlayerListener(),this);
        // Writes the bundled config.yml only if none exists, so getConfig below sees either the
        // saved or the default values.
        saveDefaultConfig();
        // A reset wipes the whole Stats section, including every player's counts and sidebar
        // flags, and turns the global sidebar back on. It clears its own flag so the reset runs
        // only once.
        if(getConfig().getBoolean("Config.ResetConfig"))
        {
            getConfig().set("Config.ResetConfig", false);
            getConfig().set("Config.Scoreboard", true);
            getConfig().set("Stats", null);
            saveConfig();
            System.out.println("==> ==> ==> [HyperStats] Config wurde zurückgesetzt!");
        }
        // Read after the reset so that an enable which resets starts with the sidebar on.
        scoreboard = getConfig().getBoolean("Config.Scoreboard");
        Bukkit.getConsoleSender().sendMessage("§c[§4HyperStats§c] §cHyperstats wird aktiviert§4...");
        // Players who are already online when the plugin enables get their sidebar here, since the
        // join handler only covers later joins.
        for(Player pl : Bukkit.getOnlinePlayers())
        {
            if(getConfig().getBoolean("Stats." + pl.getName() + ".Scoreboard"))
            {
                ScoreboardM.createStatsSB(pl);
            }
        }
    }

    @Override
    public void onDisable()
    {
        // Takes down the sidebar of each online player who has it turned on; removeStatsSB sends
        // nothing when the global switch is off.
        for(Player pl : Bukkit.getOnlinePlayers())
        {
            if(getConfig().getBoolean("Stats." + pl.getName() + ".Scoreboard"))
            {
                ScoreboardM.removeStatsSB(pl);
            }
        }
        Bukkit.getConsoleSender().sendMessage("§c[§4HyperStats§c] §cHyperstats wird deaktiviert§4...");
    }

    /**
     * Sends pl a table of up to max players, ordered by kills descending and, on equal kills, by
     * fewer deaths. Every offline player the server knows is included, and missing config entries
     * count as 0 kills and 0 deaths. A max of 0 or less prints only the header and footer lines.
     */
    public void showRanking(Player pl, int max)
    {
        String SpielerName[] = new String[900000];
        int Kills[] = new int[900000];
        int Death[] = new int[900000];
        int AnzahlSpieler = 0;
        OfflinePlayer[] OfflinePlayers = Bukkit.getServer().getOfflinePlayers();
        for (int i = 0; i < OfflinePlayers.length; i++)
        {
            // getInt returns 0 for a name with no Stats entry.
            Kills[AnzahlSpieler] = getConfig().getInt("Stats." + OfflinePlayers[i].getName() + ".Kills");
            Death[AnzahlSpieler] = getConfig().getInt("Stats." + OfflinePlayers[i].getName() + ".Deaths");
            SpielerName[AnzahlSpieler] = OfflinePlayers[i].getName();
            AnzahlSpieler++;
        }
        // Exchange sort on three parallel arrays: position i is compared with every later j and
        // swapped whenever j ranks higher, so all three arrays are swapped together to keep name,
        // kills and deaths aligned. Example: A (5 kills, 2 deaths), B (5, 1), C (8, 4) ends as C,
        // B, A.
        for (int i = 0; i < AnzahlSpieler - 1; i++)
        {
            for (int j = i + 1; j < AnzahlSpieler; j++)
            {
                int Kill_1 = Kills[i];
                int Kill_2 = Kills[j];
                int Deaths_1 = Death[i];
                int Deaths_2 = Death[j];
                if (Kill_1 < Kill_2 || (Kill_1 == Kill_2 && Deaths_1 > Deaths_2))
                {
                    int h = Death[j];
                    Death[j] = Death[i];
                    Death[i] = h;

                    h = Kills[j];
                    Kills[j] = Kills[i];
                    Kills[i] = h;

                    String s = SpielerName[j];
                    SpielerName[j] = SpielerName[i];
                    SpielerName[i] = s;
                }
            }
        }
        char f = '\u2694';
        pl.sendMessage("§b[§6" + f + "§b]===============[ §6§lRanking §b]===============[§6" + f + "§b]");
        // The column widths match the row format below so the headings sit over their values.
        String s = String.format("§6%-5s   §6%6s     §6%6s §6%7s        §6%-16s", "Rang", "Kills", "Tode", "KDR", "Name");
        pl.sendMessage(s);

        for (int i = 0; i < AnzahlSpieler && i < max; i++)
        {
            double kd = 0;

            // With zero deaths the kill count is shown as the ratio. Otherwise it is rounded to
            // two places: 7 kills and 3 deaths give 2.333..., times 100 is 233.33, rounded to 233,
            // then divided by 100 gives 2.33.
            if (Death[i] == 0)
            {
                kd = Kills[i];
            }
            else
            {
                double d = Death[i], k = Kills[i];
                kd = k / d;
                kd = kd * 100;
                kd = Math.round(kd);
                kd = kd / 100;
            }
            // i + 1 turns the zero-based position into the displayed rank.
            s = String.format("§b#%-5d §b%6d    §b%6d     §b%7.2f       §b%-16s", i + 1, Kills[i], Death[i], kd, SpielerName[i]);
            pl.sendMessage(s);
        }
        pl.sendMessage("§b[§6" + f + "§b]========================================[§6" + f + "§b]");
    }

    /**
     * Commands are told apart by the label the sender typed, so an alias would match none of these
     * branches. Only an amount that is not a number returns false.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {

        // Console senders get noconsole for every command, and the method still returns true.
        if(!(sender instanceof Player))
        {
            sender.sendMessage(noconsole);
        } else if (commandLabel.equalsIgnoreCase("stats"))
        {
            char m1 = '\u2694';
            char m2 = '\u2630';
            final Player pl = (Player) sender;
            if (args.length == 0)
            {
                if (!pl.hasPermission("hyperstats.stats"))
                {
                    sender.sendMessage(nopermission);
                }
                else
                {
                    // Counts are read as int and held in doubles so that k / d divides in floating
                    // point; the (int) casts below drop the .0 for display.
                    double d = getConfig().getInt("Stats." + pl.getName() + ".Deaths");
                    double k = getConfig().getInt("Stats." + pl.getName() + ".Kills");
                    double kd;
                    if (d != 0)
                    {
                        kd = k / d;
                        kd = kd * 100;
                        kd = Math.round(kd);
                        kd = kd / 100;
                    }
                    else
                    {
                        // With no deaths the ratio is the kill count, which the double
                        // concatenation prints as, for example, 5.0.
                        kd = k;
                    }
                    pl.sendMessage("§b[§6" + m2 + m1 + m2 + " §b[" + pl.getName() + " §6|§b Stats] §6" + m2 + m1 + m2 + "§b]");
                    pl.sendMessage("§6Kills: §b" + (int) k + " §6| Deaths: §b" + (int) d + " §6| K/D: §b" + kd);
                }
            }
            else
            {
                if (!pl.hasPermission("hyperstats.stats.others"))
                {
                    sender.sendMessage(nopermission);
                }
                else
                {
                    // The name from args[0] is used only through target.getName() as a config key;
                    // a name with no Stats entry shows zeros.
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    double d = getConfig().getInt("Stats." + target.getName() + ".Deaths");
                    double k = getConfig().getInt("Stats." + target.getName() + ".Kills");
                    double kd;
                    if (d != 0)
                    {
                        kd = k / d;
                        kd = kd * 100;
                        kd = Math.round(kd);
                        kd = kd / 100;
                    }
                    else
                    {
                        kd = k;
                    }

                    pl.sendMessage("§b[§6" + m2 + m1 + m2 + " §b[" + target.getName() + " §6|§b Stats] §6" + m2 + m1 + m2 + "§b]");
                    pl.sendMessage("§6Kills: §b" + (int) k + " §6| Deaths: §b" + (int) d + " §6| K/D: §b" + kd);
                }
            }
        }
        else if (commandLabel.equalsIgnoreCase("ranking"))
        {
            final Player pl = (Player) sender;
            if (pl.hasPermission("hyperstats.ranking"))
            {
                int v;

                // With no argument the top ten are shown. An amount above 50 is refused with a
                // message, and text that is not a number falls back to ten instead of failing.
                if (args.length == 0)
                {
                    showRanking(pl, 10);
                }
                else
                {
                    try
                    {
                        v = Integer.parseInt(args[0]);
                        if (v > 50)
                        {
                            pl.sendMessage("§cDu kannst dir maximal die Top50 angucken!");
                        }
                        else
                        {
                            showRanking(pl, v);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        showRanking(pl, 10);
                    }
                }
            }
            else
            {
                sender.sendMessage(nopermission);
            }
        } else if (commandLabel.equalsIgnoreCase("setkills"))
        {
            final Player pl = (Player) sender;
            if (pl.hasPermission("hyperstats.setkills"))
            {
                // Fewer than two arguments prints the usage line, and any arguments after the
                // second are ignored. Any int is accepted, negatives included.
                if (args.length == 0 || args.length == 1)
                {
                    pl.sendMessage("§bVerwende: §c'/setkills [Spieler] [Anzahl]'");
                }
                else
                    try
                    {
                        int killsnum = Integer.parseInt(args[1]);
                        OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                        pl.sendMessage("§b[§6§lHyperStats§b] Die Kills von §6§l" + target.getName() + " §bwurden auf §6§l(" + killsnum + ") §bgesetzt.");
                        // Saved right away, so the next stats or ranking lookup and a restart all
                        // see the new count.
                        getConfig().set("Stats." + target.getName() + ".Kills", killsnum);
                        saveConfig();
                        // An online target with the sidebar on gets it removed and recreated so it
                        // shows the new count; an offline target sees it on its next join.
                        if (target.isOnline())
                        {
                            if (getConfig().getBoolean("Stats." + target.getName() + ".Scoreboard"))
                            {
                                ScoreboardM.removeStatsSB(target.getPlayer());
                                ScoreboardM.createStatsSB(target.getPlayer());
                            }
                        }
                    }
                    catch (NumberFormatException nfe)
                    {
                        pl.sendMessage("§cDu musst eine Zahl verwenden.");
                        return false;
                    }
            }
            else
            {
                sender.sendMessage(nopermission);
            }
        } else if (commandLabel.equalsIgnoreCase("setdeaths"))
        {
            final Player pl = (Player) sender;
            if (pl.hasPermission("hyperstats.setdeaths"))
            {
                if (args.length == 0 || args.length == 1)
                {
                    pl.sendMessage("§bVerwende: §c'/setdeaths [Spieler] [Anzahl]'");
                }
                else
                    try
                    {
                        // Follows the same steps as setkills, but writes the Deaths entry.
                        int deathsnum = Integer.parseInt(args[1]);
                        OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                        pl.sendMessage("§b[§6§lHyperStats§b] Die Tode von §6§l" + target.getName() + " §bwurden auf §6§l(" + deathsnum + ") §bgesetzt.");
                        getConfig().set("Stats." + target.getName() + ".Deaths", deathsnum);
                        saveConfig();
                        if (target.isOnline())
                        {
                            if (getConfig().getBoolean("Stats." + target.getName() + ".Scoreboard"))
                            {
                                ScoreboardM.removeStatsSB(target.getPlayer());
                                ScoreboardM.createStatsSB(target.getPlayer());
                            }
                        }
                    }
                    catch (NumberFormatException nfe)
                    {
                        pl.sendMessage("§cDu musst eine Zahl verwenden.");
                        return false;
                    }
            }
            else
            {
                sender.sendMessage(nopermission);
            }
        } else if(commandLabel.equalsIgnoreCase("hyperstats"))
        {
            final Player pl = (Player) sender;
            // With no argument the help list is shown; an argument other than scoreboard does
            // nothing.
            if(args.length == 0)
            {
                if(pl.hasPermission("hyperstats.help"))
                {
                    pl.sendMessage("§b[=========== §6§l--Stats--§b ===========]");
                    pl.sendMessage("§b/ranking [Anzahl]");
                    pl.sendMessage("§b/stats [Spieler]");
                    pl.sendMessage("§b/setdeaths [Spieler] [Anzahl]");
                    pl.sendMessage("§b/setkills [Spieler] [Anzahl]");
                    pl.sendMessage("§b/hyperstats scoreboard");
                }
                else
                {
                    sender.sendMessage(nopermission);
                }
            } else if(args[0].equalsIgnoreCase("scoreboard"))
            {
                if(pl.hasPermission("hyperstats.scoreboard"))
                {
                    // Toggles the caller's own flag and saves it; the join, respawn and kill
                    // handlers check this flag before touching the sidebar. With the global switch
                    // off the flag still flips, but no sidebar is sent.
                    if(getConfig().getBoolean("Stats." + pl.getName() + ".Scoreboard"))
                    {
                        pl.sendMessage("§b[§6§lHyperStats§b] Scoreboard deaktiviert!");
                        getConfig().set("Stats." + pl.getName() + ".Scoreboard", false);
                        saveConfig();
                        ScoreboardM.removeStatsSB(pl);
                    }
                    else
                    {
                        pl.sendMessage("§b[§6§lHyperStats§b] Scoreboard aktiviert!");
                        getConfig().set("Stats." + pl.getName() + ".Scoreboard", true);
                        saveConfig();
                        ScoreboardM.createStatsSB(pl);
                    }
                }
                else
                {
                    sender.sendMessage(nopermission);
                }
            }
        }
        // Every path except a failed amount parse ends here.
        return true;
    }
}
