/*
 * One value of tpMap as updateValues builds it: a name, a chance multiplier giving how many draws
 * it owns, and either a location or an area, with the other null.
 */
package com.blog.inflamedsebi.RandomTeleporter.ressources;

/**
 * One loaded teleport: a location or an area, and its chance multiplier.
 */
public class Teleport {

    private final String name;
    private final int multiplier;
    private final TPLocation location;
    private final TPArea area;

    public Teleport(String name, int multiplier, TPLocation location, TPArea area) {
	this.name = name;
	this.multiplier = multiplier;
	this.location = location;
	this.area = area;
    }

    public String getName() {
	return name;
    }

    public int getMultiplier() {
	return multiplier;
    }

    public TPLocation getLocation() {
	return location;
    }

    public TPArea getArea() {
	return area;
    }
}
