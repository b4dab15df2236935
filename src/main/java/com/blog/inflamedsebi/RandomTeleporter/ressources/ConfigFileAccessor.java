package com.blog.inflamedsebi.RandomTeleporter.ressources;

import com.blog.inflamedsebi.RandomTeleporter.Core;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads and writes the config files in the plug-in's data folder.
 */
public class ConfigFileAccessor {

    private final Core plugin;

    public ConfigFileAccessor(Core instance) {
	plugin = instance;
    }

    //Copy the file shipped in the jar, if there is none yet
    public void saveDefaultConfig(String name) {
	if (!new File(plugin.getDataFolder(), name).exists()) {
	    plugin.saveResource(name, false);
	}
    }

    public FileConfiguration loadConfig(String name) {
	return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name));
    }

    public void saveConfig(String name, FileConfiguration config) {
	try {
	    config.save(new File(plugin.getDataFolder(), name));
	} catch (IOException e) {
	    plugin.sl.log("Could not save " + name + ": " + e.getMessage(), Level.SEVERE);
	}
    }
}
