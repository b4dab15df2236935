package com.blog.inflamedsebi.RandomTeleporter;

import com.blog.inflamedsebi.RandomTeleporter.ressources.ConfigFileAccessor;
import com.blog.inflamedsebi.RandomTeleporter.ressources.DynamicUtility;
import com.blog.inflamedsebi.RandomTeleporter.ressources.SpecialLogger;
import com.blog.inflamedsebi.RandomTeleporter.ressources.Teleport;
import com.massivecraft.factions.P;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Fields initialize in the order written, so sl exists before the worker
 * classes, whose constructors read plugin.sl. Moving sl below them would hand them null. The
 * shared maps are keyed by Player and the workers read them directly.
 */
public class Core extends JavaPlugin {

    /*
     * Plugin-related variables!
     */
    //Config handler
    public FileConfiguration config;

    //List, holding the running tp -tasks
    public Map<Player, Integer> taskMap = new HashMap<Player, Integer>();

    //List, holding the cool-downs
    public Map<Player, Long> cdMap = new HashMap<Player, Long>();

    //List, which stores all tp info, pre-decoded
    public Map<Integer, Teleport> tpMap = new HashMap<Integer, Teleport>();

    //List with material typed blocks to avoid
    public List<Material> avoidList = new ArrayList<Material>();

    //List for storing players, who activated a sign
    public List<Player> signList = new ArrayList<Player>();

    //Resource to the factions-plugin
    protected P factions;

    //Dynamic teleport multiplier
    public int multipierCount = 0;

    //Global current mode
    public String mode;

    /*
     * Worker-classes
     */
    //My special logger
    public SpecialLogger sl = new SpecialLogger(this);

    //Command handler
    protected MainCmdExecutor mce = new MainCmdExecutor(this);

    //Event handler
    protected MainEventListener mel = new MainEventListener(this);

    //Dynamic stuff
    protected DynamicUtility du = new DynamicUtility(this);

    //Resource handler for the config file
    public ConfigFileAccessor cfa = new ConfigFileAccessor(this);

    /*
     * Actual plugin stuff...
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return mce.onCommand(sender, cmd, label, args);
    }

    /**
     * Order matters here. The default config is saved before loading so the load finds a file, and
     * config and updateValues are set before the listeners are registered, because the handlers
     * read plugin.config.
     */
    @Override
    public void onEnable() {

	//Copy default config, if there is no config file
	cfa.saveDefaultConfig("config.yml");

	//Load config into memory
	config = cfa.loadConfig("config.yml");

	//Check the loaded config
	if (!du.configcheck()) {
	    // A failed check only logs, and loading carries on with whatever values are present.
	    sl.log("Configuration file config.yml may be outdated. This can break the plugin and cause erros! Please use a valid version of the config!", Level.SEVERE);
	}

	//Initial config load
	du.updateValues();

	//Listener registering
	Bukkit.getPluginManager().registerEvents(mel, this);

	//Factions support
	if (Bukkit.getPluginManager().getPlugin("Factions") != null) {
	    // Without the plugin, factions stays null, and the command code then applies no faction
	    // rules.
	    factions = (P) Bukkit.getPluginManager().getPlugin("Factions");
	    sl.log("Factions found and supported!", 1);
	} else
	    sl.log("Factions NOT found! Faction features will be diabled.", 2);

	sl.log("Load complete!", 1);
    }

    @Override
    public void onDisable() {}
}
