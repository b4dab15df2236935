// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
	return server;
    }

    /**
     * Replaces any earlier server, unlike Bukkit, which throws once one is set.
     */
    public static void setServer(Server instance) {
	server = instance;
    }

    public static PluginManager getPluginManager() {
	return server.getPluginManager();
    }

    public static World getWorld(String name) {
	return server.getWorld(name);
    }
}
