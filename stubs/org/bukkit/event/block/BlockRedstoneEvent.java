// Stand-in for Bukkit's BlockRedstoneEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockRedstoneEvent {
	Block block;
	int current;

	/**
	 * Bukkit's event also takes and reports the old current.
	 */
	public BlockRedstoneEvent(Block block, int current) {
		this.block = block;
		this.current = current;
	}

	public Block getBlock() {
		return block;
	}

	public int getNewCurrent() {
		return current;
	}

	public void setNewCurrent(int current) {
		this.current = current;
	}
}
