// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material {
	/**
	 * Bukkit's enum lists many more materials than these.
	 */
	AIR(0), PISTON_STICKY_BASE(29), PISTON_BASE(33), TNT(46), REDSTONE_WIRE(55), LEVER(69), REDSTONE_TORCH_OFF(75), REDSTONE_TORCH_ON(76), REDSTONE_LAMP_OFF(123), DAYLIGHT_DETECTOR(151), ACTIVATOR_RAIL(157);

	public final int id;

	Material(int id) {
		this.id = id;
	}
}
