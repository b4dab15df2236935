package com.blog.inflamedsebi.RandomTeleporter;

import com.blog.inflamedsebi.RandomTeleporter.ressources.SpecialLogger;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Cancels pending teleports on movement or damage, and creates and uses tagged signs.
 */
public class MainEventListener implements Listener {

    private final Core plugin;
    private SpecialLogger sl;

    public MainEventListener(Core instance) {
	plugin = instance;
	sl = plugin.sl;
    }

    public List<Material> signs = Arrays.asList(Material.SIGN, Material.WALL_SIGN, Material.SIGN_POST);

    //Will get activated on move
    @EventHandler(priority = EventPriority.NORMAL)
    public void onMove(PlayerMoveEvent event) {
	Player player = event.getPlayer();

	//chcek if player is teleporting
	if (plugin.taskMap.containsKey(player)) {
	    //Get from and to location
	    Location from = event.getFrom();
	    Location to = event.getTo();

	    //Just to be sure, get the distance squared
	    double distanceSquared = from.distanceSquared(to);

	    //if the squared-distance reaches the move tolerance cancel task
	    if (!(plugin.config.getDouble("move_tolerance") > distanceSquared)) {
		// Reached when distanceSquared >= move_tolerance. The setting is compared with a squared
		// distance, so 4.0 allows moves shorter than 2 blocks.
		int taskID = plugin.taskMap.remove(player);
		//Cancel the tp task

		plugin.getServer().getScheduler().cancelTask(taskID);

		player.sendMessage(plugin.config.getString("Messages.moved"));
		sl.log("TP for " + player.getName() + " canceled due to movement.", 4);
		// Clears any sign pass so it cannot be used for a later /rtp.
		plugin.signList.remove(player);
	    }
	}
    }

    //Will get activated on damage
    @EventHandler(priority = EventPriority.NORMAL)
    public void onDamage(EntityDamageEvent event) {
	// With damage_tolerance true, damage never cancels a teleport.
	if (!plugin.config.getBoolean("damage_tolerance")) { //chcek if damage-tolerance wanted
	    if (event.getEntity() instanceof Player) {
		if (plugin.taskMap.containsKey(event.getEntity())) {
		    //If any player on flight damages
		    Player player = (Player) event.getEntity();
		    int taskID = plugin.taskMap.remove(player);
		    //Cancel the tp task

		    plugin.getServer().getScheduler().cancelTask(taskID);

		    player.sendMessage(plugin.config.getString("Messages.damage"));
		    sl.log("TP for " + player.getName() + " canceled due to damage.", 4);
		    plugin.signList.remove(player);
		}
	    }
	}
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(SignChangeEvent evt) {
	if (evt.isCancelled()) {
	    return;
	}

	// sign.line is 1-based, and 0 or missing means line 2. The index used is line - 1.
	int line = plugin.config.getInt("sign.line") == 0 ? 2 : plugin.config.getInt("sign.line");

	String signLine = evt.getLine(line - 1);

	String signTag = plugin.config.getString("sign.tag");

	ChatColor signColor;
	try {
	    signColor = ChatColor.valueOf(plugin.config.getString("sign.color"));
	} catch (Exception e) {
	    signColor = ChatColor.BLUE;
	}

	// The tag is accepted plain or already coloured, then rewritten coloured, which is the only
	// form onPlayerInteract accepts.
	if (!signLine.equalsIgnoreCase(signTag) && !signLine.equalsIgnoreCase(signColor + signTag))
	    return;

	Player player = evt.getPlayer();

	// Only admins may create tag signs; for others the whole sign change is cancelled.
	if (!player.hasPermission("randomteleporter.admin")) {
	    player.sendMessage(ChatColor.DARK_RED + "You don't have the permission to do this!");
	    evt.setCancelled(true);
	    return;
	}

	evt.setLine(line - 1, signColor + signTag);
    }

    //Will get activated on interact
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent evt) {
	// HIGHEST priority runs after lower-priority handlers, so their cancellations are already
	// visible.
	if (evt.isCancelled()) { //chcek if someone else wants to handle this event
	    return;
	}

	//Check if the player right-clicked a block
	if (evt.getAction() != Action.RIGHT_CLICK_BLOCK) {
	    return;
	}

	//Check if the player clicked a block, which could be a sign
	if (!signs.contains(evt.getClickedBlock().getType())) {
	    return;
	}

	//Get the according sign
	Sign sign = (Sign) evt.getClickedBlock().getState();

	//Get the line from the configuration
	int line = plugin.config.getInt("sign.line") == 0 ? 2 : plugin.config.getInt("sign.line");

	//Retrieve this line from the sign
	String signLine = sign.getLine(line - 1);

	//Get the tag from the configuration
	String signTag = plugin.config.getString("sign.tag");

	//Get the color from the config
	ChatColor signColor;
	try {
	    signColor = ChatColor.valueOf(plugin.config.getString("sign.color"));
	} catch (Exception e) {
	    signColor = ChatColor.BLUE;
	}

	// Only the coloured tag written by onSignChange matches.
	if (!signLine.equalsIgnoreCase(signColor + signTag))
	    return;

	//retrieve the player
	Player player = evt.getPlayer();

	if (!player.hasPermission("randomteleporter.use.sign")) {
	    player.sendMessage(ChatColor.DARK_RED + "You don't have the permission to do this!");
	    return;
	}

	// Must be added before performCommand, because /rtp uses this entry to let the player through
	// without use.cmd.
	plugin.signList.add(player);

	player.performCommand("rtp");

	// Cancelled so the click does nothing else to the sign.
	evt.setCancelled(true);
    }
}
