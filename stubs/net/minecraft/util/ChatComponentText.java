/*
 * Plain stand-in for the game's ChatComponentText, not the game's own: a chat line of plain text.
 */
package net.minecraft.util;

public class ChatComponentText implements IChatComponent {

	private final String text;

	public ChatComponentText(String text) {
		this.text = text;
	}

	public String func_150260_c() {
		return this.text;
	}
}
