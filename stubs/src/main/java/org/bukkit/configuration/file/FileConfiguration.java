// Stand-in for Bukkit 1.6.4's org.bukkit.configuration.file.FileConfiguration: a YAML file read and
// written with SnakeYAML, with dotted paths into its sections and a fallback to default values.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Map<String, Object> root;
	private final FileConfiguration defaults;

	private FileConfiguration(Map<String, Object> root, FileConfiguration defaults)
	{
		this.root = root != null ? root : new LinkedHashMap<String, Object>();
		this.defaults = defaults;
	}

	/** Reads YAML from in, which is closed; a null stream gives an empty configuration. */
	public static FileConfiguration load(InputStream in, FileConfiguration defaults) throws IOException
	{
		if(in == null)
		{
			return new FileConfiguration(null, defaults);
		}
		try(InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			return new FileConfiguration(new Yaml().<Map<String, Object>>load(reader), defaults);
		}
	}

	public void save(File file)
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
		{
			new Yaml(options).dump(root, w);
		}
		catch(IOException e)
		{
			// Rethrown unchecked here; Bukkit's save(File) throws the IOException itself.
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private Object find(String path)
	{
		Object node = root;
		for(String key : path.split("\\."))
		{
			if(!(node instanceof Map))
			{
				return null;
			}
			// Keys are looked up as SnakeYAML loaded them, so a number key like 5 is missed;
			// Bukkit turns every key into a string.
			node = ((Map<String, Object>)node).get(key);
		}
		return node;
	}

	public Object get(String path)
	{
		Object value = find(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean isSet(String path)
	{
		return find(path) != null;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++)
		{
			Object child = section.get(keys[i]);
			if(!(child instanceof Map))
			{
				if(value == null)
				{
					return;
				}
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>)child;
		}
		if(value == null)
		{
			section.remove(keys[keys.length - 1]);
		}
		else
		{
			section.put(keys[keys.length - 1], value);
		}
	}

	public boolean getBoolean(String path)
	{
		Object value = get(path);
		return value instanceof Boolean && (Boolean)value;
	}

	public int getInt(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number)value).intValue() : 0;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if(value instanceof List)
		{
			for(Object item : (List<?>)value)
			{
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
