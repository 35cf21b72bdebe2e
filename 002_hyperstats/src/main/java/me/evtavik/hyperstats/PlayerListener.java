/*
 * Keeps stats and sidebars current from player events. A death caused by a player adds one death
 * to the victim and one kill to the killer, a join sets up the sidebar, and a respawn rebuilds it.
 * The handlers read and write the same Stats.<name> entries as the commands.
 */
package me.evtavik.hyperstats;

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
        // Rebuilds the respawning player's sidebar, which also brings a victim's display up to
        // date after onPlayerDie has counted the death.
        if(plugin.getConfig().getBoolean("Stats." + pla.getName() + ".Scoreboard"))
        {
            ScoreboardM.removeStatsSB(pla);
            ScoreboardM.createStatsSB(pla);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        Player pla = event.getPlayer();
        // A first join has no flag yet, so the sidebar defaults to on and that choice is saved.
        if(plugin.getConfig().isSet("Stats." + pla.getName() + ".Scoreboard"))
        {
            if(plugin.getConfig().getBoolean("Stats." + pla.getName() + ".Scoreboard"))
            {
                ScoreboardM.createStatsSB(event.getPlayer());
            }
        } else
        {
            plugin.getConfig().set("Stats." + pla.getName() + ".Scoreboard", true);
            plugin.saveConfig();
            ScoreboardM.createStatsSB(event.getPlayer());
        }

    }

    @EventHandler
    public void onPlayerDie(PlayerDeathEvent e)
    {

        if (!(e.getEntity() instanceof Player))
            return;

        // Deaths without a player killer, including a null killer, are not counted at all.
        if (!(e.getEntity().getKiller() instanceof Player))
            return;

        Player kpla = e.getEntity().getKiller();
        Player pla = e.getEntity();
        int d = plugin.getConfig().getInt("Stats." + pla.getName() + ".Deaths");
        int k = plugin.getConfig().getInt("Stats." + kpla.getName() + ".Kills");

        plugin.getConfig().set("Stats." + pla.getName() + ".Deaths", d + 1);
        plugin.getConfig().set("Stats." + kpla.getName() + ".Kills", k + 1);

        plugin.saveConfig();

        // Only the killer's sidebar is rebuilt here; the victim's is rebuilt when they respawn.
        if(plugin.getConfig().getBoolean("Stats." + kpla.getName() + ".Scoreboard"))
        {
            ScoreboardM.removeStatsSB(kpla);
            ScoreboardM.createStatsSB(kpla);
        }
    }
}
