/*
 * Reads and changes per-player rows of the hstats table, keyed by player name, using MySQL's
 * parameterized Update and Query. The getters return -1 when no row is found or the query fails.
 * addDeath and addKill use that -1 to insert a first row instead of updating. Each increment reads
 * the current value, then writes back the value plus one in a separate statement.
 */
package me.evtavik.mysql;

import java.sql.ResultSet;

import me.evtavik.hyperstats.Hyperstats;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class IMySQL {

	public static Hyperstats plugin = Hyperstats.instance;
	
	public static void createAccount(Player pl) {
		MySQL.Update("INSERT into hstats VALUES(?,0,0)", pl.getName());
	}
	/**
	 * Overwrites the stored value rather than adding to it.
	 */
	public static void setDeaths(OfflinePlayer target, int ndeaths) {
		MySQL.Update("UPDATE hstats SET Deaths = ? WHERE NAME = ?", ndeaths, target.getName());
	}
	public static void setKills(OfflinePlayer target, int nkills) {
		MySQL.Update("UPDATE hstats SET Kills = ? WHERE NAME = ?", nkills, target.getName());
	}
	public static void addDeath(Player pl) {
		int deaths;
		deaths = getDeaths(pl);
		
		if (deaths == -1) {
			// Columns are Name, Deaths, Kills
			MySQL.Update("INSERT into hstats VALUES(?,'1', '0')", pl.getName());
		}else{
			deaths++;
			MySQL.Update("UPDATE hstats SET Deaths = ? WHERE NAME = ?", deaths, pl.getName());
		}
	}
	public static void addKill(Player pl) {
		int kills;
		kills = getKills(pl);
		
		if (kills == -1) {
			// Columns are Name, Deaths, Kills
			MySQL.Update("INSERT into hstats VALUES(?,'0', '1')", pl.getName());
		}else {
			kills++;
			MySQL.Update("UPDATE hstats SET Kills = ? WHERE NAME = ?", kills, pl.getName());
		}
	}
	/**
	 * Returns the player's 1-based position by kills, matching names without regard to case: with
	 * rows A 10, B 5 and C 2, B gets 2. A name not found yields the total row count. A failed
	 * query yields 0, or the count reached before the error.
	 */
	public static int rank(OfflinePlayer s){
		ResultSet rs;
		int n = 0;
		boolean done = false;
		 try{
		    rs = MySQL.Query("SELECT `Name` FROM `hstats` ORDER BY `Kills` DESC;");
		   
		    while(rs.next() && (done == false)) {
		      n++;
		     
		      if (rs.getString(1).equalsIgnoreCase(s.getName()))
		        done = true;
		    }
		    rs.close();
		 }catch(Exception err){
		   System.out.println("Fehler: " + err);
		 }
		  
		  return n;
	}
	
	
	public static int getDeaths(OfflinePlayer pl){
		ResultSet rs;
		 try{
			 rs = MySQL.Query("SELECT Deaths FROM hstats WHERE NAME = ?", pl.getName());
			 // A row found returns its value; no row, or a failed query (null from Query), returns
			 // -1, which callers treat as no account.
			 int d = 0;
			 if (rs.next()) {
				 d = rs.getInt(1);
				 rs.close();
				 return d;
			 }
			 rs.close();
		 } catch (Exception e) {
		      e.printStackTrace();
		      return -1;
		    }
		 return -1;
	}
	public static int getKills(OfflinePlayer pl){
		ResultSet rs;
		 try{
			 rs = MySQL.Query("SELECT Kills FROM hstats WHERE NAME = ?", pl.getName());
			 int k = 0;
			 if (rs.next()) {
				 k = rs.getInt(1);
				 rs.close();
				 return k;
			 }
			 rs.close();
		 } catch (Exception e) {
		      e.printStackTrace();
		      return -1;
		    }
		 return -1;
	}
	
}
