/*
 * Plain stand-in for Forge's FMLPreInitializationEvent, not Forge's own: the first start event
 * a mod gets.
 */
package net.minecraftforge.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {

	private final File configDirectory;

	public FMLPreInitializationEvent(File configDirectory) {
		this.configDirectory = configDirectory;
	}

	public File getModConfigurationDirectory() {
		return this.configDirectory;
	}
}
