/*
 * Plain stand-in for the game's ICommandSender, not the game's own: who typed a command.
 */
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {

	/** Shows a message to the sender. */
	void func_145747_a(IChatComponent message);
}
