// Stand-in for Bukkit 1.6.4's org.bukkit.command.Command: the command that was typed.
package org.bukkit.command;

public abstract class Command
{
}
