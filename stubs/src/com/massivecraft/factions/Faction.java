// Stand-in for a Factions faction; a null tag stands for the wilderness.
package com.massivecraft.factions;

public class Faction {

    private final String tag;

    public Faction(String tag) {
	this.tag = tag;
    }

    public boolean isNone() {
	return tag == null;
    }
}
