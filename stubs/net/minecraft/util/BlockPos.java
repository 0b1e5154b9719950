/*
 * Plain stand-in for the game's BlockPos, not the game's own: a place in the world, which the
 * mod never reads.
 */
package net.minecraft.util;

public class BlockPos {
}
