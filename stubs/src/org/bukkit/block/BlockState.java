// Stand-in for Bukkit's BlockState: the extra data of a block.
package org.bukkit.block;

public class BlockState {}
