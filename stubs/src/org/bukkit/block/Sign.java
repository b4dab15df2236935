// Stand-in for Bukkit's Sign: a block state holding four lines.
package org.bukkit.block;

public class Sign extends BlockState {

    private final String[] lines;

    public Sign(String[] lines) {
	this.lines = lines;
    }

    public String getLine(int index) {
	return lines[index];
    }
}
