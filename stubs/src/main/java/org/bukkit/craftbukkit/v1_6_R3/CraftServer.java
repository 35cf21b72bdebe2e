// Stand-in for a Minecraft server of Bukkit 1.6.4's time (CraftBukkit v1_6_R3): it loads one
// plugin jar and reads console lines from standard input until "stop" or the end of input:
//   join NAME, quit NAME, op NAME, kill VICTIM [KILLER], respawn NAME, board NAME,
//   NAME /command args, /command args, reload, stop
// Messages are printed with their colour codes removed.
package org.bukkit.craftbukkit.v1_6_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import net.minecraft.server.v1_6_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server
{
	private final File folder;
	private final File pluginFile;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Map<String, CraftPlayer> known = new LinkedHashMap<String, CraftPlayer>();
	private final Map<String, CraftPlayer> online = new LinkedHashMap<String, CraftPlayer>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final CommandSender console = new CommandSender()
	{
		public void sendMessage(String message)
		{
			print(message);
		}

		public boolean hasPermission(String permission)
		{
			return true;
		}
	};
	private URLClassLoader loader;
	private JavaPlugin plugin;

	private CraftServer(File folder, File pluginFile, PrintStream out)
	{
		this.folder = folder;
		this.pluginFile = pluginFile;
		this.out = out;
	}

	public static void main(String[] args) throws Exception
	{
		if(args.length != 1)
		{
			System.err.println("Usage: java -jar stubs/target/server.jar PLUGIN.jar");
			System.exit(2);
		}
		run(new File("."), new File(args[0]), new InputStreamReader(System.in, StandardCharsets.UTF_8), new PrintStream(System.out, true, "UTF-8"));
	}

	/** Runs a server in folder with the plugin at pluginFile (a jar or a folder of classes). */
	public static void run(File folder, File pluginFile, Reader in, PrintStream out) throws Exception
	{
		CraftServer server = new CraftServer(folder, pluginFile, out);
		Bukkit.setServer(server);
		server.enable();
		BufferedReader lines = new BufferedReader(in);
		String line;
		while((line = lines.readLine()) != null && server.console(line.trim()))
		{
		}
		server.disable();
	}

	/** Loads the plugin in a class loader of its own, so its static fields start fresh each time. */
	private void enable() throws Exception
	{
		loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, CraftServer.class.getClassLoader())
		{
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				synchronized(getClassLoadingLock(name))
				{
					Class<?> c = findLoadedClass(name);
					try
					{
						return c != null ? c : findClass(name);
					}
					catch(ClassNotFoundException e)
					{
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin)loader.loadClass((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(this, new File(folder, "plugins/" + description.get("name")));
		for(Object name : ((Map<?, ?>)description.get("commands")).keySet())
		{
			commands.put(name.toString().toLowerCase(), new PluginCommand(plugin));
		}
		plugin.onEnable();
	}

	private void disable() throws Exception
	{
		plugin.onDisable();
		pluginManager.clear();
		commands.clear();
		loader.close();
	}

	/** Carries out one console line; false for "stop". */
	private boolean console(String line) throws Exception
	{
		String[] words = line.split("\\s+");
		try
		{
			if(line.isEmpty())
			{
				return true;
			}
			else if(words[0].equals("stop"))
			{
				return false;
			}
			else if(words[0].equals("reload"))
			{
				disable();
				enable();
			}
			else if(words[0].equals("join"))
			{
				CraftPlayer player = new CraftPlayer(this, words[1]);
				known.put(words[1], player);
				online.put(words[1], player);
				print(words[1] + " joined the game");
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
			else if(words[0].equals("quit"))
			{
				online.remove(player(words[1]).getName());
				print(words[1] + " left the game");
			}
			else if(words[0].equals("op"))
			{
				ops.add(words[1]);
				print("Opped " + words[1]);
			}
			else if(words[0].equals("kill"))
			{
				CraftPlayer victim = player(words[1]);
				victim.killer = words.length > 2 ? player(words[2]) : null;
				pluginManager.callEvent(new PlayerDeathEvent(victim));
			}
			else if(words[0].equals("respawn"))
			{
				pluginManager.callEvent(new PlayerRespawnEvent(player(words[1])));
			}
			else if(words[0].equals("board"))
			{
				PlayerConnection client = player(words[1]).getHandle().playerConnection;
				Map<String, Integer> scores = client.sidebar == null ? null : client.objectives.get(client.sidebar);
				print(words[1] + "'s sidebar: " + (scores == null ? "none" : client.sidebar));
				if(scores != null)
				{
					for(Map.Entry<String, Integer> score : scores.entrySet())
					{
						print("  " + score.getKey() + ": " + score.getValue());
					}
				}
			}
			else if(line.startsWith("/"))
			{
				dispatch(console, line.substring(1));
			}
			else if(words.length > 1 && words[1].startsWith("/"))
			{
				dispatch(player(words[0]), line.substring(words[0].length()).trim().substring(1));
			}
			else
			{
				print("Unknown line: " + line);
			}
		}
		catch(NoSuchElementException e)
		{
			print(e.getMessage());
		}
		catch(RuntimeException e)
		{
			e.printStackTrace(out);
		}
		return true;
	}

	private void dispatch(CommandSender sender, String text)
	{
		String[] words = text.split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null)
		{
			sender.sendMessage("Unknown command. Type \"help\" for help.");
		}
		else
		{
			// A false result is dropped here; Bukkit's PluginCommand sends the usage text from
			// plugin.yml when its executor returns false.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private CraftPlayer player(String name)
	{
		CraftPlayer player = online.get(name);
		if(player == null)
		{
			throw new NoSuchElementException(name + " is not online");
		}
		return player;
	}

	public CraftPlayer getOnline(String name)
	{
		return online.get(name);
	}

	public boolean isOp(String name)
	{
		return ops.contains(name);
	}

	public void print(String text)
	{
		out.println(text.replaceAll("\u00a7.", ""));
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public Player[] getOnlinePlayers()
	{
		return online.values().toArray(new Player[0]);
	}

	public OfflinePlayer[] getOfflinePlayers()
	{
		// Only players who joined in this run are listed here; CraftBukkit also lists players
		// known from the world's saved player files.
		return known.values().toArray(new OfflinePlayer[0]);
	}

	public OfflinePlayer getOfflinePlayer(String name)
	{
		return known.containsKey(name) ? known.get(name) : new CraftPlayer(this, name);
	}

	public CommandSender getConsoleSender()
	{
		return console;
	}

	public PluginCommand getPluginCommand(String name)
	{
		// The name is matched exactly against the lower-cased keys, so a capitalised name gives
		// null here; CraftBukkit's command map lowers the name first.
		return commands.get(name);
	}

	public ScoreboardManager getScoreboardManager()
	{
		return scoreboardManager;
	}
}
