/*
 * Holds the two corners and the world of a teleport area; decodeTPArea builds it, encodeTPArea
 * writes it back, and getRndLocation draws a column between the corners.
 */
package com.blog.inflamedsebi.RandomTeleporter.ressources;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * The box between two corners in a world.
 */
public class TPArea {

    private final Location loc1, loc2;
    private final World world;

    public TPArea(Location loc1, Location loc2, World world) {
	this.loc1 = loc1;
	this.loc2 = loc2;
	this.world = world;
    }

    public Location getLoc1() {
	return loc1;
    }

    public Location getLoc2() {
	return loc2;
    }

    public World getWorld() {
	return world;
    }
}
