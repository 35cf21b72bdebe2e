/*
 * Holds one shared JDBC connection to a MySQL database and offers thin helpers to run updates and
 * queries on it. connect opens the connection on port 3306 with credentials read from config at
 * class load, then creates the hstats table. Update and Query all use that static connection, so
 * connect must have succeeded first. Every helper catches exceptions and only prints them, so an
 * Update failure is silent to the caller and a Query failure returns null.
 */
package me.evtavik.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import me.evtavik.hyperstats.Hyperstats;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class MySQL {

	public static Hyperstats plugin = Hyperstats.instance;
	
	 /**
	  * These are read once in the static initializer, so config edits made after the class loads
	  * are not seen here.
	  */
	 public static String user = plugin.getConfig().getString("Config.Database.user");
	 public static String pass = plugin.getConfig().getString("Config.Database.pass");
	 public static String host = plugin.getConfig().getString("Config.Database.host");
	 public static String data = plugin.getConfig().getString("Config.Database.db");

	 public static Connection connection;

	 public static void close()	{
	  try	{
	   // Makes close a no-op when connect never assigned a connection.
	   if (MySQL.connection != null)	{
		   MySQL.connection.close();
	   }
	  } catch (Exception ex)	{
	   System.out.println(ex.getMessage());
	  }
	 }
	  
	 public static boolean connect(){
		 boolean b = true;
		  try{
		   Class.forName("com.mysql.jdbc.Driver");
		   connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + 3306 + "/" + data, user, pass);
		   // Creating and closing a statement exercises the new connection before the table is
		   // created.
		   Statement stmt = connection.createStatement();
		   stmt.close();
		   createTable();
		  } catch (Exception ex) {
			  Bukkit.getConsoleSender().sendMessage("§c[]=========== §4}=============< >============={ §c===========[]");
			  Bukkit.getConsoleSender().sendMessage("§cHyperStats (Error) §4" + ex.getMessage());
			  Bukkit.getConsoleSender().sendMessage("§cHyperStats (Error) §4Can't connect to MySQL-Server!");
			  Bukkit.getConsoleSender().sendMessage("§cHyperStats (Error) §4The config will be use to count the stats!");
			  Bukkit.getConsoleSender().sendMessage("§c[]=========== §4}=============< >============={ §c===========[]");
			  // Any failure, from driver loading to table creation, lands here and makes connect
			  // return false.
			  b = false;
		  }
		  
		return b;
	  }

	 /**
	  * Runs the text exactly as given, with no parameter binding.
	  */
	 public static void Update(String qry)	{
	  try	{
	   Statement stmt = connection.createStatement();
	   stmt.executeUpdate(qry);
	   stmt.close();
	  } catch (Exception ex) {
	   System.out.println(ex.getMessage());
	  }
	 }

	 // Runs a parameterized update; params are bound to the ? placeholders in order.
	 public static void Update(String qry, Object... params)	{
	  try	{
	   PreparedStatement stmt = connection.prepareStatement(qry);
	   for (int i = 0; i < params.length; i++) {
		   stmt.setObject(i + 1, params[i]);
	   }
	   stmt.executeUpdate();
	   stmt.close();
	  } catch (Exception ex) {
	   System.out.println(ex.getMessage());
	  }
	 }

	 public static ResultSet Query(String qry)	{
	  ResultSet rs = null;
	  try	{
	   // The statement closes itself once the caller closes the returned ResultSet.
	   Statement stmt = connection.createStatement();
	   stmt.closeOnCompletion();
	   rs = stmt.executeQuery(qry);
	  } catch (Exception ex) {
		  System.out.println(ex.getMessage());
	  }
	  // Stays null when creating or executing the statement fails, including when connection is
	  // null.
	  return rs;
	 }

	 // Runs a parameterized query; params are bound to the ? placeholders in order.
	 public static ResultSet Query(String qry, Object... params)	{
	  ResultSet rs = null;
	  try	{
	   PreparedStatement stmt = connection.prepareStatement(qry);
	   stmt.closeOnCompletion();
	   for (int i = 0; i < params.length; i++) {
		   stmt.setObject(i + 1, params[i]);
	   }
	   rs = stmt.executeQuery();
	  } catch (Exception ex) {
		  System.out.println(ex.getMessage());
	  }
	  return rs;
	 }

	 /**
	  * Returns true if any row in players_db has this name. The loop just walks every match, and a
	  * null result from Query ends in the catch with false.
	  */
	 public static boolean isRegistered(OfflinePlayer pl)	{
			boolean b = false;
	    ResultSet rs;
	     try	{
	      rs = MySQL.Query("SELECT * FROM `players_db` WHERE `name`=?;", pl.getName());
	      
	      while(rs.next()) {
	    	  b = true;
	      }
	    rs.close();
	     }	catch(Exception err){
	       System.out.println("Fehler: " + err);
	     }
	     return b;
	     }

	 public static void createTable(){
	  MySQL.Update("CREATE TABLE IF NOT EXISTS hstats(Name varchar(30), Deaths int(9), Kills int(9))");
	 }
	
}
