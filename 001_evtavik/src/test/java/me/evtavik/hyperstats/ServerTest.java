package me.evtavik.hyperstats;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.v1_6_R3.CraftServer;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs 001 on the stand-in server, in a folder of its own, through the server's console lines. */
public abstract class ServerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String run(String... lines) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CraftServer.run(folder.getRoot(), new File("target/classes"), new StringReader(String.join("\n", lines)), new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	static void finds(String out, String regex)
	{
		assertTrue(out, Pattern.compile(regex).matcher(out).find());
	}

	static String board(String name, int kills, int deaths, int kdr)
	{
		return name + "'s sidebar: ☰ Stats ☰\n  Kills: " + kills + "\n  Deaths: " + deaths + "\n  KDR: " + kdr + "\n";
	}
}
