// Stand-in for Bukkit's Lever.
package org.bukkit.material;

import org.bukkit.Material;

public class Lever extends MaterialData {
	public Lever(Material type, byte data) {
		super(data);
	}
}
