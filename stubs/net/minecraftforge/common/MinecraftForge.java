/*
 * Plain stand-in for Forge's MinecraftForge, not Forge's own: the bus of the game's events.
 */
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {

	public static final EventBus EVENT_BUS = new EventBus();
}
