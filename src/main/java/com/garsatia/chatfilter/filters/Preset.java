/*
 * Groups other filters by name so that enabling the preset applies them even while they are
 * disabled themselves. Its pattern is ".*", so it runs on every message while enabled. apply looks
 * each child up by name, drops names no longer present and applies disabled children whose pattern
 * matches. getAllChildren expands nested presets so Filter.getActive can tell whether a filter is
 * reached through an enabled preset.
 */
package com.garsatia.chatfilter.filters;

import com.garsatia.chatfilter.ChatFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.client.event.ClientChatReceivedEvent;

public class Preset extends Filter {

	public List<String> filters = new ArrayList<>();

	public Preset(String... args) {
		super();

		this.pattern = ".*";

		Map<String, Filter> fs = ChatFilter.instance.filterHandler.filters;

		// Only names already in the handler are kept, in argument order; unknown names are skipped
		// without notice.
		for (String s : args) {
			if (fs.get(s) == null) continue;
			this.filters.add(s);
		}
	}

	protected void apply(ClientChatReceivedEvent event, Matcher matcher) {
		Iterator<String> iterator = this.filters.iterator();
		while (iterator.hasNext()) {
			String filterName = iterator.next();
			Filter filter = ChatFilter.instance.filterHandler.filters.get(filterName);

			if (filter == null) {
				// A missing child is removed from this preset's list for good, not just skipped
				// for this message.
				iterator.remove();
				continue;
			}

			Pattern p = Pattern.compile(filter.pattern);
			Matcher m = p.matcher(event.message.func_150260_c().replaceAll("§.", ""));
			System.out.println(event.message.func_150260_c().replaceAll("§.", ""));
			// Enabled children already run through the handler, so only disabled ones are applied
			// here, avoiding a second application.
			if (!filter.enabled && m.matches()) {
				filter.apply(event, m);
			}
		}
	}

	public String getPrettyString(boolean compact) {
		// The count is of direct children only, not nested ones.
		if (compact) return "§dPreset §7(§3" + this.filters.size() + "§7)§r";

		String name = "§d";
		name += "Preset of §3";
		name += this.filters.size();
		name += " §bfilters§r";

		return name;
	}

	/**
	 * Breadth-first expansion of nested presets. ret.contains stops any name being visited twice,
	 * so cycles end. For example, with A=[B,x] and B=[y,A], A yields [B,x,y,A].
	 */
	public List<String> getAllChildren() {
		List<String> ret = new ArrayList<>(this.filters);
		Map<String, Filter> allFilters = ChatFilter.instance.filterHandler.filters;

		List<String> presets = new ArrayList<>();
		List<String> nextPresets = new ArrayList<>();
		for (String filterName : this.filters) {
			Filter filter = allFilters.get(filterName);
			if (!(filter instanceof Preset)) continue;

			presets.add(filterName);
		}

		do {
			for (String presetName : presets) {
				// The cast holds because only names whose filter passed the Preset check enter
				// these lists.
				Preset preset = (Preset) allFilters.get(presetName);
				for (String filterName : preset.filters) {
					if (ret.contains(filterName)) continue;
					ret.add(filterName);

					Filter filter = allFilters.get(filterName);
					if (!(filter instanceof Preset)) continue;

					nextPresets.add(filterName);
				}
			}

			presets.clear();
			presets.addAll(nextPresets);
			nextPresets.clear();
		} while (!presets.isEmpty());

		for (String n : ret) {
			System.out.println(n);
		}

		return ret;
	}
}
