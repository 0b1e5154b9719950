/*
 * Plain stand-in for the game's GuiIngame, not the game's own: the in-game GUI, holding the chat.
 */
package net.minecraft.client.gui;

public class GuiIngame {

	private final GuiNewChat chat = new GuiNewChat();

	public GuiNewChat func_146158_b() {
		return this.chat;
	}
}
