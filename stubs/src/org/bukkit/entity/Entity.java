// Stand-in for Bukkit's Entity: something with a location in a world.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {

    Location getLocation();

    boolean teleport(Location location);
}
