/*
 * Wraps the one spot of a location teleport, as decodeTPLocation builds it and getRndLocation
 * returns it.
 */
package com.blog.inflamedsebi.RandomTeleporter.ressources;

import org.bukkit.Location;

/**
 * A decoded location teleport.
 */
public class TPLocation {

    private final Location loc;

    public TPLocation(Location loc) {
	this.loc = loc;
    }

    public Location getLoc() {
	return loc;
    }
}
