/*
 * Runs 001 with MySQL switched on in its config file, then checks both the printed text and the
 * hstats table, read over JDBC on a connection of its own. Before each test the table is dropped
 * and the config rewritten, so a test starts without rows and the plugin has to create the table
 * when a player joins.
 */
package me.evtavik.hyperstats;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_6_R3.ServerTest;
import org.junit.Before;
import org.junit.Test;

/** 001 with Config.MySQL on, against the local MariaDB that .ci/run (or the README) sets up. */
public class MySQLTest extends ServerTest
{
	File config;

	@Before
	public void emptyTable() throws Exception
	{
		sql("DROP TABLE IF EXISTS hstats");
		config = new File(folder.getRoot(), "plugins/HyperStats/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "Config:\n  Scoreboard: true\n  MySQL: true\n".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Binds params to the placeholders from 1 upward and, for a query, returns each row as its
	 * first column followed by the second and third read as ints; a statement with no result set
	 * gives an empty list. Every call opens and closes its own connection.
	 */
	static List<String> sql(String query, Object... params) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		try(Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/hyperstats", "hyperstats", "hyperstats");
				PreparedStatement st = c.prepareStatement(query))
		{
			for(int i = 0; i < params.length; i++)
			{
				st.setObject(i + 1, params[i]);
			}
			if(st.execute())
			{
				ResultSet rs = st.getResultSet();
				while(rs.next())
				{
					// table() selects Name, Deaths, Kills, so "B 2 3" reads as 2 deaths and 3
					// kills.
					rows.add(rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3));
				}
			}
		}
		return rows;
	}

	static List<String> table() throws Exception
	{
		return sql("SELECT Name, Deaths, Kills FROM hstats ORDER BY Name");
	}

	@Test
	public void joinCreatesThePlayersRow() throws Exception
	{
		run("join A");
		assertEquals("[A 0 0]", table().toString());
	}

	@Test
	public void setkillsAndSetdeathsWriteTheTableAndStatsReadsIt() throws Exception
	{
		String out = run("join A", "join B", "op A", "A /setkills B 3", "A /setdeaths B 2", "A /stats B");
		assertEquals("[A 0 0, B 2 3]", table().toString());
		assertThat(out, containsString("[A] Kills: 3 | Deaths: 2 | K/D: 1.5"));
	}

	@Test
	public void rankingListsTheTablesRowsByKills() throws Exception
	{
		run("join A");
		// The first run creates the table; D, with 1 death and 9 kills, is inserted directly and
		// ranks above A with a K/D of 9 / 1 = 9.00.
		sql("INSERT INTO hstats VALUES(?,?,?)", "D", 1, 9);
		String out = run("join A", "op A", "A /ranking");
		finds(out, "\\[A\\] #1 +9 +1 +9\\.00 +D +\n\\[A\\] #2 +0 +0 +0\\.00 +A +\n\\[A\\] \\[0\\]");
	}

	@Test
	public void aKillIsCountedInTheTableAndShownOnTheKillersSidebar() throws Exception
	{
		String out = run("join A", "join B", "kill B A", "board A");
		assertEquals("[A 0 1, B 1 0]", table().toString());
		assertThat(out, containsString(board("A", 1, 0, 1)));
		// With MySQL on, a kill is not also written to the config file.
		assertThat(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8), not(containsString("Kills")));
	}

	@Test
	public void aFailedLookupStillGivesTheJoiningPlayerASidebar() throws Exception
	{
		// A table with only a Name column makes the stats lookup fail on join, yet the sidebar
		// header is still drawn.
		sql("CREATE TABLE hstats(Name varchar(30))");
		assertThat(run("join A", "board A"), containsString("A's sidebar: ☰ Stats ☰\n"));
	}

	@Test
	public void aFailedConnectionFallsBackToTheConfig() throws Exception
	{
		// The wrong password makes the connection fail, so the kill is counted in the config
		// instead, which then holds "Kills: 1".
		Files.write(config.toPath(), "Config:\n  Scoreboard: true\n  MySQL: true\n  Database:\n    pass: wrong\n".getBytes(StandardCharsets.UTF_8));
		String out = run("join A", "join B", "op A", "kill B A", "A /stats");
		assertThat(out, containsString("HyperStats (Error) Can't connect to MySQL-Server!\nHyperStats (Error) The config will be use to count the stats!"));
		assertThat(out, containsString("[A] Kills: 1 | Deaths: 0 | K/D: 1.0"));
		assertThat(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8), containsString("Kills: 1"));
	}
}
