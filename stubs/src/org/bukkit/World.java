// Stand-in for a Bukkit world: flat ground (solid up to y 63, GRASS on top, AIR above) plus the blocks set in it.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    private final String name;
    private final Map<String, Block> blocks = new HashMap<String, Block>();

    public World(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }

    public Block getBlockAt(int x, int y, int z) {
	return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(y < 63 ? Material.STONE : y == 63 ? Material.GRASS : Material.AIR));
    }

    //The y of the highest block that isn't air
    public int getHighestBlockYAt(int x, int z) {
	for (int y = 255; y > 0; y--) {
	    Block block = blocks.get(x + " " + y + " " + z);
	    if (block == null ? y <= 63 : block.getType() != Material.AIR)
		return y;
	}
	return 0;
    }
}
