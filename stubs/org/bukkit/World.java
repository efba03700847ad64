// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	String name;
	long time;
	Map<String, Block> blocks = new HashMap<>();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The time field is never set, so this stub always returns 0, unlike Bukkit, where the world's
	 * time advances.
	 */
	public long getTime() {
		return time;
	}

	public Block getBlockAt(Location location) {
		int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}
}
