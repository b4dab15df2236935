package com.blog.inflamedsebi.RandomTeleporter.ressources;

import com.blog.inflamedsebi.RandomTeleporter.Core;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Loads the values of the config, draws random spots and schedules the teleports. In tpMap each
 * teleport is keyed by the start of its range of draws, which is as long as its chance multiplier;
 * multipierCount is the sum of them all.
 */
public class DynamicUtility {

    private final Core plugin;
    private final Random random = new Random();

    public DynamicUtility(Core instance) {
	plugin = instance;
    }

    //True when the loaded config holds every key of the default config
    public boolean configcheck() {
	FileConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource("config.yml"), StandardCharsets.UTF_8));
	for (String key : defaults.getKeys(true)) {
	    if (!plugin.config.contains(key)) {
		return false;
	    }
	}
	return true;
    }

    public void updateValues() {
	//Read the config file again
	plugin.config = plugin.cfa.loadConfig("config.yml");
	plugin.mode = plugin.config.getString("mode");

	//Blocks to avoid
	plugin.avoidList.clear();
	for (String name : plugin.config.getStringList("avoid_blocks")) {
	    try {
		plugin.avoidList.add(Material.valueOf(name.toUpperCase()));
	    } catch (IllegalArgumentException e) {
		plugin.sl.log("Unknown material in avoid_blocks skipped: " + name, Level.WARNING);
	    }
	}

	//Teleports of the current mode
	plugin.tpMap.clear();
	plugin.multipierCount = 0;
	ConfigurationSection tps = plugin.config.getConfigurationSection("Teleports");
	if (tps == null) {
	    return;
	}
	for (String name : tps.getKeys(false)) {
	    String type = tps.getString(name + ".type");
	    if (!"mixed".equalsIgnoreCase(plugin.mode) && !String.valueOf(type).equalsIgnoreCase(plugin.mode)) {
		continue;
	    }
	    TPLocation loc = "location".equalsIgnoreCase(type) ? StaticUtility.decodeTPLocation(tps.getString(name + ".position")) : null;
	    TPArea area = "area".equalsIgnoreCase(type) ? StaticUtility.decodeTPArea(tps.getString(name + ".position")) : null;
	    if (loc == null && area == null) {
		plugin.sl.log("Teleport " + name + " skipped: its position is invalid or its world isn't loaded.", Level.WARNING);
		continue;
	    }
	    int multiplier = Math.max(1, tps.getInt(name + ".chance_multiplier"));
	    plugin.tpMap.put(plugin.multipierCount, new Teleport(name, multiplier, loc, area));
	    plugin.multipierCount += multiplier;
	}
    }

    //A spot of a random teleport, or null when it would stand on a block to avoid
    public Location getRndLocation() {
	int draw = random.nextInt(plugin.multipierCount);
	Teleport tp = null;
	for (Map.Entry<Integer, Teleport> entry : plugin.tpMap.entrySet()) {
	    if (draw >= entry.getKey() && draw < entry.getKey() + entry.getValue().getMultiplier()) {
		tp = entry.getValue();
	    }
	}

	Location loc;
	if (tp.getLocation() != null) {
	    loc = tp.getLocation().getLoc();
	} else {
	    //A random column of the area, standing on its highest block
	    TPArea area = tp.getArea();
	    int x = between(area.getLoc1().getBlockX(), area.getLoc2().getBlockX());
	    int z = between(area.getLoc1().getBlockZ(), area.getLoc2().getBlockZ());
	    loc = new Location(area.getWorld(), x + 0.5, area.getWorld().getHighestBlockYAt(x, z) + 1, z + 0.5);
	}

	Material ground = loc.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ()).getType();
	return plugin.avoidList.contains(ground) ? null : loc;
    }

    private int between(int a, int b) {
	return Math.min(a, b) + random.nextInt(Math.abs(a - b) + 1);
    }

    public void callTeleport(Player player, Location loc) {
	int taskID = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
	    plugin.taskMap.remove(player);
	    player.teleport(loc);
	}, (long) (plugin.config.getDouble("delay_for_tp") * 20));
	plugin.taskMap.put(player, taskID);
    }

    //False when there is no teleport of that name
    public boolean removeTeleport(String name) {
	ConfigurationSection tps = plugin.config.getConfigurationSection("Teleports");
	if (tps == null || !tps.getKeys(false).contains(name)) {
	    return false;
	}
	plugin.config.set("Teleports." + name, null);
	plugin.cfa.saveConfig("config.yml", plugin.config);
	return true;
    }
}
