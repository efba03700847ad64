// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	File file;
	Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();

	public FileConfiguration(File file) {
		this.file = file;
		if (file.exists())
			try (Reader r = new FileReader(file)) {
				values.putAll(new Yaml().<Map<String, Object>>load(r));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	/**
	 * Unlike Bukkit, a missing key gives false even when a default was added, until copyDefaults
	 * has run.
	 */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy)
			defaults.forEach(values::putIfAbsent);
	}

	public void save() {
		file.getParentFile().mkdirs();
		try (Writer w = new FileWriter(file)) {
			new Yaml().dump(values, w);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
