// Stand-in for Bukkit's ChatColor: the colours the plug-in names, each printing as its colour code.
package org.bukkit;

public enum ChatColor {
    DARK_RED('4'), GREEN('a'), RED('c'), BLUE('9'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
	this.code = code;
    }

    @Override
    public String toString() {
	return "\u00a7" + code;
    }
}
