/*
 * Turns teleport positions to and from the semicolon codes kept in the config, and adds two small
 * text and number helpers; decodeTPLocation and decodeTPArea share decode, which checks the part
 * count, the world and each number before either builds locations.
 */
package com.blog.inflamedsebi.RandomTeleporter.ressources;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Text helpers, and the codes of teleport positions in the config: world;x;y;z;yaw;pitch for a
 * location, world;x1;y1;z1;x2;y2;z2 for an area.
 */
public class StaticUtility {

    public static String arrayToString(String separator, String[] array) {
	return String.join(separator, array);
    }

    /**
     * Rounds half up at the given scale through BigDecimal, so 2.345 to 2 decimals gives 2.35;
     * valueOf takes the double's shortest text, so the binary value just below 2.345 is not what
     * gets rounded.
     */
    public static double roundToDecimals(double value, int decimals) {
	return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static String encodeTPLocationFull(Location loc) {
	return loc.getWorld().getName() + ";" + loc.getX() + ";" + loc.getY() + ";" + loc.getZ() + ";" + loc.getYaw() + ";" + loc.getPitch();
    }

    public static TPLocation decodeTPLocation(String code) {
	double[] v = decode(code, 5);
	// The world is looked up again by name, and decode has already found it loaded.
	return v == null ? null : new TPLocation(new Location(Bukkit.getWorld(code.split(";")[0]), v[0], v[1], v[2], (float) v[3], (float) v[4]));
    }

    public static String encodeTPArea(TPArea area) {
	Location loc1 = area.getLoc1(), loc2 = area.getLoc2();
	return area.getWorld().getName() + ";" + loc1.getX() + ";" + loc1.getY() + ";" + loc1.getZ() + ";" + loc2.getX() + ";" + loc2.getY() + ";" + loc2.getZ();
    }

    public static TPArea decodeTPArea(String code) {
	double[] v = decode(code, 6);
	if (v == null) {
	    return null;
	}
	World world = Bukkit.getWorld(code.split(";")[0]);
	return new TPArea(new Location(world, v[0], v[1], v[2]), new Location(world, v[3], v[4], v[5]), world);
    }

    //The numbers after the world, or null when they are malformed or the world isn't loaded
    private static double[] decode(String code, int count) {
	// A location code needs exactly 6 parts and an area code 7, so an area code of world;1;2;3 has
	// 4 parts and gives null.
	String[] parts = code == null ? null : code.split(";");
	if (parts == null || parts.length != count + 1 || Bukkit.getWorld(parts[0]) == null) {
	    return null;
	}
	double[] values = new double[count];
	try {
	    for (int i = 0; i < count; i++) {
		values[i] = Double.parseDouble(parts[i + 1]);
	    }
	} catch (NumberFormatException e) {
	    return null;
	}
	return values;
    }
}
