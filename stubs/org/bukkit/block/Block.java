// Stand-in for Bukkit's Block.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.material.*;

public class Block {
	World world;
	int x, y, z;
	Material type = Material.AIR;
	byte data;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getTypeId() {
		return type.id;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public BlockState getState() {
		// Only pistons get a MaterialData subclass here; Bukkit picks one per material.
		return () -> type == Material.PISTON_BASE || type == Material.PISTON_STICKY_BASE ? new PistonBaseMaterial(data) : new MaterialData(data);
	}
}
