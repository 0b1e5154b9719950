/*
 * Plain stand-in for the game's IChatComponent, not the game's own: a chat line.
 */
package net.minecraft.util;

public interface IChatComponent {

	/** The plain text of the line, § codes kept. */
	String func_150260_c();
}
