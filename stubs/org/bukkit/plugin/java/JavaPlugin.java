// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	Server server;
	File dataFolder;
	FileConfiguration config;

	public void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * Unlike Bukkit, no defaults are read from a config.yml bundled in the jar.
	 */
	public FileConfiguration getConfig() {
		if (config == null)
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}

	public Logger getLogger() {
		return Logger.getLogger(dataFolder.getName());
	}
}
