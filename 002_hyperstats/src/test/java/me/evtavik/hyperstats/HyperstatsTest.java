/*
 * Each test runs the 002 plugin on console lines and matches its printed text, where the plugin's
 * own messages are German while the stats blocks keep the "Kills | Deaths | K/D" wording. Besides
 * the commands, ranking order and refusals, it checks that reload redraws sidebars and that
 * ResetConfig acts across two runs.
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

/** 002, with its PlayerListener and ScoreboardM, run on the stand-in server through its console lines. */
public class HyperstatsTest extends ServerTest
{
	@Test
	public void statsShowsOwnAndOthersStats() throws Exception
	{
		// In "kill B A" A kills B, so A shows 1 kill and a K/D of 1.0 while B shows 1 death and
		// 0.0.
		String out = run("join A", "join B", "op A", "kill B A", "A /stats", "A /stats B");
		assertThat(out, containsString("[A] [☰⚔☰ [A | Stats] ☰⚔☰]\n[A] Kills: 1 | Deaths: 0 | K/D: 1.0\n"));
		assertThat(out, containsString("[A] [☰⚔☰ [B | Stats] ☰⚔☰]\n[A] Kills: 0 | Deaths: 1 | K/D: 0.0\n"));
	}

	@Test
	public void rankingListsByKillsThenFewerDeaths() throws Exception
	{
		String out = run("join A", "join B", "join C", "op A", "A /setdeaths C 1", "A /setkills B 3", "A /setdeaths B 2", "A /ranking",
				"A /ranking 1", "A /ranking 51");
		// B leads with 3 kills and a K/D of 3 / 2 = 1.50; A and C tie on kills, and A's 0 deaths
		// put it ahead of C's 1.
		finds(out, "Rang.*\n\\[A\\] #1 +3 +2 +1\\.50 +B +\n\\[A\\] #2 +0 +0 +0\\.00 +A +\n\\[A\\] #3 +0 +1 +0\\.00 +C +\n");
		finds(out, "#1 .*B +\n\\[A\\] \\[⚔\\]=+\\[⚔\\]\n");
		// 51 is over the top-50 limit and gets a refusal.
		assertThat(out, containsString("[A] Du kannst dir maximal die Top50 angucken!"));
	}

	@Test
	public void setkillsAndSetdeathsStoreAndRefreshTheTargetsSidebar() throws Exception
	{
		String out = run("join A", "join B", "op A", "A /setkills B 5", "board B", "A /setdeaths B 2", "board B", "A /setkills B x",
				"A /stats B", "A /setkills B", "A /setdeaths");
		// The board's third score is the K/D as a whole number: 5 kills and 2 deaths show 2, where
		// /stats prints 2.5.
		assertThat(out, containsString("[A] [HyperStats] Die Kills von B wurden auf (5) gesetzt.\n" + board("B", 5, 0, 5)));
		assertThat(out, containsString("[A] [HyperStats] Die Tode von B wurden auf (2) gesetzt.\n" + board("B", 5, 2, 2)));
		// In 002 "/setkills B x" answers that a number is needed and leaves B's stats as they
		// were.
		assertThat(out, containsString("[A] Du musst eine Zahl verwenden.\n[A] [☰⚔☰ [B | Stats] ☰⚔☰]\n[A] Kills: 5 | Deaths: 2 | K/D: 2.5\n"));
		assertThat(out, containsString("[A] Verwende: '/setkills [Spieler] [Anzahl]'\n[A] Verwende: '/setdeaths [Spieler] [Anzahl]'\n"));
	}

	@Test
	public void hyperstatsListsCommandsAndTogglesTheSidebar() throws Exception
	{
		String out = run("join A", "op A", "A /hyperstats", "A /hyperstats scoreboard", "board A", "A /hyperstats scoreboard", "board A");
		assertThat(out, containsString("[A] [=========== --Stats-- ===========]\n[A] /ranking [Anzahl]\n[A] /stats [Spieler]\n"));
		assertThat(out, containsString("[A] [HyperStats] Scoreboard deaktiviert!\nA's sidebar: none\n[A] [HyperStats] Scoreboard aktiviert!\n" + board("A", 0, 0, 0)));
	}

	@Test
	public void onlyAPlayerKillIsCounted() throws Exception
	{
		// The second kill has no killer and is not counted, not even as A's death.
		String out = run("join A", "join B", "op A", "kill B A", "board A", "kill A", "A /stats");
		assertThat(out, containsString(board("A", 1, 0, 1)));
		assertThat(out, containsString("[A] Kills: 1 | Deaths: 0 | K/D: 1.0"));
	}

	@Test
	public void sidebarShownOnJoinAndRefreshedOnRespawnAndReload() throws Exception
	{
		// B's sidebar still shows 0 deaths right after being killed and shows 1 only after
		// respawning; after the reload A's sidebar is redrawn with its earlier kill.
		String out = run("join A", "join B", "board A", "kill B A", "board B", "respawn B", "board B", "reload", "board A");
		assertThat(out, containsString(board("A", 0, 0, 0)));
		assertThat(out, containsString(board("B", 0, 0, 0) + board("B", 0, 1, 0)));
		assertThat(out, containsString("Hyperstats wird aktiviert...\n" + board("A", 1, 0, 1)));
	}

	@Test
	public void consoleAndPlayersWithoutPermissionAreRefused() throws Exception
	{
		String out = run("join B", "/stats", "B /stats", "B /stats A", "B /ranking", "B /setkills A 1", "B /setdeaths A 1", "B /hyperstats",
				"B /hyperstats scoreboard");
		assertThat(out, containsString("Dieser Befehl kann nur von einem Spieler benutzt werden.\n"));
		assertThat(out, containsString(String.join("", Collections.nCopies(7, "[B] Du hast keine Rechte um diesen Befehl auszuführen.\n"))));
	}

	@Test
	public void resetConfigWipesTheStatsOnce() throws Exception
	{
		File config = new File(folder.getRoot(), "plugins/HyperStats/config.yml");
		config.getParentFile().mkdirs();
		// A starts with 3 stored kills, but ResetConfig makes the first run show 0; A still gets a
		// sidebar although Scoreboard is false.
		Files.write(config.toPath(), "Config:\n  ResetConfig: true\n  Scoreboard: false\nStats:\n  A:\n    Kills: 3\n".getBytes(StandardCharsets.UTF_8));
		String out = run("join A", "op A", "A /stats", "board A", "A /setkills A 2");
		assertThat(out, containsString("[A] Kills: 0 | Deaths: 0 | K/D: 0.0\n" + board("A", 0, 0, 0)));
		// A second run keeps the 2 kills set in the first, so the reset took effect only once.
		assertThat(run("join A", "op A", "A /stats"), containsString("[A] Kills: 2 | Deaths: 0"));
	}
}
