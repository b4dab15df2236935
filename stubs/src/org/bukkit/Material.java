// Stand-in for Bukkit's Material: the block types the plug-in, config.yml and the stand-in world name.
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS, WATER, STATIONARY_WATER, LAVA, STATIONARY_LAVA, CACTUS, FIRE, SIGN, SIGN_POST, WALL_SIGN
}
