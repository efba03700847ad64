// Stand-in for Bukkit's MaterialData.
package org.bukkit.material;

public class MaterialData {
	byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}

	/**
	 * Bukkit declares setPowered only on subclasses such as Lever.
	 */
	public void setPowered(boolean powered) {
		data = (byte) (powered ? data | 8 : data & ~8);
	}
}
