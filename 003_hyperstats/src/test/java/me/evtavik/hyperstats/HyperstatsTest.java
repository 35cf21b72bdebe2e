/*
 * Each test runs the 003 plugin on console lines and matches the printed text, checking its
 * commands, ranking order, sidebar updates, refusals and a one-time ResetConfig wipe. Messages
 * here are English, and the ranking is also tried with a non-number amount and with more than 1500
 * players.
 */
package me.evtavik.hyperstats;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.craftbukkit.v1_6_R3.ServerTest;
import org.junit.Test;

/** 003's own Hyperstats (with 002's PlayerListener and ScoreboardM), run on the stand-in server through its console lines. */
public class HyperstatsTest extends ServerTest
{
	@Test
	public void statsShowsOwnAndOthersStats() throws Exception
	{
		// A killed B, so A has 1 kill and B 1 death.
		String out = run("join A", "join B", "op A", "kill B A", "A /stats", "A /stats B");
		assertThat(out, containsString("[A] [☰⚔☰ [A | Stats] ☰⚔☰]\n[A] Kills: 1 | Deaths: 0 | K/D: 1.0\n"));
		assertThat(out, containsString("[A] [☰⚔☰ [B | Stats] ☰⚔☰]\n[A] Kills: 0 | Deaths: 1 | K/D: 0.0\n"));
	}

	@Test
	public void rankingListsByKillsThenFewerDeaths() throws Exception
	{
		String out = run("join A", "join B", "join C", "op A", "A /setdeaths C 1", "A /setkills B 3", "A /setdeaths B 2", "A /ranking",
				"A /ranking 1", "A /ranking x");
		// B leads on 3 kills (K/D 3 / 2 = 1.50); A and C tie on kills, and A's 0 deaths rank it
		// above C.
		finds(out, "Rank.*\n\\[A\\] #1 +3 +2 +1\\.50 +B +\n\\[A\\] #2 +0 +0 +0\\.00 +A +\n\\[A\\] #3 +0 +1 +0\\.00 +C +\n");
		finds(out, "#1 .*B +\n\\[A\\] \\[⚔\\]=+\\[⚔\\]\n");
		// After "/ranking x" all three rows appear and the closing border is followed directly by
		// the plugin's disable line, so the bad amount lists everyone without an error message.
		finds(out, "\\[A\\] #1 .*\n\\[A\\] #2 .*\n\\[A\\] #3 .*\n\\[A\\] \\[⚔\\]=+\\[⚔\\]\n\\[HyperStats\\] Disable");
	}

	@Test
	public void rankingTakesMoreThan1500Players() throws Exception
	{
		// 1501 joins, then the op and the command, fill the 1503 lines; with every player at 0 /
		// 0, P0 is listed first.
		String[] lines = new String[1503];
		for(int i = 0; i < 1501; i++)
		{
			lines[i] = "join P" + i;
		}
		lines[1501] = "op P0";
		lines[1502] = "P0 /ranking 1";
		finds(run(lines), "\\[P0\\] #1 +0 +0 +0\\.00 +P0 +\n\\[P0\\] \\[⚔\\]=+\\[⚔\\]\n");
	}

	@Test
	public void setkillsAndSetdeathsStoreAndRefreshTheTargetsSidebar() throws Exception
	{
		String out = run("join A", "join B", "op A", "A /setkills B 5", "board B", "A /setdeaths B 2", "board B", "A /setkills B x",
				"A /stats B", "A /setkills B", "A /setdeaths");
		// The board shows K/D as a whole number, 5 / 2 giving 2, while /stats below prints 2.5.
		assertThat(out, containsString("[A] [HyperStats] The kills of B were set to (5)\n" + board("B", 5, 0, 5)));
		assertThat(out, containsString("[A] [HyperStats] The deaths of B were set to (2)\n" + board("B", 5, 2, 2)));
		// The non-number amount is answered with an error and leaves B at 5 kills.
		assertThat(out, containsString("[A] You have to use a number.\n[A] [☰⚔☰ [B | Stats] ☰⚔☰]\n[A] Kills: 5 | Deaths: 2 | K/D: 2.5\n"));
		assertThat(out, containsString("[A] Usage: '/setkills [Player] [Amount]'\n[A] Usage: '/setdeaths [Player] [Amount]'\n"));
	}

	@Test
	public void hyperstatsListsCommandsAndTogglesTheSidebar() throws Exception
	{
		String out = run("join A", "op A", "A /hyperstats", "A /hyperstats scoreboard", "board A", "A /hyperstats scoreboard", "board A");
		assertThat(out, containsString("[A] [======== --Stats-- ========]\n[A] /ranking [Amount]\n[A] /stats [Player]\n"));
		assertThat(out, containsString("[A] [HyperStats] Scoreboard disabled!\nA's sidebar: none\n[A] [HyperStats] Scoreboard enabled!\n" + board("A", 0, 0, 0)));
	}

	@Test
	public void consoleAndPlayersWithoutPermissionAreRefused() throws Exception
	{
		String out = run("join B", "/stats", "B /stats", "B /stats A", "B /ranking", "B /setkills A 1", "B /setdeaths A 1", "B /hyperstats",
				"B /hyperstats scoreboard");
		assertThat(out, containsString("This command can only be used by a player.\n"));
		assertThat(out, containsString(String.join("", Collections.nCopies(7, "[B] You don't have permissions to do this.\n"))));
	}

	@Test
	public void resetConfigWipesTheStatsOnce() throws Exception
	{
		File config = new File(folder.getRoot(), "plugins/HyperStats/config.yml");
		config.getParentFile().mkdirs();
		// ResetConfig wipes A's 3 stored kills on the first run, yet the 2 kills set afterwards
		// survive into the second run.
		Files.write(config.toPath(), "Config:\n  ResetConfig: true\n  Scoreboard: false\nStats:\n  A:\n    Kills: 3\n".getBytes(StandardCharsets.UTF_8));
		String out = run("join A", "op A", "A /stats", "board A", "A /setkills A 2");
		assertThat(out, containsString("[A] Kills: 0 | Deaths: 0 | K/D: 0.0\n" + board("A", 0, 0, 0)));
		assertThat(run("join A", "op A", "A /stats"), containsString("[A] Kills: 2 | Deaths: 0"));
	}
}
