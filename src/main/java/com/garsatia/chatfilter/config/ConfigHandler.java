/*
 * Moves the filter set between the JSON config file and the shared FilterHandler. readConfig
 * parses the file into a Config, swaps the handler's filters and on/off flag for the loaded ones,
 * and moves event bus registration from the old filter objects to the new ones. writeConfig goes
 * the other way, snapshotting the handler into a fresh Config and pretty-printing it. Both rely on
 * FilterAdapter to store each filter together with its concrete class name.
 */
package com.garsatia.chatfilter.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garsatia.chatfilter.ChatFilter;
import com.garsatia.chatfilter.events.FilterHandler;
import com.garsatia.chatfilter.filters.Filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Map;

import net.minecraftforge.common.MinecraftForge;

public class ConfigHandler {

	/**
	 * The adapter is registered for the Filter type, so every value of the filters map is written
	 * and read through it.
	 */
	private final Gson gson = new GsonBuilder().setPrettyPrinting().registerTypeAdapter(Filter.class, new FilterAdapter()).create();
	private final File configPath;

	public ConfigHandler(File configPath) {
		this.configPath = configPath;
	}

	public void readConfig() {
		Config config = new Config();

		// When there is no file yet, the handler's current state is saved as the first config and
		// nothing is loaded.
		if (!this.configPath.exists()) {
			writeConfig();
			return;
		}

		try (InputStream in = new FileInputStream(this.configPath)) {
			config = gson.fromJson(new InputStreamReader(in), Config.class);
		} catch (IOException e) {
		}

		// Old filters are unregistered before the map is replaced, so they stop receiving events;
		// summarize filters subscribe to client ticks.
		FilterHandler handler = ChatFilter.instance.filterHandler;
		for (Filter filter : handler.filters.values()) {
			MinecraftForge.EVENT_BUS.unregister(filter);
		}
		handler.filters.clear();
		handler.filters.putAll(config.filters);
		handler.enabled = config.enabled;

		// Each loaded filter is registered so its own event methods, such as the tick handler of
		// summarize filters, start firing.
		for (Map.Entry<String, Filter> e : handler.filters.entrySet()) {
			MinecraftForge.EVENT_BUS.register(e.getValue());
		}
	}

	public void writeConfig() {
		Config config = new Config();

		FilterHandler handler = ChatFilter.instance.filterHandler;
		config.filters.clear();
		config.filters.putAll(handler.filters);
		config.enabled = handler.enabled;

		String jsonString = this.gson.toJson(config);

		try {
			// getBytes uses the platform default charset; a failed write is only printed and the
			// file keeps its previous contents.
			Files.write(this.configPath.toPath(), jsonString.getBytes());
		} catch (IOException e) {
			System.out.println("Failed to write config file.");
		}
	}
}
