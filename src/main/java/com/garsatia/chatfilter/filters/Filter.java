/*
 * Base for chat filters. filter strips formatting codes from the incoming message, tests it
 * against the regex and hands matches to the subclass's apply. getActive and its colour helpers
 * work out whether a filter is on by itself, on only through an enabled preset, or off. They use
 * the filter's key in the handler's map, which the filter itself does not store.
 */
package com.garsatia.chatfilter.filters;

import com.garsatia.chatfilter.ChatFilter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.client.event.ClientChatReceivedEvent;

public abstract class Filter {

	public enum status {
		ACTIVE, INDIRECTLY_ACTIVE, INACTIVE;
	}

	public String pattern;
	public boolean enabled = true;

	public void filter(ClientChatReceivedEvent event) {
		if (!this.enabled) return;

		Pattern p = Pattern.compile(this.pattern);
		// Every "§" plus the next character is removed first, and matches() demands the whole
		// remaining text fit the pattern, not just part of it.
		Matcher matcher = p.matcher(event.message.func_150260_c().replaceAll("§.", ""));

		if (matcher.matches()) {
			apply(event, matcher);
		}
	}

	/*
	 * Needs to be implemented for each derived class
	 */
	protected abstract void apply(ClientChatReceivedEvent event, Matcher matcher);

	/*
	 * Needs to be implemented for each derived class
	 */
	public abstract String getPrettyString(boolean compact);

	/**
	 * Builds the display name as status colour, bold, the name, then a formatting reset.
	 */
	public String getName(String name) {
		String textColor = "§l";

		return this.getActiveColor(name) + textColor + name + "§r";
	}

	public String getActiveColor(String name) {
		switch (getActive(name)) {
			case ACTIVE:
				return "§l§2";
			case INDIRECTLY_ACTIVE:
				return "§l§6";
			case INACTIVE:
				return "§l§4";
		}
		return "";
	}

	/**
	 * The name argument must be the key this filter has in the handler. The key check keeps a
	 * preset from counting itself, and a preset's own enabled flag decides, not its status.
	 */
	public status getActive(String name) {
		if (enabled) {
			return status.ACTIVE;
		}
		Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;
		for (Map.Entry<String, Filter> e : filters.entrySet()) {
			String filterName = e.getKey();

			if (!(e.getValue() instanceof Preset)) continue;
			if (filterName.equals(name)) continue;

			Preset preset = (Preset) e.getValue();

			if (!preset.enabled) continue;
			if (!preset.getAllChildren().contains(name)) continue;

			return status.INDIRECTLY_ACTIVE;
		}

		return status.INACTIVE;
	}

}
