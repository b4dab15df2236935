// Stand-in for a Bukkit block: its type and its state (a sign's lines).
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

    private Material type;
    private BlockState state = new BlockState();

    public Block(Material type) {
	this.type = type;
    }

    public Material getType() {
	return type;
    }

    public void setType(Material type) {
	this.type = type;
    }

    public BlockState getState() {
	return state;
    }

    public void setState(BlockState state) {
	this.state = state;
    }
}
