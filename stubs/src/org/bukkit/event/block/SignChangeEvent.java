// Stand-in for Bukkit's SignChangeEvent: a player writes the lines of a sign.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class SignChangeEvent extends Event {

    private final Player player;
    private final String[] lines;

    public SignChangeEvent(Block block, Player player, String[] lines) {
	// The block argument is dropped, unlike Bukkit, which keeps it.
	this.player = player;
	this.lines = lines;
    }

    public Player getPlayer() {
	return player;
    }

    public String[] getLines() {
	return lines;
    }

    public String getLine(int index) {
	return lines[index];
    }

    public void setLine(int index, String line) {
	lines[index] = line;
    }
}
