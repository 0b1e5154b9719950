/*
 * Swaps a matching chat message for the regex replacement of its stripped text.
 */
package com.garsatia.chatfilter.filters;

import java.util.regex.Matcher;

import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.event.ClientChatReceivedEvent;

public class FilterReplace extends Filter {

	public String replacement;

	public FilterReplace(String... args) {
		super();

		// With no arguments the replacement stays null.
		if (args.length < 1) return;
		this.replacement = args[0];
	}

	protected void apply(ClientChatReceivedEvent event, Matcher matcher) {
		// The result is plain text, so the original formatting is lost; the replacement can refer
		// to groups as $1 and so on.
		event.message = new ChatComponentText(matcher.replaceAll(this.replacement));
	}

	public String getPrettyString(boolean compact) {
		if (compact) return "§dReplace§r";

		String name = "§d";
		name += "Replace";
		name += " §7<§r§o";
		name += this.pattern;
		name += "§7>§d with §7<§r§o";
		name += this.replacement;
		name += "§7>§r";

		return name;
	}
}
