/*
 * Shows a player's kills, deaths and K/D in the client sidebar by sending scoreboard packets
 * straight to that player's connection, without registering anything on the server's own
 * scoreboard. Each call builds a fresh Scoreboard only to produce an objective named SBHeader for
 * the packets. Removal works because the remove packet carries the same name as the one that was
 * created. Both methods send nothing while Hyperstats.scoreboard is false, and callers rebuild a
 * sidebar by calling removeStatsSB and then createStatsSB.
 */
package me.evtavik.hyperstats;

import net.minecraft.server.v1_6_R3.Packet206SetScoreboardObjective;
import net.minecraft.server.v1_6_R3.Packet207SetScoreboardScore;
import net.minecraft.server.v1_6_R3.Packet208SetScoreboardDisplayObjective;
import net.minecraft.server.v1_6_R3.Scoreboard;
import net.minecraft.server.v1_6_R3.ScoreboardBaseCriteria;
import net.minecraft.server.v1_6_R3.ScoreboardScore;

import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ScoreboardM
{


    public static Hyperstats plugin = Hyperstats.instance;

    static char m2 = '\u2630';
    /**
     * The header doubles as the objective name, so create and remove must both use it unchanged.
     */
    public static String SBHeader = "§a" + m2 + " §6Stats §a" + m2;
    public static String Tode = "§aDeaths";
    public static String Kills = "§aKills";
    public static String KDR = "§aKDR";

    public static void createStatsSB(Player pla)
    {
        if(Hyperstats.scoreboard)
        {
            String name = SBHeader;
            Scoreboard sb = new Scoreboard();
            sb.registerObjective(name, new ScoreboardBaseCriteria(name));

            // Missing entries read as 0, and the ratio is rounded to two places as in Hyperstats,
            // so 7 kills and 3 deaths give 2.33.
            int d = plugin.getConfig().getInt("Stats." + pla.getName() + ".Deaths");
            int k = plugin.getConfig().getInt("Stats." + pla.getName() + ".Kills");
            double kd;
            if ( d != 0 )
            {
                kd = (double) k / d;
                kd = kd * 100;
                kd = Math.round( kd );
                kd = kd / 100;
            }
            else kd = k;
            // Mode 0 creates the objective; display slot 1 is the sidebar
            Packet206SetScoreboardObjective createPacket = new Packet206SetScoreboardObjective(sb.getObjective(name), 0);
            // The packets are sent in the order they are built: the objective is created before it
            // is put in the sidebar slot and before its scores, which refer to it.
            Packet208SetScoreboardDisplayObjective display = new Packet208SetScoreboardDisplayObjective(1, sb.getObjective(name));
            ScoreboardScore scoreItem = new ScoreboardScore(sb, sb.getObjective(name), Kills);
            ScoreboardScore scoreItem1 = new ScoreboardScore(sb, sb.getObjective(name), Tode);
            ScoreboardScore scoreItem2 = new ScoreboardScore(sb, sb.getObjective(name), KDR);

            scoreItem.setScore(k);
            scoreItem1.setScore(d);
            // Scores are whole numbers, so the ratio is truncated: 2.33 shows as 2 and 0.5 as 0.
            scoreItem2.setScore((int)kd);

            // Action 0 sets the entry's score on the client.
            Packet207SetScoreboardScore pScoreItem = new Packet207SetScoreboardScore(scoreItem, 0);
            Packet207SetScoreboardScore pScoreItem1 = new Packet207SetScoreboardScore(scoreItem1, 0);
            Packet207SetScoreboardScore pScoreItem2 = new Packet207SetScoreboardScore(scoreItem2, 0);

            ((CraftPlayer)pla).getHandle().playerConnection.sendPacket(createPacket);
            ((CraftPlayer)pla).getHandle().playerConnection.sendPacket(display);
            ((CraftPlayer)pla).getHandle().playerConnection.sendPacket(pScoreItem);
            ((CraftPlayer)pla).getHandle().playerConnection.sendPacket(pScoreItem1);
            ((CraftPlayer)pla).getHandle().playerConnection.sendPacket(pScoreItem2);
        }
    }

    public static void removeStatsSB(Player pla)
    {
        if(Hyperstats.scoreboard)
        {
            // A new objective with the same name is built only to fill the remove packet; the
            // client matches it to the one on display by that name.
            Scoreboard sb = new Scoreboard();
            String name = SBHeader;
            sb.registerObjective(name, new ScoreboardBaseCriteria(name));

            // Mode 1 removes the objective from the client
            Packet206SetScoreboardObjective removePacket = new Packet206SetScoreboardObjective(sb.getObjective(name), 1);
            ((CraftPlayer)pla).getHandle().playerConnection.sendPacket(removePacket);
        }
    }
}
