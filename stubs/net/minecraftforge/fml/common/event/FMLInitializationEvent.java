/*
 * Plain stand-in for Forge's FMLInitializationEvent, not Forge's own: the start event a mod gets
 * after FMLPreInitializationEvent.
 */
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
