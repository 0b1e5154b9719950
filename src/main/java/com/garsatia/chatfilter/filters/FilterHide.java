/*
 * Cancels, and so hides, every chat message whose stripped text matches the pattern.
 */
package com.garsatia.chatfilter.filters;

import java.util.regex.Matcher;

import net.minecraftforge.client.event.ClientChatReceivedEvent;

public class FilterHide extends Filter {
	/**
	 * Arguments are accepted only to share the constructor shape of the other filters and are
	 * ignored.
	 */
	public FilterHide(String... args) {
		super();
	}

	protected void apply(ClientChatReceivedEvent event, Matcher matcher) {
		event.setCanceled(true);
	}

	public String getPrettyString(boolean compact) {
		if (compact) return "§dHide§r";

		String name = "§d";
		name += "Hide";
		name += " §7<§r";
		name += this.pattern;
		name += "§7>§r";

		return name;
	}
}
