// Stand-in for Bukkit's Command: a name and the usage line of plugin.yml.
package org.bukkit.command;

public class Command {

    private final String name, usage;

    public Command(String name, String usage) {
	this.name = name;
	this.usage = usage;
    }

    public String getName() {
	return name;
    }

    public String getUsage() {
	return usage;
    }
}
