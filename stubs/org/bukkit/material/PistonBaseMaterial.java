// Stand-in for Bukkit's PistonBaseMaterial.
package org.bukkit.material;

public class PistonBaseMaterial extends MaterialData {
	public PistonBaseMaterial(byte data) {
		super(data);
	}
}
