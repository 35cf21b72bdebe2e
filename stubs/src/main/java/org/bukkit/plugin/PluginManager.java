// Stand-in for Bukkit 1.6.4's org.bukkit.plugin.PluginManager: each @EventHandler method of a
// registered listener gets the events of its parameter's type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handlers run in registration order and their exceptions propagate, unlike Bukkit, which orders
 * handlers by priority and logs such exceptions.
 */
public class PluginManager
{
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for(Method m : listener.getClass().getMethods())
		{
			if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1)
			{
				handlers.put(m, listener);
			}
		}
	}

	public void callEvent(Object event)
	{
		for(Map.Entry<Method, Listener> h : handlers.entrySet())
		{
			if(h.getKey().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					h.getKey().invoke(h.getValue(), event);
				}
				catch(InvocationTargetException e)
				{
					throw new RuntimeException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
				}
				catch(IllegalAccessException e)
				{
					throw new RuntimeException(e);
				}
			}
		}
	}

	public void clear()
	{
		handlers.clear();
	}
}
