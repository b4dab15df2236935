// Stand-in for the Bukkit server: worlds, players, the plug-ins and a console whose lines play the host's part.
package org.bukkit;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.P;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final PrintStream out;
    public final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private JavaPlugin plugin;

    //The console: it may do everything
    private final CommandSender console = new CommandSender() {
	public String getName() {
	    return "CONSOLE";
	}

	public void sendMessage(String message) {
	    out.println("[CONSOLE] " + message);
	}

	public boolean hasPermission(String name) {
	    return true;
	}
    };

    public Server(PrintStream out, File pluginsFolder) {
	this.out = out;
	this.pluginsFolder = pluginsFolder;
	//The main world is loaded before any plug-in
	worlds.put("world", new World("world"));
	Bukkit.setServer(this);
    }

    /**
     * Bukkit's Server is an interface with no main; here each line of standard input goes to line
     * until input ends, and then the plug-ins are disabled.
     */
    public static void main(String[] args) throws Exception {
	Server server = new Server(System.out, new File("plugins"));
	server.load(args.length > 0 && args[0].equals("factions"));
	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	for (String line; (line = in.readLine()) != null;) {
	    try {
		server.line(line);
	    } catch (Exception e) {
		System.out.println("Error in line '" + line + "': " + e);
	    }
	}
	server.getPluginManager().disablePlugins();
    }

    //Enables the Factions stand-in if asked, then the plug-in that plugin.yml names, with its commands
    @SuppressWarnings("unchecked")
    public void load(boolean factions) throws Exception {
	if (factions) {
	    P p = new P();
	    p.init("Factions");
	    pluginManager.enablePlugin(p);
	}
	Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	for (Map.Entry<String, Map<String, String>> entry : ((Map<String, Map<String, String>>) yml.get("commands")).entrySet())
	    commands.put(entry.getKey(), new Command(entry.getKey(), entry.getValue().get("usage")));
	plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
	plugin.init((String) yml.get("name"));
	pluginManager.enablePlugin(plugin);
    }

    public PluginManager getPluginManager() {
	return pluginManager;
    }

    public BukkitScheduler getScheduler() {
	return scheduler;
    }

    public World getWorld(String name) {
	return worlds.get(name);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
	String[] words = commandLine.replaceFirst("^/", "").split(" +");
	Command command = commands.get(words[0].toLowerCase());
	if (command == null) {
	    sender.sendMessage("Unknown command: " + words[0]);
	    return false;
	}
	// Returns onCommand's result as it stands; Bukkit's plug-in commands also check the permission
	// set in plugin.yml and send the usage text when onCommand returns false, and this stub does
	// neither.
	return plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    //Runs one console line
    public void line(String line) throws InterruptedException {
	String[] a = line.trim().split(" +");
	if (line.isBlank() || a[0].startsWith("#"))
	    return;
	Player player = players.get(a.length > 1 ? a[1] : "");
	if (player == null && a[0].matches("perm|move|damage|sign|click|where|cmd") && !a[1].equals("console")) {
	    out.println("No player " + a[1]);
	    return;
	}
	World world = player == null ? null : player.getLocation().getWorld();
	switch (a[0]) {
	case "join":
	    players.put(a[1], new Player(a[1], new Location(world(a, 5), num(a[2]), num(a[3]), num(a[4]))));
	    break;
	case "perm":
	    player.permissions.add(a[2]);
	    break;
	case "cmd":
	    dispatchCommand(a[1].equals("console") ? console : player, line.trim().split(" +", 3)[2]);
	    break;
	case "move":
	    Location to = new Location(world, num(a[2]), num(a[3]), num(a[4]));
	    pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
	    player.teleport(to);
	    break;
	case "damage":
	    pluginManager.callEvent(new EntityDamageEvent(player));
	    break;
	case "sign":
	    Block block = world.getBlockAt((int) num(a[2]), (int) num(a[3]), (int) num(a[4]));
	    block.setType(Material.SIGN_POST);
	    SignChangeEvent change = new SignChangeEvent(block, player, Arrays.copyOf((line.trim().split(" +", 6)[5] + "|||").split("\\|", -1), 4));
	    pluginManager.callEvent(change);
	    block.setState(new Sign(change.isCancelled() ? new String[] {"", "", "", ""} : change.getLines()));
	    break;
	case "click":
	    pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt((int) num(a[2]), (int) num(a[3]), (int) num(a[4]))));
	    break;
	case "fill":
	    world = world(a, 8);
	    for (int x = (int) Math.min(num(a[1]), num(a[4])); x <= Math.max(num(a[1]), num(a[4])); x++)
		for (int y = (int) Math.min(num(a[2]), num(a[5])); y <= Math.max(num(a[2]), num(a[5])); y++)
		    for (int z = (int) Math.min(num(a[3]), num(a[6])); z <= Math.max(num(a[3]), num(a[6])); z++)
			world.getBlockAt(x, y, z).setType(Material.valueOf(a[7].toUpperCase()));
	    break;
	case "claim":
	    Board.setFactionAt(new Faction(a[3]), new FLocation(new Location(world(a, 4), num(a[1]), 0, num(a[2]))));
	    break;
	case "wait":
	    for (int i = 0; i < num(a[1]); i++) {
		scheduler.tick();
		Thread.sleep(50);
	    }
	    break;
	case "where":
	    Location at = player.getLocation();
	    out.println(a[1] + " is at " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ());
	    break;
	default:
	    out.println("Unknown line: " + line);
	}
    }

    //The world named by word i of the line, or world; made on first use
    private World world(String[] a, int i) {
	return worlds.computeIfAbsent(a.length > i ? a[i] : "world", World::new);
    }

    private static double num(String text) {
	return Double.parseDouble(text);
    }
}
