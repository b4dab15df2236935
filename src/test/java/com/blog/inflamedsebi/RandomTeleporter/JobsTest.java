/*
 * Drives the plug-in end to end: each test writes a config into a temporary plugins folder, starts
 * a Server that enables the plug-in named in plugin.yml, and feeds it console lines that join
 * players, run commands, move, hurt, edit signs and let scheduler ticks pass. It then checks the
 * text printed to a captured stream, the saved file or the plug-in's fields. The helpers share the
 * stream and the enabled core. start must come before run, and each start builds a new Server that
 * replaces the one Bukkit hands out. The last tests call getRndLocation and the decoders directly
 * to check weighting, area columns and skipped positions.
 */
package com.blog.inflamedsebi.RandomTeleporter;

import static org.junit.jupiter.api.Assertions.*;

import com.blog.inflamedsebi.RandomTeleporter.ressources.StaticUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Sign;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through the stand-in server's console, then the rules the jobs rest on.
 */
class JobsTest {

    /**
     * JUnit gives each test a new empty folder, which serves as the plugins folder, so one test's
     * config files do not carry over to another.
     */
    @TempDir
    File dir;
    /**
     * Collects what the Server prints, both the messages to senders and the log lines; run clears
     * it so each call returns only its own output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Core core;

    //Enables the plug-in with the test's config (short delay and cooldown, all logged) and the edits
    private String start(boolean factions, String... edits) throws Exception {
	// Shortens the delay to 0.1 s and the cooldown to 1 s, and raises log_level to 4 so every
	// detail level is written; each replace changes nothing unless the resource holds exactly that
	// default line.
	String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes()).replace("delay_for_tp: 3", "delay_for_tp: 0.1").replace("cooldown_for_tp: 30", "cooldown_for_tp: 1").replace("log_level: 2", "log_level: 4");
	// Edits come in pairs, the text to find and then its replacement, so an empty replacement
	// deletes the found text.
	for (int i = 0; i < edits.length; i += 2)
	    config = config.replace(edits[i], edits[i + 1]);
	// The file must exist before loading for the plug-in to read these edits, because
	// ConfigFileAccessor.saveDefaultConfig copies the jar's file only when none is there.
	Files.createDirectories(file().getParent());
	Files.writeString(file(), config);
	// Clearing first keeps the output of an earlier start in the same test out of the returned
	// log.
	out.reset();
	new Server(new PrintStream(out, true), dir).load(factions);
	// The new Server has just replaced Bukkit's server, so this finds the plug-in that was just
	// enabled.
	core = (Core) Bukkit.getPluginManager().getPlugin("RandomTeleporter");
	// Alice, an admin, stands at 0 64 0, and rtpadd location saves that spot; Bob, at 20 64 20,
	// may only use the command, so a finished teleport shows as a move to 0 64 0. The result is
	// the load log followed by these lines' output.
	return out + run("join Alice 0 64 0", "perm Alice randomteleporter.admin", "join Bob 20 64 20", "perm Bob randomteleporter.use.cmd");
    }

    /**
     * Lines run in order on the Server console, and the result holds only what they printed.
     */
    private String run(String... lines) throws Exception {
	out.reset();
	for (String line : lines)
	    Bukkit.getServer().line(line);
	return out.toString();
    }

    private Path file() {
	return dir.toPath().resolve("RandomTeleporter/config.yml");
    }

    @Test
    void startWritesTheDefaultConfigAndLoads() throws Exception {
	// No config is written first, so the plug-in must copy its default into the folder and still
	// load without a SEVERE line.
	new Server(new PrintStream(out, true), dir).load(false);
	assertTrue(Files.exists(file()));
	assertTrue(out.toString().contains("Factions NOT found") && out.toString().contains("Load complete!"));
	assertFalse(out.toString().contains("SEVERE"));
    }

    @Test
    void configLackingAKeyIsReportedAndLoadingGoesOn() throws Exception {
	// Deleting the line tries: 5 leaves a key of the default config missing, which configcheck
	// detects, yet loading must still finish.
	String log = start(false, "tries: 5\n", "");
	assertTrue(log.contains("[SEVERE]") && log.contains("may be outdated") && log.contains("Load complete!"));
    }

    @Test
    void rtpTeleportsAfterTheDelay() throws Exception {
	// delay_for_tp 0.1 is scheduled as (long) (0.1 * 20) = 2 ticks, so one wait tick leaves Bob at
	// his start and the second moves him to a's spot.
	start(false);
	run("cmd Alice rtpadd location a");
	assertTrue(run("cmd Bob rtp").contains("[Bob] You will be teleported in 0.1 seconds"));
	assertEquals("Bob is at world 20.0 64.0 20.0", run("wait 1", "where Bob").trim());
	assertEquals("Bob is at world 0.0 64.0 0.0", run("wait 1", "where Bob").trim());
    }

    @Test
    void rtpRefusals() throws Exception {
	start(false);
	// A refusal to the console goes only to the log, so nothing is sent to the CONSOLE sender.
	String console = run("cmd console rtp");
	assertTrue(console.contains("needs to be done by a player") && !console.contains("[CONSOLE]"));
	// Alice holds the admin permission but not randomteleporter.use.cmd, and the admin permission
	// alone must not let her use rtp.
	assertTrue(run("cmd Alice rtp").contains("missing the permission: randomteleporter.use.cmd"));
	assertTrue(run("cmd Bob rtp").contains("[Bob] There is no teleport"));
	// a's spot at 0 64 0 stands on block 0 63 0, so turning that block to water makes every draw
	// land on a block to avoid, and the refusal is logged as SEVERE.
	run("cmd Alice rtpadd location a", "fill 0 63 0 0 63 0 water");
	String unsafe = run("cmd Bob rtp");
	assertTrue(unsafe.contains("[Bob] No safe spot") && unsafe.contains("[SEVERE]"));
	// With grass back, this rtp schedules a teleport, so the next one while it is pending is
	// refused as already under way.
	run("fill 0 63 0 0 63 0 grass", "cmd Bob rtp");
	assertTrue(run("cmd Bob rtp").contains("[Bob] You are already"));
	// Two ticks let the teleport run, but the 1 s cooldown set by start is still running.
	assertTrue(run("wait 2", "cmd Bob rtp").contains("[Bob] Please wait 1.0 seconds"));
    }

    @Test
    void movingCancels() throws Exception {
	start(false);
	run("cmd Alice rtpadd location a", "cmd Bob rtp");
	// A half-block step from 20 to 20.5 must not cancel the pending teleport, while stepping on to
	// 21.5 must cancel it, leaving Bob where he moved.
	assertFalse(run("move Bob 20.5 64 20").contains("You moved"));
	assertTrue(run("move Bob 21.5 64 20").contains("[Bob] You moved"));
	assertEquals("Bob is at world 21.5 64.0 20.0", run("wait 2", "where Bob").trim());
    }

    @Test
    void damageCancelsUnlessTolerated() throws Exception {
	start(false);
	run("cmd Alice rtpadd location a", "cmd Bob rtp");
	// With damage_tolerance false, a hit cancels the teleport and Bob stays at his start.
	assertTrue(run("damage Bob").contains("[Bob] You took damage"));
	assertEquals("Bob is at world 20.0 64.0 20.0", run("wait 2", "where Bob").trim());
	// A new start rewrites the config with damage_tolerance true on a new Server, so the players
	// join again and a is added again.
	start(false, "damage_tolerance: false", "damage_tolerance: true");
	run("cmd Alice rtpadd location a", "cmd Bob rtp");
	assertEquals("Bob is at world 0.0 64.0 0.0", run("damage Bob", "wait 2", "where Bob").trim());
    }

    @Test
    void tagSignIsColouredForAdminsOnly() throws Exception {
	start(false);
	// The tag is matched in any case; Bob lacks the admin permission, so his edit is cancelled and
	// the Server writes four empty lines.
	assertTrue(run("sign Alice 1 64 1 x|[rtp]", "sign Bob 2 64 2 x|[RTP]").contains("[Bob] \u00a74You don't have the permission"));
	assertEquals("\u00a79[RTP]", ((Sign) Bukkit.getWorld("world").getBlockAt(1, 64, 1).getState()).getLine(1));
	assertEquals("", ((Sign) Bukkit.getWorld("world").getBlockAt(2, 64, 2).getState()).getLine(1));
    }

    @Test
    void tagSignStartsRtpWithoutTheCommandPermission() throws Exception {
	start(false);
	// Carl holds only randomteleporter.use.sign, so clicking a tagged sign must start a teleport
	// without the command permission.
	run("cmd Alice rtpadd location a", "sign Alice 1 64 1 x|[RTP]", "join Carl 20 64 20", "perm Carl randomteleporter.use.sign");
	assertTrue(run("click Carl 1 64 1").contains("[Carl] You will be teleported"));
	assertEquals("Carl is at world 0.0 64.0 0.0", run("wait 2", "where Carl").trim());
    }

    @Test
    void reloadReadsAHandEdit() throws Exception {
	start(false);
	// The message is changed in the file only, so Bob sees the new text only if rtp reload reads
	// the file again.
	Files.writeString(file(), Files.readString(file()).replace("There is no teleport to go to.", "Nothing here."));
	assertTrue(run("cmd console rtp reload").contains("[CONSOLE] Reload done!"));
	assertTrue(run("cmd Bob rtp").contains("[Bob] Nothing here."));
    }

    @Test
    void rtpaddLocationSavesThePlayersSpot() throws Exception {
	start(false);
	// Moving gives no yaw or pitch, so both are saved as 0.0 in the world;x;y;z;yaw;pitch code,
	// and the last argument sets a multiplier of 2.
	run("move Alice 5 70 6", "cmd Alice rtpadd location a 2");
	assertTrue(Files.readString(file()).contains("a:\n    type: location\n    chance_multiplier: 2\n    position: world;5.0;70.0;6.0;0.0;0.0"));
	// a is the first teleport loaded, so its range of draws starts at key 0.
	assertEquals("a", core.tpMap.get(0).getName());
    }

    @Test
    void rtpaddAreaTakesTheAverageMultiplierAndRefusesBadLocations() throws Exception {
	start(false);
	// a has multiplier 3 and b has 4; Dan saves n in the nether world, which the Server creates
	// when he joins.
	run("cmd Alice rtpadd location a 3", "move Alice 10 64 10", "cmd Alice rtpadd location b 4", "join Dan 0 64 0 nether", "perm Dan randomteleporter.admin", "cmd Dan rtpadd location n");
	assertTrue(run("cmd Alice rtpadd area box a b").contains("area>\u00a7abox"));
	// The average of 3 and 4 is 3.5, and the assert expects 3 to be saved.
	assertEquals(3, core.config.getInt("Teleports.box.chance_multiplier"));
	assertTrue(run("cmd Alice rtpadd area x a nope").contains("missing location: \u00a7elocation>\u00a7anope"));
	assertTrue(run("cmd Alice rtpadd area x a n").contains("must be in the same world"));
	// Only b's position in the loaded config is broken, without a save, and the area command must
	// then report b as invalid.
	core.config.set("Teleports.b.position", "world;x");
	assertTrue(run("cmd Alice rtpadd area x a b").contains("invalid location: \u00a7elocation>\u00a7ab"));
	// Emptying Teleports leaves the area command no data to look in.
	start(false, "Teleports: {}", "");
	assertTrue(run("cmd Alice rtpadd area x a b").contains("No data"));
    }

    @Test
    void rtplistShowsAllOrThoseOfTheMode() throws Exception {
	// In mode location, rtplist lists every teleport in the config, while rtplist valid lists only
	// those of the mode, so the area box is left out.
	start(false, "mode: mixed", "mode: location");
	run("cmd Alice rtpadd location a", "move Alice 5 64 5", "cmd Alice rtpadd location b", "cmd Alice rtpadd area box a b");
	assertTrue(run("cmd console rtplist").contains("area>\u00a7abox"));
	String valid = run("cmd console rtplist valid");
	assertTrue(valid.contains("location>\u00a7aa") && valid.contains("location>\u00a7ab") && !valid.contains("box"));
	start(false, "Teleports: {}", "");
	assertTrue(run("cmd console rtplist").contains("No data"));
    }

    @Test
    void rtpremoveDropsATeleport() throws Exception {
	start(false);
	run("cmd Alice rtpadd location a");
	assertTrue(run("cmd Alice rtpremove a").contains("Teleport a removed."));
	// Removing a must both clear tpMap and take a out of the saved file.
	assertTrue(core.tpMap.isEmpty() && !Files.readString(file()).contains("  a:"));
	assertTrue(run("cmd Alice rtpremove a").contains("Teleport a doesn't exist."));
	// With an empty Teleports section, removal reports the name as missing instead of failing.
	start(false, "Teleports: {}", "");
	assertTrue(run("cmd Alice rtpremove a").contains("doesn't exist"));
    }

    @Test
    void wrongArgumentsGiveTheUsageToPlayersAndAreLoggedByLevel() throws Exception {
	start(false);
	String player = run("cmd Alice rtpadd location"), console = run("cmd console rtpremove");
	// A player gets the usage line for the wrong arguments, and the syntax failure is also logged.
	assertTrue(player.contains("[Alice] /rtpadd location <name>") && player.contains("failed by syntax"));
	assertTrue(console.contains("failed by syntax") && !console.contains("[CONSOLE]"));
	// SpecialLogger puts refused commands at detail level 3, so with log_level 2 the syntax
	// failure is no longer logged.
	start(false, "log_level: 4", "log_level: 2");
	assertFalse(run("cmd Alice rtp foo").contains("failed by syntax"));
    }

    @Test
    void factionsKeepPlayersOutOfClaimedLand() throws Exception {
	// A cooldown of 0 lets Bob draw again after each wait.
	String edit = "cooldown_for_tp: 1", none = "cooldown_for_tp: 0", add = "cmd Alice rtpadd location a";
	start(true, edit, none);
	// Chunks are 16 blocks, so the claim at 1000 1000 covers a's chunk 62,62 and 1100 1000 covers
	// b's chunk 68,62; with a claimed, each of the 10 draws must land on b.
	run("move Alice 1000 64 1000", add, "move Alice 1100 64 1000", "cmd Alice rtpadd location b", "claim 1000 1000 Reds");
	for (int i = 0; i < 10; i++)
	    assertTrue(run("cmd Bob rtp", "wait 2", "where Bob").endsWith("world 1100.0 64.0 1000.0\n"));
	run("claim 1100 1000 Blues");
	// With both spots claimed, no draw is allowed, so rtp finds no safe spot.
	assertTrue(run("cmd Bob rtp").contains("[Bob] No safe spot"));
	// The Board claims made above are still held, yet without Factions loaded they are not
	// checked, so Bob lands on a.
	start(false, edit, none);
	run("move Alice 1000 64 1000", add, "cmd Bob rtp");
	assertEquals("Bob is at world 1000.0 64.0 1000.0", run("wait 2", "where Bob").trim());
    }

    @Test
    void drawsAreWeightedByTheChanceMultiplier() throws Exception {
	start(false);
	run("cmd Alice rtpadd location a 3", "move Alice 5 64 5", "cmd Alice rtpadd location b");
	// a owns draws 0 to 2 and b owns draw 3, so the sum of the multipliers is 4.
	assertEquals(4, core.multipierCount);
	int a = 0;
	for (int i = 0; i < 4000; i++)
	    a += core.du.getRndLocation().getX() == 0 ? 1 : 0;
	// a should win about 3 draws in 4, that is 3000 of 4000, and the bounds allow 300 either way.
	assertTrue(a > 2700 && a < 3300, "a drawn " + a + " of 4000");
    }

    @Test
    void areaDrawsStandOnTheTopBlockAndAvoidBlocks() throws Exception {
	// In mode area only the area box is loaded, and NOPE names no Material, so a warning naming it
	// is logged.
	String log = start(false, "mode: mixed", "mode: area", "- FIRE", "- FIRE\n- NOPE");
	assertTrue(log.contains("NOPE"));
	// box spans x and z from 0 to 4; water under z 0 to 2 makes those columns ground to avoid, and
	// the stone pillar at 2 64 3 to 2 66 3 raises that column's top.
	run("cmd Alice rtpadd location a", "move Alice 4 64 4", "cmd Alice rtpadd location b", "cmd Alice rtpadd area box a b", "fill 0 63 0 4 63 2 water", "fill 2 64 3 2 66 3 stone");
	assertEquals(1, core.tpMap.size());
	boolean pillar = false, avoided = false;
	for (int i = 0; i < 500; i++) {
	    Location loc = core.du.getRndLocation();
	    avoided |= loc == null;
	    if (loc != null) {
		assertTrue(loc.getBlockX() >= 0 && loc.getBlockX() <= 4 && loc.getBlockZ() >= 3 && loc.getBlockZ() <= 4);
		// Each spot stands one above the highest block, so 64 over the ground at 63, and 67 over
		// the pillar top at 66.
		assertEquals(loc.getBlockX() == 2 && loc.getBlockZ() == 3 ? 67 : 64, loc.getBlockY());
		pillar |= loc.getBlockY() == 67;
	    }
	}
	// Over 500 draws, both the pillar column and a rejected water column are expected to turn up.
	assertTrue(pillar && avoided);
    }

    @Test
    void malformedOrUnknownWorldPositionsAreSkipped() throws Exception {
	// bad names the world nowhere, which is not loaded, so it is skipped, and ok becomes the first
	// range with key 0.
	String log = start(false, "Teleports: {}", "Teleports:\n  bad:\n    type: location\n    position: nowhere;1;2;3;0;0\n  ok:\n    type: area\n    position: world;0;64;0;3;64;3");
	assertTrue(log.contains("Teleport bad skipped"));
	assertEquals("ok", core.tpMap.get(0).getName());
	// A letter in a number slot, or an area code with 3 numbers instead of 6, must decode to null.
	assertNull(StaticUtility.decodeTPLocation("world;1;x;3;0;0"));
	assertNull(StaticUtility.decodeTPArea("world;1;2;3"));
    }
}
