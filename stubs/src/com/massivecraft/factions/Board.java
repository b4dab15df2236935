// Stand-in for Factions' Board: which faction claimed each chunk.
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

public class Board {

    private static final Map<FLocation, Faction> claims = new HashMap<FLocation, Faction>();

    public static Faction getFactionAt(FLocation flocation) {
	return claims.getOrDefault(flocation, new Faction(null));
    }

    public static void setFactionAt(Faction faction, FLocation flocation) {
	claims.put(flocation, faction);
    }
}
