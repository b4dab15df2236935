package com.blog.inflamedsebi.RandomTeleporter.ressources;

import com.blog.inflamedsebi.RandomTeleporter.Core;

import java.util.logging.Level;

/**
 * Writes to the plug-in's logger; detail levels (1 start-up, 2 notices, 3 refused commands, 4
 * cancelled teleports) above the config's log_level are left out.
 */
public class SpecialLogger {

    private final Core plugin;

    public SpecialLogger(Core instance) {
	plugin = instance;
    }

    public void log(String message, Level level) {
	plugin.getLogger().log(level, message);
    }

    public void log(String message, int level) {
	//Everything is written while no config is loaded
	if (plugin.config == null || level <= plugin.config.getInt("log_level")) {
	    log(message, Level.INFO);
	}
    }
}
