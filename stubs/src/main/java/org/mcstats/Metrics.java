// Stand-in for MCStats' org.mcstats.Metrics: plugin metrics that report nowhere.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics
{
	public Metrics(JavaPlugin plugin) throws IOException
	{
	}

	public void start()
	{
	}
}
