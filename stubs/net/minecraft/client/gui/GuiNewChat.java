/*
 * Plain stand-in for the game's GuiNewChat, not the game's own: the chat, shown on standard
 * output as the game's log shows it.
 */
package net.minecraft.client.gui;

import net.minecraft.util.IChatComponent;

public class GuiNewChat {

	/** Prints a line in the chat. */
	public void func_146227_a(IChatComponent message) {
		System.out.println("[CHAT] " + message.func_150260_c());
	}
}
