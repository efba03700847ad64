/*
 * Keeps a list of registered blocks, saves it to sensors.txt and loads it back, and forces those
 * blocks' redstone output on or off based on world time. A repeating task and the redstone handler
 * both read the shared sensors list. The command, click and break handlers add or remove entries
 * and rewrite the file after each change. The players list holds admins whose next interaction
 * registers or unregisters the clicked block.
 */
package me.speed.NightSensor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Lever;
import org.bukkit.material.PistonBaseMaterial;
import org.bukkit.plugin.java.JavaPlugin;

public class NightSensor extends JavaPlugin implements Listener {

	/**
	 * Read from config.yml on each enable, so edits to the file take effect only after a restart.
	 */
	boolean display_messages, work_without_command, admin_destroy_only;

	/**
	 * load() fills the sensors list before the handlers and the repeating task are set up, so
	 * neither starts with an empty list.
	 */
	public void onEnable() {
		FileConfiguration config = getConfig();
		File file = new File(getDataFolder() + File.separator + "config.yml");
		if (!file.exists()) {
			getLogger().info("Generating config file...");
			// Defaults are written only when config.yml is absent, so values in an existing file
			// are never overwritten.
			getConfig().addDefault("configversion (don't change)", 1);
			getConfig().set("work without command", false);
			getConfig().set("display messages", true);
			getConfig().set("admin destroy only", true);
			config.options().copyDefaults(true);
			saveConfig();
			getLogger().info("Config created!");
		}
		display_messages = getConfig().getBoolean("display messages");
		work_without_command = getConfig().getBoolean("work without command");
		admin_destroy_only = getConfig().getBoolean("admin destroy only");
		load();
		getServer().getPluginManager().registerEvents(this, this);
		// Neighbours of these types get the lever's data byte copied onto them.
		final List<Material> redstonematerials = Arrays.asList(Material.TNT, Material.ACTIVATOR_RAIL, Material.REDSTONE_LAMP_OFF, Material.REDSTONE_WIRE);
		// Every 100 ticks, power each registered sensor during the night and update its neighbours
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				for (Block s : sensors) {
					// Entries stay in the list after their block changes type; they are skipped
					// here instead of being removed.
					if (s.getTypeId() != 151)
						continue;
					// The lever is built from the block's current data, so only the powered bit is
					// changed when written back.
					Lever lever = new Lever(Material.LEVER, s.getWorld().getBlockAt(s.getLocation()).getData());
					// Both bounds are inclusive: times 13700 and 22310 power the sensor, and 22311
					// does not.
					if (s.getWorld().getTime() >= 13700 && s.getWorld().getTime() <= 22310)
						lever.setPowered(true);
					else
						lever.setPowered(false);
					s.getWorld().getBlockAt(s.getLocation()).setData(lever.getData());

					// Collects the six face neighbours in the order +x, -x, +z, -z, +y, -y.
					List<Block> blocks = new ArrayList<>();
					Block block = s.getWorld().getBlockAt(new Location(s.getWorld(), s.getLocation().getBlockX() + 1,s.getLocation().getBlockY(), s.getLocation().getBlockZ()));
					blocks.add(block);
					block = s.getWorld().getBlockAt(new Location(s.getWorld(), s.getLocation().getBlockX() - 1, s.getLocation().getBlockY(), s.getLocation().getBlockZ()));
					blocks.add(block);
					block = s.getWorld().getBlockAt(new Location(s.getWorld(), s.getLocation().getBlockX(), s.getLocation().getBlockY(), s.getLocation().getBlockZ() + 1));
					blocks.add(block);
					block = s.getWorld().getBlockAt(new Location(s.getWorld(), s.getLocation().getBlockX(), s.getLocation().getBlockY(), s.getLocation().getBlockZ() - 1));
					blocks.add(block);
					block = s.getWorld().getBlockAt(new Location(s.getWorld(), s.getLocation().getBlockX(), s.getLocation().getBlockY() + 1, s.getLocation().getBlockZ()));
					blocks.add(block);
					block = s.getWorld().getBlockAt(new Location(s.getWorld(), s.getLocation().getBlockX(), s.getLocation().getBlockY() - 1, s.getLocation().getBlockZ()));
					blocks.add(block);

					for (Block i: blocks) {
						if (redstonematerials.contains(i.getType()))
							i.setData(lever.getData());
						else if (i.getType().equals(Material.REDSTONE_TORCH_OFF))
							i.setType(Material.REDSTONE_TORCH_ON);
						else if (i.getType().equals(Material.PISTON_BASE)) {
							((PistonBaseMaterial) i.getState().getData()).setPowered(true);
						}
					}
				}
			}
		}, 100L, 100L);
	}

	public void onDisable() {
		save();
	}

	/**
	 * Rewrites the whole file, one line per sensor, such as "world,10,64,-3,". If the file cannot
	 * be created the method returns without saving, and write errors are ignored.
	 */
	void save() {
		File folder = getDataFolder();
		if (!folder.exists())
			folder.mkdir();
		File datafile = new File(folder.getAbsolutePath() + "/sensors.txt");
		if (!datafile.exists())
			try {
				datafile.createNewFile();
			} catch (Exception e) {
				return;
			}
		try {
			// Opening the stream truncates the file, so removed sensors do not survive the next
			// save.
			FileOutputStream output = new FileOutputStream(datafile.getAbsoluteFile());
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(output));
			for (Block s : sensors) {
				try {
					String line = "";
					line += s.getWorld().getName() + ",";
					line += s.getLocation().getBlockX() + ",";
					line += s.getLocation().getBlockY() + ",";
					line += s.getLocation().getBlockZ() + ",";
					line += "\n";
					w.write(line);
				} catch (Exception e) {}
			}
			w.flush();
			output.close();
		} catch (Exception e) {}
	}

	/**
	 * A missing file leaves the list empty. Each line is split on commas, and split drops the
	 * trailing empty field, leaving world, x, y, z.
	 */
	void load() {
		File folder = getDataFolder();
		if (!folder.exists())
			folder.mkdir();
		File datafile = new File(folder.getAbsolutePath() + "/sensors.txt");
		if (datafile.exists()) {
			try {
				FileInputStream input = new FileInputStream(datafile.getAbsoluteFile());
				InputStreamReader ir = new InputStreamReader(input);
				BufferedReader r = new BufferedReader(ir);
				while (true) {
					String currentline = r.readLine();
					if (currentline == null)
						break;
					String[] aline = currentline.split(",");
					World world = getServer().getWorld(aline[0]);
					// Parsing as Double accepts the integer block coordinates that save() writes.
					Double x = Double.valueOf(aline[1]);
					Double y = Double.valueOf(aline[2]);
					Double z = Double.valueOf(aline[3]);
					Location location = new Location(world, x, y, z);
					sensors.add(location.getBlock());
				}
				r.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Admins who ran the command; each entry is used up by that player's next interaction.
	 */
	private List<Player> players = new ArrayList<>();
	private List<Block> sensors = new ArrayList<>();
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returns false, which does not handle the command, when there are arguments, the sender
		// is not a player, or the sender lacks nightsensor.admin.
		if (cmd.getName().equalsIgnoreCase("NightSensor") && args.length == 0 && sender instanceof Player && sender.hasPermission("nightsensor.admin")) {
			players.add((Player) sender);
			sender.sendMessage("§7[NS] Click on a Daylight Sensor to register it!");
			return true;
		}
		return false;
	}


	@EventHandler
	void playerClick(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// && binds tighter than ||, so this passes for a pending player, or for an admin when
		// work_without_command is set.
		if (this.players.contains(player) || player.hasPermission("nightsensor.admin") && work_without_command) {
			// The pending entry is dropped on any interaction, even one that is not a right-click
			// on a matching block.
			if (players.contains(player))
				players.remove(player);
			if ((event.getAction() == Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock().getTypeId() == 151) {

				// Cancelling stops the block's normal click behaviour while it is being toggled.
				event.setCancelled(true);
				// Clicking an unregistered block registers it, and clicking a registered one
				// unregisters it.
				if (!sensors.contains(event.getClickedBlock())) {
					sensors.add(event.getClickedBlock());
					save();
					if (display_messages)
						player.sendMessage("§7[NS] §aNew night sensor registered!");
				} else {
					sensors.remove(event.getClickedBlock());
					save();
					if (display_messages)
						event.getPlayer().sendMessage("§7[NS] §cNight sensor removed.");
				}
			}
		}
	}

	@EventHandler
	void blockRedstoneEvent(BlockRedstoneEvent event) {
		if (sensors.contains(event.getBlock())) {
			// Uses the same time window as the repeating task: 15 inside it and 0 outside.
			if (event.getBlock().getWorld().getTime() >= 13700 && event.getBlock().getWorld().getTime() <= 22310)
				event.setNewCurrent(15);
			else
				event.setNewCurrent(0);
		}
	}

	@EventHandler
	void blockBreak(BlockBreakEvent event) {
		if (event.getBlock().getTypeId() == 151) {
			if (sensors.contains(event.getBlock())) {
				// A cancelled break leaves the block standing and still registered.
				if (admin_destroy_only && !event.getPlayer().hasPermission("nightsensor.admin")) {
					event.setCancelled(true);
					return;
				}
				sensors.remove(event.getBlock());
				save();
				if (display_messages)
					event.getPlayer().sendMessage("§7[NS] §cNight sensor removed.");
			}
		}
	}
}
