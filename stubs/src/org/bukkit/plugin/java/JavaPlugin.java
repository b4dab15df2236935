// Stand-in for Bukkit's JavaPlugin: a plug-in's name, data folder, logger and resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private String name;
    private Logger logger;

    //Called by the server before it enables the plug-in
    public void init(String pluginName) {
	name = pluginName;
	logger = Logger.getAnonymousLogger();
	logger.setUseParentHandlers(false);
	logger.addHandler(new Handler() {
	    public void publish(LogRecord record) {
		getServer().out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
	    }

	    public void flush() {}

	    public void close() {}
	});
    }

    public String getName() {
	return name;
    }

    public Server getServer() {
	return Bukkit.getServer();
    }

    public Logger getLogger() {
	return logger;
    }

    public File getDataFolder() {
	return new File(getServer().pluginsFolder, name);
    }

    public InputStream getResource(String filename) {
	return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public void saveResource(String path, boolean replace) {
	File file = new File(getDataFolder(), path);
	if (file.exists() && !replace)
	    return;
	try (InputStream in = getResource(path)) {
	    file.getParentFile().mkdirs();
	    // A missing resource fails here on a null stream, not with Bukkit's
	    // IllegalArgumentException.
	    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	} catch (IOException e) {
	    throw new IllegalArgumentException("Could not save " + path, e);
	}
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	return false;
    }

    public void onEnable() {}

    public void onDisable() {}
}
