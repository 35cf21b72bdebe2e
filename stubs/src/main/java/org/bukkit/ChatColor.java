// Stand-in for Bukkit 1.6.4's org.bukkit.ChatColor: the colour codes the plugins use.
package org.bukkit;

public enum ChatColor
{
	DARK_RED('4'), GOLD('6'), AQUA('b'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
