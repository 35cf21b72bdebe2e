// Stand-in for Bukkit 1.6.4's org.bukkit.command.PluginCommand: a command named in plugin.yml. It
// goes to the executor given with setExecutor, else to the plugin's own onCommand.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command
{
	private final JavaPlugin owner;
	private CommandExecutor executor;

	public PluginCommand(JavaPlugin owner)
	{
		this.owner = owner;
	}

	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}

	/**
	 * Unlike Bukkit, false sends no usage message.
	 */
	public boolean execute(CommandSender sender, String label, String[] args)
	{
		return executor != null ? executor.onCommand(sender, this, label, args) : owner.onCommand(sender, this, label, args);
	}
}
