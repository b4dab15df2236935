// Stand-in for Factions' FLocation: a world and a chunk.
package com.massivecraft.factions;

import org.bukkit.Location;

public record FLocation(String world, int x, int z) {

    public FLocation(Location location) {
	this(location.getWorld().getName(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }
}
