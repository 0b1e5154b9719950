/*
 * Plain stand-in for the game's Minecraft class, not the game's own: the client, holding its
 * in-game GUI.
 */
package net.minecraft.client;

import net.minecraft.client.gui.GuiIngame;

public class Minecraft {

	private static final Minecraft minecraft = new Minecraft();

	public final GuiIngame field_71456_v = new GuiIngame();

	public static Minecraft func_71410_x() {
		return minecraft;
	}
}
