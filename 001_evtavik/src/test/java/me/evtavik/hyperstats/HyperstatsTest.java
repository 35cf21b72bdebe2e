/*
 * Each test drives the 001 plugin through one run of console lines, such as joins, ops, kills,
 * player commands and "board" dumps of a sidebar, and matches the printed text. A message to a
 * player is printed after that player's name in brackets, so each expected block fixes who saw it
 * as well as its wording. B is refused without op while op'd A is served, so most runs op A first.
 */
package me.evtavik.hyperstats;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import java.util.Collections;

import org.bukkit.craftbukkit.v1_6_R3.ServerTest;
import org.junit.Test;

/** 001 with the config store. */
public class HyperstatsTest extends ServerTest
{
	@Test
	public void statsShowsOwnAndOthersStats() throws Exception
	{
		// In "kill B A" B is the victim and A the killer, so A gets one kill and B one death; with
		// no deaths the K/D is the kill count, 1 kill giving 1.0, and "Nobody", who never joined,
		// still gets a zeroed block.
		String out = run("join A", "join B", "op A", "kill B A", "A /stats", "A /stats B", "A /stats Nobody");
		assertThat(out, containsString("[A] [☰⚔☰ [A | Stats] ☰⚔☰]\n[A] Kills: 1 | Deaths: 0 | K/D: 1.0\n"));
		assertThat(out, containsString("[A] [☰⚔☰ [B | Stats] ☰⚔☰]\n[A] Kills: 0 | Deaths: 1 | K/D: 0.0\n"));
		assertThat(out, containsString("[A] [☰⚔☰ [Nobody | Stats] ☰⚔☰]\n[A] Kills: 0 | Deaths: 0 | K/D: 0.0\n"));
	}

	@Test
	public void rankingListsByKillsThenFewerDeaths() throws Exception
	{
		String out = run("join A", "join B", "join C", "op A", "A /setdeaths C 1", "A /setkills B 3", "A /setdeaths B 2", "A /ranking",
				"A /ranking 1", "A /ranking 51");
		// B leads with 3 kills; A and C tie on 0 kills, and A, with 0 deaths, comes before C with
		// 1. B's K/D is 3 / 2 = 1.50.
		finds(out, "\\[3\\]\n.*Rank.*\n\\[A\\] #1 +3 +2 +1\\.50 +B +\n\\[A\\] #2 +0 +0 +0\\.00 +A +\n\\[A\\] #3 +0 +1 +0\\.00 +C +\n");
		// With an amount of 1 only B's row is listed before the closing border line.
		finds(out, "#1 .*B +\n\\[A\\] \\[⚔\\]=+\\[⚔\\]\n");
		assertThat(out, containsString("[A] You can only look at the top 50!"));
	}

	@Test
	public void setkillsAndSetdeathsStoreAndRefreshTheTargetsSidebar() throws Exception
	{
		// A's first "/hyperstats scoreboard" hides A's own sidebar, which is why "board A" later
		// prints none, while B's sidebar keeps being refreshed by the set commands.
		String out = run("join A", "join B", "op A", "A /hyperstats scoreboard", "A /setkills B 5", "board B", "A /setdeaths B 2", "board B",
				"A /setkills B x", "A /stats B", "board A", "A /setkills B", "A /setdeaths");
		// The sidebar's third score is the K/D cut to a whole number: 5 / 2 gives 2 on the board
		// while /stats shows 2.5; with no deaths it is the kill count, 5.
		assertThat(out, containsString("[A] [HyperStats] The kills of B were set to (5)\n" + board("B", 5, 0, 5)));
		assertThat(out, containsString("[A] [HyperStats] The deaths of B were set to (2)\n" + board("B", 5, 2, 2)));
		// The non-number amount from "/setkills B x" leaves B at 5 kills.
		assertThat(out, containsString("[A] Kills: 5 | Deaths: 2 | K/D: 2.5\nA's sidebar: none\n"));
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
	public void onlyAPlayerKillIsCounted() throws Exception
	{
		// The second kill has no killer, and A's stats show neither a kill nor a death from it.
		String out = run("join A", "join B", "op A", "kill B A", "board A", "kill A", "A /stats");
		assertThat(out, containsString(board("A", 1, 0, 1)));
		assertThat(out, containsString("[A] Kills: 1 | Deaths: 0 | K/D: 1.0"));
	}

	@Test
	public void sidebarShownOnJoinAndRefreshedOnRespawn() throws Exception
	{
		String out = run("join A", "join B", "board A", "kill B A", "board B", "respawn B", "board B");
		assertThat(out, containsString(board("A", 0, 0, 0)));
		assertThat(out, containsString(board("B", 0, 0, 0) + board("B", 0, 1, 0)));
	}

	@Test
	public void consoleAndPlayersWithoutPermissionAreRefused() throws Exception
	{
		String out = run("join B", "/stats", "/ranking", "B /stats", "B /stats A", "B /ranking", "B /setkills A 1", "B /setdeaths A 1", "B /hyperstats",
				"B /hyperstats scoreboard");
		assertThat(out, containsString("This command can only be used by a player.\nThis command can only be used by a player.\n"));
		assertThat(out, containsString(String.join("", Collections.nCopies(7, "[B] You don't have permissions to do this.\n"))));
	}

	@Test
	public void reloadKeepsThePlayersSidebarToggle() throws Exception
	{
		// Checking for "Exception" matters because the server prints a runtime exception's stack
		// trace into this output and goes on.
		String out = run("join A", "join B", "op B", "B /hyperstats scoreboard", "reload", "board B", "board A");
		assertThat(out, containsString("Enable Hyperstats...\nB's sidebar: none\n" + board("A", 0, 0, 0)));
		assertThat(out, not(containsString("Exception")));
	}
}
