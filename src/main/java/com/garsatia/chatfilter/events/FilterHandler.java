/*
 * Holds the named filters and runs each on every incoming client chat message. Filters run in the
 * TreeMap's alphabetical key order while the handler is enabled.
 */
package com.garsatia.chatfilter.events;

import com.garsatia.chatfilter.filters.Filter;

import java.util.Map;
import java.util.TreeMap;

import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class FilterHandler {

	public Map<String, Filter> filters = new TreeMap<>();
	public Boolean enabled = true;

	@SubscribeEvent
	public void onChat(ClientChatReceivedEvent event) {
		if (!this.enabled) return;

		// Each filter sees the event as left by the filters before it, so a replacement affects
		// later matches; a cancelled event still reaches the rest.
		for (Map.Entry<String, Filter> entry : this.filters.entrySet()) {
			entry.getValue().filter(event);
		}
	}

	public void add(String name, Filter filter) {
		this.filters.put(name, filter);
	}

	public void remove(String name) {
		this.filters.remove(name);
	}
}
