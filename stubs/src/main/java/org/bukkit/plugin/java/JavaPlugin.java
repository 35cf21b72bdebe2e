// Stand-in for Bukkit 1.6.4's org.bukkit.plugin.java.JavaPlugin: a plugin's main class, with its
// config.yml in its data folder and the jar's config.yml as the default.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/**
	 * Bukkit's own initialize also takes the plugin loader, description, jar file and class
	 * loader; this one sets only the server and data folder.
	 */
	public final void initialize(Server server, File dataFolder)
	{
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public Server getServer()
	{
		return server;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			File file = new File(dataFolder, "config.yml");
			try(InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml"))
			{
				config = FileConfiguration.load(file.exists() ? Files.newInputStream(file.toPath()) : null, FileConfiguration.load(defaults, null));
			}
			catch(IOException e)
			{
				throw new RuntimeException(e);
			}
		}
		return config;
	}

	public void saveConfig()
	{
		getConfig().save(new File(dataFolder, "config.yml"));
	}

	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		if(!file.exists())
		{
			dataFolder.mkdirs();
			try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
			{
				Files.copy(in, file.toPath());
			}
			catch(IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}
}
