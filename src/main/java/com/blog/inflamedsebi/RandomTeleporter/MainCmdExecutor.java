package com.blog.inflamedsebi.RandomTeleporter;

import com.blog.inflamedsebi.RandomTeleporter.ressources.MyEntry;
import com.blog.inflamedsebi.RandomTeleporter.ressources.SpecialLogger;
import com.blog.inflamedsebi.RandomTeleporter.ressources.StaticUtility;
import com.blog.inflamedsebi.RandomTeleporter.ressources.TPArea;
import com.blog.inflamedsebi.RandomTeleporter.ressources.TPLocation;
import com.blog.inflamedsebi.RandomTeleporter.ressources.Teleport;
import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.Faction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles every command. The current sender, command and args are kept in fields so the error
 * helpers can report them, and each call overwrites them.
 */
public class MainCmdExecutor {

    private final Core plugin;
    private SpecialLogger sl;

    private String permission, usage, failPermission;

    private CommandSender gSender;
    private Command gCmd;
    private String[] gArgs;

    public MainCmdExecutor(Core instance) {
	plugin = instance;
	sl = plugin.sl;
    }

    /**
     * Every failure is logged, but only players get a message; console senders see the log only.
     * An empty or missing usage string falls back to a generic text.
     */
    private void errorSyntax() {
	sl.log(ChatColor.RED + gSender.getName() + " tried to use " + gCmd.getName() + " " + StaticUtility.arrayToString(" ", gArgs) + " but failed by syntax.", 3);
	if (gCmd.getUsage() == null || gCmd.getUsage().equals("")) {
	    usage = ChatColor.RED + "That was wrong! Try to look up the command.";
	} else
	    usage = gCmd.getUsage();
	if (gSender instanceof Player) {
	    gSender.sendMessage(usage);
	}
    }

    /**
     * onCommand resets permission to null on each call, so a null here gives the generic message
     * instead of a permission name left over from an earlier call.
     */
    private void errorPermission() {
	sl.log(ChatColor.RED + gSender.getName() + " tried to use " + gCmd.getName() + " " + StaticUtility.arrayToString(" ", gArgs) + " but failed because of missing permission: " + permission, 3);
	if (permission != null) {
	    failPermission = ChatColor.RED + "You are missing the permission: " + permission;
	} else
	    failPermission = ChatColor.RED + "You don't have the permission to do this!";
	if (gSender instanceof Player) {
	    gSender.sendMessage(failPermission);
	}
    }

    /**
     * Only logs; the sender gets no message.
     */
    private void errorSender() {
	sl.log(ChatColor.RED + gSender.getName() + " tried to use " + gCmd.getName() + " " + StaticUtility.arrayToString(" ", gArgs) + ", but this needs to be done by a player.", Level.WARNING);
    }

    /**
     * Always returns true, so Bukkit never prints the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	//Reset the permission!
	permission = null;

	//Save the parameters in variables!
	gSender = sender;
	gCmd = cmd;
	gArgs = args;

	switch (cmd.getName().toLowerCase()) {
	case "rtp":
	    if (args.length == 0) {
		//"The /rtp command. Checks for size of args and permissions.";
		//<----------------------------------CHECK---IF---PLAYER-------------------------------------->
		Player player;
		if (sender instanceof Player) {
		    player = (Player) sender;
		} else {
		    errorSender();
		    return true;
		}
		//<-------------------------------CHECK---PERMISSIONS----------------------------------------->
		permission = "randomteleporter.use.cmd";
		// A player lacking use.cmd may still pass if listed in signList, and that entry is
		// consumed. remove only runs when hasPermission fails, so a player holding the permission
		// keeps the entry here.
		if ((permission != null && !sender.hasPermission(permission)) && !plugin.signList.remove(player)) {
		    errorPermission();
		    return true;
		}
		//<---------------L--O--A--D---AND---T--P---M--A--G--I--C------------->
		//	    <--------------------------ALREADY---TELEPORTING--------------------------->
		if (plugin.taskMap.containsKey(player)) {
		    player.sendMessage(plugin.config.getString("Messages.already"));
		    return true;
		}
		//	    <-----------------------------NO---TELEPORTS--------------------------------->
		if (plugin.tpMap.isEmpty()) {
		    //Generate error-message
		    player.sendMessage(plugin.config.getString("Messages.nodata"));
		    return true;
		}
		//	    <----------------------------COOLDOWN--CHECK------------------------------>
		if (plugin.cdMap.containsKey(player)) {
		    // The elapsed time is whole seconds by long division before it becomes double. For
		    // example, cooldown 10 and 3500 ms elapsed gives 3, so rcd is 7.0.
		    double rcd = plugin.config.getDouble("cooldown_for_tp") - ((System.currentTimeMillis() - plugin.cdMap.get(player)) / 1000);
		    if (rcd > 0) {
			//If there is still remaining cooldown
			player.sendMessage(plugin.config.getString("Messages.cooldown").replaceAll("%t", "" + StaticUtility.roundToDecimals(rcd, 1)));
			return true;
		    }
		    // Expired entries are dropped so the map only holds running cooldowns.
		    plugin.cdMap.remove(player);
		}
		//	    <--------------------------ALLRIGHT?--------------------------------->
		Location loc = null;
		// At least 5 tries are used whatever the config says. The loop runs while tries >= 0, so 5
		// means up to six attempts.
		int tries = plugin.config.getInt("tries");
		if (tries < 5) {
		    tries = 5;
		}
		boolean valid = false;
		// On acceptance, tries++ cancels the tries-- below, so tries stays >= 0 and the check
		// after the loop reads it as success. A null or rejected location costs one try; six
		// failures starting from 5 leave tries at -1.
		while (loc == null && tries >= 0 && !valid) {
		    loc = plugin.du.getRndLocation();

		    //If there is no factions, just accept the location
		    if (plugin.factions == null && loc != null) {
			valid = true;
			tries++;
		    }

		    //If there is factions and the location is valid
		    if (plugin.factions != null && loc != null) {

			Faction faction = Board.getFactionAt(new FLocation(loc));

			//Check for wilderness or other factions
			valid = !plugin.config.getBoolean("only_to_wilderness") || faction.isNone();

			if (valid) {
			    tries++;
			} else {
			    //Rejected location, try another one
			    loc = null;
			}
		    }

		    tries--;
		}
		//	    <----------------NO  LOCATION  GENERATED------------------->
		if (tries < 0) {
		    player.sendMessage(plugin.config.getString("Messages.unsafe"));
		    sl.log(ChatColor.RED + "No safe tp-spot could be generated within " + plugin.config.getInt("tries") + " tries!" + (plugin.factions != null && plugin.config.getBoolean("only_to_wilderness") ? " (Maybe not enough wilderness?)" : " (Maybe not enough space?)"), Level.SEVERE);
		    return true;
		} else {
		    //	    <------------------DO-IT-------------------->
		    plugin.du.callTeleport(player, loc);
		    //Ini cool-down timer
		    plugin.cdMap.put(player, System.currentTimeMillis());
		    //Set the message-text and send it
		    player.sendMessage(plugin.config.getString("Messages.initiated").replaceAll("%t", "" + StaticUtility.roundToDecimals(plugin.config.getDouble("delay_for_tp"), 1)));
		}
	    } else if (args.length == 1) {
		//The /rtp _command_ command. Checks for size of args.
		if (args[0].equalsIgnoreCase("reload")) {
		    //Checking permissions
		    permission = "randomteleporter.admin";
		    if (permission != null && !sender.hasPermission(permission)) {
			errorPermission();
			return true;
		    }

		    //Update all the values, new as old...
		    plugin.du.updateValues();
		    // Sent to any sender, console included.
		    sender.sendMessage("Reload done!");
		} else {
		    //Send error message
		    errorSyntax();
		    return true;
		}
	    } else {
		//Send error message
		errorSyntax();
		return true;
	    }

	    break;
	case "rtpremove":
	    //"The /rtpremove command. Checks for size of args.";
	    if (args.length == 1) {
		//Checking permissions
		permission = "randomteleporter.admin";
		if (permission != null && !sender.hasPermission(permission)) {
		    errorPermission();
		    return true;
		}

		// The values are rebuilt only when something was actually removed.
		if (plugin.du.removeTeleport(args[0])) {
		    sender.sendMessage("Teleport " + args[0] + " removed.");
		    plugin.du.updateValues();
		} else
		    sender.sendMessage("Teleport " + args[0] + " doesn't exist.");

	    } else {
		//Send error message
		errorSyntax();
		return true;
	    }

	    break;
	case "rtplist":
	    //"The /rtplist command. Checks for size of args.";
	    if (args.length == 0) {
		//Checking permissions
		permission = "randomteleporter.admin";
		if (permission != null && !sender.hasPermission(permission)) {
		    errorPermission();
		    return true;
		}

		//Get all teleports from the config
		Set<String> tps = plugin.config.getConfigurationSection("Teleports") == null ? null : plugin.config.getConfigurationSection("Teleports").getKeys(false);
		if (tps != null && !tps.isEmpty()) {

		    List<String> output = new ArrayList<String>();
		    output.add(ChatColor.BLUE + "All 'Teleports:' from config:");
		    for (String entry : tps) {
			output.add(ChatColor.BLUE + "|" + ChatColor.YELLOW + plugin.config.getString("Teleports." + entry + ".type") + ">" + ChatColor.GREEN + entry);
		    }
		    // The whole list goes out as one message through List.toString, so entries appear
		    // inside brackets, separated by commas.
		    sender.sendMessage(output.toString());
		} else {
		    //If there are no teleports
		    sender.sendMessage(ChatColor.RED + "No data for 'Teleports:' in the config!");
		    return true;
		}
	    } else if (args.length == 1 && args[0].equalsIgnoreCase("valid")) {
		//Checking permissions
		permission = "randomteleporter.admin";
		if (permission != null && !sender.hasPermission(permission)) {
		    errorPermission();
		    return true;
		}

		if (plugin.tpMap.isEmpty()) {
		    sender.sendMessage(ChatColor.RED + "No valid teleports for mode: '" + ChatColor.GREEN + plugin.mode + ChatColor.RED + "' loaded!");
		    return true;
		}

		List<String> output = new ArrayList<String>();
		output.add(ChatColor.BLUE + "All loaded 'Teleports:' from config:");
		// tpMap holds only the teleports loaded for the current mode, so this can be shorter than
		// the plain list.
		for (Map.Entry<Integer, Teleport> preEntry : plugin.tpMap.entrySet()) {
		    String entry = preEntry.getValue().getName();
		    output.add(ChatColor.BLUE + "|" + ChatColor.YELLOW + plugin.config.getString("Teleports." + entry + ".type") + ">" + ChatColor.GREEN + entry);
		}
		sender.sendMessage(output.toString());
	    } else {
		//Send error message
		errorSyntax();
		return true;
	    }

	    break;
	case "rtpadd":
	    //"The /rtpadd command. Checks for size of args.";
	    if ((args.length == 2 || args.length == 3) && args[0].equalsIgnoreCase("location")) {
		// < -- - If - player -- - >
		Player player;
		if (sender instanceof Player) {
		    player = (Player) sender;
		} else {
		    errorSender();
		    return true;
		}
		// < -- - Check - permission -- - >
		permission = "randomteleporter.admin";
		if (permission != null && !sender.hasPermission(permission)) {
		    errorPermission();
		    return true;
		}

		// < -- - IS  --  CORRECT -- - >
		//Calculate multiplier
		int multiplier = 1;
		if (args.length == 3) {
		    try {
			// Text that does not parse falls back to 1.
			multiplier = Integer.parseInt(args[2]);
		    } catch (Exception e) {
			multiplier = 1;
		    }
		}
		//Append the node
		plugin.config.set("Teleports." + args[1] + ".type", "location");
		plugin.config.set("Teleports." + args[1] + ".chance_multiplier", multiplier);
		plugin.config.set("Teleports." + args[1] + ".position", StaticUtility.encodeTPLocationFull(player.getLocation()));
		//Save the config
		plugin.cfa.saveConfig("config.yml", plugin.config);

		//Send message
		player.sendMessage(ChatColor.BLUE + "Teleport added as " + ChatColor.YELLOW + "location>" + ChatColor.GREEN + args[1] + ".");

		//Update config
		plugin.du.updateValues();
	    } else if ((args.length == 4 || args.length == 5) && args[0].equalsIgnoreCase("area")) {
		//Check permission
		permission = "randomteleporter.admin";
		if (permission != null && !sender.hasPermission(permission)) {
		    errorPermission();
		    return true;
		}
		// < -- - IS  --  CORRECT -- - >
		//Get all teleports from the config
		Set<String> tpFullList = plugin.config.getConfigurationSection("Teleports") == null ? null : plugin.config.getConfigurationSection("Teleports").getKeys(false);
		if (tpFullList != null && !tpFullList.isEmpty()) {
		    List<MyEntry<String, Integer>> tpLocList = new ArrayList<MyEntry<String, Integer>>();
		    //Collect the two named teleports that are locations
		    for (String entry : tpFullList) {

			//If entry isn't args[2]/args[3] or the type isn't location, skip...
			if (!(entry.equalsIgnoreCase(args[2]) || entry.equalsIgnoreCase(args[3])) || !(plugin.config.getString("Teleports." + entry + ".type").equalsIgnoreCase("location"))) {
			    continue;
			}

			//Else add to list...
			tpLocList.add(new MyEntry<String, Integer>(entry, plugin.config.getInt("Teleports." + entry + ".chance_multiplier")));
		    }
		    //If neither entry is a location
		    if (tpLocList.size() == 0) {
			sender.sendMessage(ChatColor.RED + "Area creation was canceled due to missing location: " + ChatColor.GREEN + args[2] + ChatColor.RED + " & " + ChatColor.GREEN + args[3]);
			return true;
		    } else if (tpLocList.size() == 1) {
			//If only one entry is a location
			//Construct the error output
			String output = ChatColor.YELLOW + "location>" + ChatColor.GREEN + (tpLocList.get(0).getKey().equalsIgnoreCase(args[2]) ? args[3] : args[2]);
			sender.sendMessage(ChatColor.RED + "Area creation was canceled due to missing location: " + output);
			return true;
		    }

		    //Get the locations from the pre-list
		    String entry1 = tpLocList.get(0).getKey(), entry2 = tpLocList.get(1).getKey();

		    //make the locations out of the config strings
		    TPLocation loc1 = StaticUtility.decodeTPLocation(plugin.config.getString("Teleports." + entry1 + ".position")),
			loc2 = StaticUtility.decodeTPLocation(plugin.config.getString("Teleports." + entry2 + ".position"));

		    //Check if one or two locations are null | both null?
		    if (loc1 == null && loc2 == null) {
			sender.sendMessage(ChatColor.RED + "Area creation was canceled due to invalid location: " + ChatColor.GREEN + args[2] + ChatColor.RED + " & " + ChatColor.GREEN + args[3]);
			return true;
		    } else if (loc1 == null ^ loc2 == null) {
			//If one is null
			//Construct the error output
			String output = ChatColor.YELLOW + "location>" + ChatColor.GREEN + (loc1 == null ? entry1 : entry2);
			sender.sendMessage(ChatColor.RED + "Area creation was canceled due to invalid location: " + output);
			return true;
		    }

		    //Check if the locations are in the same world...
		    if (!loc1.getLoc().getWorld().equals(loc2.getLoc().getWorld())) {
			sender.sendMessage(ChatColor.RED + "Area creation was canceled! Locations must be in the same world!");
			return true;
		    }

		    //Optional multiplier argument
		    int multiplier = 0;
		    if (args.length == 5) {
			try {
			    multiplier = Integer.parseInt(args[4]);
			} catch (Exception e) {}
		    }
		    // A missing or sub-1 multiplier becomes the truncated average of the two, never below
		    // 1. For example, 3 and 4 give 3, and 0 and 1 give 1.
		    if (multiplier < 1) {
			int average = (int) ((plugin.config.getDouble("Teleports." + entry1 + ".chance_multiplier") + plugin.config.getDouble("Teleports." + entry2 + ".chance_multiplier")) / 2);

			multiplier = average < 1 ? 1 : average;
		    }

		    //Build the area from both locations
		    TPArea area = new TPArea(loc1.getLoc(), loc2.getLoc(), loc1.getLoc().getWorld());

		    //Append the node
		    plugin.config.set("Teleports." + args[1] + ".type", "area");
		    plugin.config.set("Teleports." + args[1] + ".chance_multiplier", multiplier);
		    plugin.config.set("Teleports." + args[1] + ".position", StaticUtility.encodeTPArea(area));
		    //Save the config
		    plugin.cfa.saveConfig("config.yml", plugin.config);

		    //Send message
		    sender.sendMessage(ChatColor.BLUE + "Teleport " + ChatColor.YELLOW + "area>" + ChatColor.GREEN + args[1] + ChatColor.BLUE + " added.");

		    //Update config
		    plugin.du.updateValues();
		} else {
		    //If there are no teleports
		    sender.sendMessage(ChatColor.RED + "No data for 'Teleports:' in the config! (there must be at least 2 locations to use this command)");
		    return true;
		}
	    } else {
		//Send error message
		errorSyntax();
		return true;
	    }

	    break;
	default:
	    //Send an error message for unknown commands
	    sl.log(ChatColor.RED + gSender.getName() + " tried to use " + gCmd.getName() + " " + StaticUtility.arrayToString(" ", gArgs) + " but failed.", Level.SEVERE);
	    break;
	}
	//Return true to prevent the 'use'-message
	return true;
    }
}
