/*
 * Mod entry point. preInit points a ConfigHandler at chatfilter.json in the mod configuration
 * directory. init then puts the shared FilterHandler on the event bus, registers the Master client
 * command and reads the config.
 */
package com.garsatia.chatfilter;

import com.garsatia.chatfilter.commands.Master;
import com.garsatia.chatfilter.config.ConfigHandler;
import com.garsatia.chatfilter.events.FilterHandler;

import java.io.File;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = "chatfilter")
public class ChatFilter {

	@Mod.Instance
	public static ChatFilter instance;

	public FilterHandler filterHandler = new FilterHandler();
	public ConfigHandler configHandler;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		this.configHandler = new ConfigHandler(new File(event.getModConfigurationDirectory(), "chatfilter.json"));
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
		MinecraftForge.EVENT_BUS.register(this.filterHandler);
		ClientCommandHandler.instance.registerCommand(new Master());
		// This needs configHandler from preInit; if init ran first, it would throw a
		// NullPointerException here.
		this.configHandler.readConfig();
	}
}
