package org.bukkit.craftbukkit.v1_6_R3;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** For the editions' tests: runs the edition's plugin (its target/classes) on the stand-in server, in a
 * folder of its own, through the server's console lines, and returns what the server printed. */
public abstract class ServerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected String run(String... lines) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CraftServer.run(folder.getRoot(), new File("target/classes"), new StringReader(String.join("\n", lines)), new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	protected static void finds(String out, String regex)
	{
		assertTrue(out, Pattern.compile(regex).matcher(out).find());
	}

	protected static String board(String name, int kills, int deaths, int kdr)
	{
		return name + "'s sidebar: ☰ Stats ☰\n  Kills: " + kills + "\n  Deaths: " + deaths + "\n  KDR: " + kdr + "\n";
	}
}
