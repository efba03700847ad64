// Stand-in for a Minecraft server: loads the plug-in, then plays actions read from standard input.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	World world = new World("world");
	PluginManager pluginManager = new PluginManager();
	BukkitScheduler scheduler = new BukkitScheduler();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	Block at(String[] words, int i) {
		return world.getBlockAt(new Location(world, Integer.parseInt(words[i]), Integer.parseInt(words[i + 1]), Integer.parseInt(words[i + 2])));
	}

	/**
	 * Bukkit's Server is an interface with no main; here main loads the class named by the main
	 * key in plugin.yml, enables it, replays standard input until a stop line or the end, then
	 * disables it.
	 */
	public static void main(String[] args) throws Exception {
		new Server().start();
	}

	@SuppressWarnings("unchecked")
	void start() throws Exception {
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.init(this, new File("plugins", (String) yml.get("name")));
		plugin.onEnable();
		Set<String> ops = new HashSet<>();
		Map<String, Player> players = new HashMap<>();
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");) {
			String[] w = line.split(" ");
			switch (w[0]) {
			case "op":
				ops.add(w[1]);
				break;
			case "place":
				at(w, 1).setType(Material.valueOf(w[4]));
				at(w, 1).setData(w.length > 5 ? Byte.parseByte(w[5]) : 0);
				break;
			case "look":
				System.out.println(at(w, 1).getType() + " " + at(w, 1).getData());
				break;
			case "time":
				world.time = Long.parseLong(w[1]);
				break;
			case "tick":
				for (int i = Integer.parseInt(w[1]); i > 0; i--) {
					world.time = (world.time + 1) % 24000;
					scheduler.tick();
				}
				break;
			case "redstone":
				BlockRedstoneEvent redstone = new BlockRedstoneEvent(at(w, 1), Integer.parseInt(w[4]));
				pluginManager.callEvent(redstone);
				System.out.println("current " + redstone.getNewCurrent());
				break;
			default:
				String name = w[0];
				Player player = players.computeIfAbsent(name, key -> new Player() {
					public void sendMessage(String message) {
						System.out.println("[" + name + "] " + message);
					}

					// Every permission is granted to exactly the players named in an op line;
					// Bukkit checks the permission node itself.
					public boolean hasPermission(String permission) {
						return ops.contains(name);
					}
				});
				if (w[1].startsWith("/")) {
					String label = w[1].substring(1), command = null;
					for (String declared : ((Map<String, Object>) yml.get("commands")).keySet())
						if (declared.equalsIgnoreCase(label))
							command = declared;
					if (command == null)
						player.sendMessage("Unknown command");
					else
						plugin.onCommand(player, new Command(command), label, Arrays.copyOfRange(w, 2, w.length));
				} else if (w[1].equals("break")) {
					BlockBreakEvent breaking = new BlockBreakEvent(at(w, 2), player);
					pluginManager.callEvent(breaking);
					if (!breaking.isCancelled()) {
						breaking.getBlock().setType(Material.AIR);
						breaking.getBlock().setData((byte) 0);
					}
				} else
					pluginManager.callEvent(new PlayerInteractEvent(player, Action.valueOf(w[1].toUpperCase() + "_CLICK_BLOCK"), at(w, 2)));
			}
		}
		plugin.onDisable();
	}
}
