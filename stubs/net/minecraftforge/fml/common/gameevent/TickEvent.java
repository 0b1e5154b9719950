/*
 * Plain stand-in for Forge's TickEvent, not Forge's own: a tick of the game.
 */
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class TickEvent extends Event {

	/** A tick of the client, posted once a tick. */
	public static class ClientTickEvent extends TickEvent {
	}
}
