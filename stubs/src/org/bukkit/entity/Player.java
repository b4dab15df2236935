// Stand-in for a Bukkit player: a name, a location and the permissions the console granted.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {

    private final String name;
    private Location location;
    public final Set<String> permissions = new HashSet<String>();

    public Player(String name, Location location) {
	this.name = name;
	this.location = location;
    }

    public String getName() {
	return name;
    }

    public Location getLocation() {
	return location;
    }

    public boolean teleport(Location to) {
	location = to;
	return true;
    }

    public boolean hasPermission(String permission) {
	// Only names added to the set count here; Bukkit also weighs permission defaults and operator
	// status.
	return permissions.contains(permission);
    }

    public void sendMessage(String message) {
	Bukkit.getServer().out.println("[" + name + "] " + message);
    }

    public boolean performCommand(String command) {
	return Bukkit.getServer().dispatchCommand(this, command);
    }
}
