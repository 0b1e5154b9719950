/*
 * Implements the chat filter's subcommands, each taking the raw argument array with the command
 * words at index 0 (and index 1 and 2 for preset), so arguments are read from index 1 onward.
 * Every command reads or changes the shared filter map and enabled flag held by
 * ChatFilter.instance.filterHandler, or the config handler, and reports results only through
 * print. Filters are keyed by name in that map, and presets refer to other filters by name rather
 * than by object. Changes stay in memory until save writes the config, and reload reads it back.
 */
package com.garsatia.chatfilter.commands;

import com.garsatia.chatfilter.ChatFilter;
import com.garsatia.chatfilter.filters.Filter;
import com.garsatia.chatfilter.filters.FilterHide;
import com.garsatia.chatfilter.filters.FilterReplace;
import com.garsatia.chatfilter.filters.FilterSummarize;
import com.garsatia.chatfilter.filters.Preset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.common.MinecraftForge;

public class Subcommands {
  /**
   * Names that add refuses to give a filter; several of them are also keywords that parseOptions
   * reads when listing.
   */
  static Set<String> reservedWords = new HashSet<String>() {{
    add("hide");
    add("replace");
    add("summarize");
    add("accumulate");
    add("name");
    add("preset");
    add("enabled");
    add("disabled");
    add("all");
  }};
  /**
   * Matches any name containing at least one of these characters or a space anywhere, because of
   * the leading and trailing ".*"; for example "my.filter" and "a b" are both rejected by add.
   */
  static String illegalCharactersRegex =
      ".*[\\.\\?\\+\\[\\]\\(\\)\\{\\}\\$\\^\\-\\:\\*\\\\ ].*";

  /**
   * Holds the criteria parsed for list; every criterion left at its default (IGNORE or null) lets
   * every filter through.
   */
  private static class ListOptions {
    enum FilterEnabled {
      IGNORE,
      ENABLED,
      DISABLED
    }

    FilterEnabled filterEnabled = FilterEnabled.IGNORE;

    enum FilterActive {
      IGNORE,
      ACTIVE,
      INACTIVE
    }

    FilterActive filterActive = FilterActive.IGNORE;

    enum FilterType {
      IGNORE,
      HIDE,
      REPLACE,
      SUMMARIZE,
      PRESET
    }

    FilterType filterType = FilterType.IGNORE;
    /**
     * Compact is the default, so list passes true to getPrettyString unless "verbose" is given.
     */
    public boolean compact = true;
    public boolean expandPresets = false;
    /**
     * Set from "preset=NAME"; when non-null, only filters whose names that preset holds are shown.
     */
    public String presetName = null;
    /**
     * Set from "name=REGEX" and applied to filter names with String.matches, so the regex must
     * match the whole name.
     */
    public String name = null;
    /**
     * Collected rather than thrown, so list can report every bad argument at once before printing
     * help.
     */
    public List<String> errors = new ArrayList<>();

    /**
     * Returns true only when the entry passes every set criterion; the checks are ANDed and the
     * first failure returns false.
     */
    public boolean match(Map.Entry<String, Filter> entry) {
      Filter filter = entry.getValue();
      String filterName = entry.getKey();
      if (filterEnabled == FilterEnabled.ENABLED && !filter.enabled)
        return false;
      if (filterEnabled == FilterEnabled.DISABLED && filter.enabled)
        return false;
      // ACTIVE excludes only the INACTIVE status, so any other status that getActive returns
      // counts as active here.
      if (filterActive == FilterActive.ACTIVE &&
          filter.getActive(filterName) == Filter.status.INACTIVE)
        return false;
      if (filterActive == FilterActive.INACTIVE &&
          filter.getActive(filterName) != Filter.status.INACTIVE)
        return false;
      if (filterType == FilterType.HIDE && !(filter instanceof FilterHide))
        return false;
      if (filterType == FilterType.REPLACE && !(filter instanceof FilterReplace))
        return false;
      if (filterType == FilterType.SUMMARIZE && !(filter instanceof FilterSummarize))
        return false;
      if (filterType == FilterType.PRESET && !(filter instanceof Preset))
        return false;
      Map<String, Filter> fs = ChatFilter.instance.filterHandler.filters;
      // A presetName that is missing or names a non-preset filter makes every entry fail, so the
      // list comes out empty instead of showing an error.
      if (presetName != null) {
        Filter presetFilter = fs.get(presetName);
        if (!(presetFilter instanceof Preset)) {
          return false;
        }
        Preset p = (Preset) presetFilter;
        if (!p.filters.contains(filterName)) {
          return false;
        }
      }
      if (name != null && !filterName.matches(name))
        return false;

      return true;
    }
  }

  /**
   * Consumes the rest of the iterator. When the same option is given twice, the later word wins;
   * for example "hide replace" leaves the type as REPLACE.
   */
  private static ListOptions parseOptions(Iterator<String> it) {
    ListOptions ret = new ListOptions();
    while (it.hasNext()) {
      String str = it.next();
      // The exact word "preset" is tested before the "preset=.*" pattern, so a bare "preset"
      // selects the type and never sets presetName.
      if (str.equals("enabled"))
        ret.filterEnabled = ListOptions.FilterEnabled.ENABLED;
      else if (str.equals("disabled"))
        ret.filterEnabled = ListOptions.FilterEnabled.DISABLED;
      else if (str.equals("hide"))
        ret.filterType = ListOptions.FilterType.HIDE;
      else if (str.equals("replace"))
        ret.filterType = ListOptions.FilterType.REPLACE;
      else if (str.equals("summarize"))
        ret.filterType = ListOptions.FilterType.SUMMARIZE;
      else if (str.equals("preset"))
        ret.filterType = ListOptions.FilterType.PRESET;
      else if (str.equals("verbose"))
        ret.compact = false;
      else if (str.equals("compact"))
        ret.compact = true;
      else if (str.equals("expand"))
        ret.expandPresets = true;
      else if (str.equals("active"))
        ret.filterActive = ListOptions.FilterActive.ACTIVE;
      else if (str.equals("inactive"))
        ret.filterActive = ListOptions.FilterActive.INACTIVE;
      else if (str.matches("preset=.*"))
        ret.presetName = str.substring(7);
      else if (str.matches("name=.*"))
        ret.name = str.substring(5);
      else
        ret.errors.add(CommandHelper._tr("error") + "§c Unknown argument \"" + str + "\".");
    }
    return ret;
  }

  /**
   * Wraps the text in a ChatComponentText and passes it on through the client instance; every
   * command reports back through this.
   */
  private static void print(String str) {
    Minecraft.func_71410_x().field_71456_v.func_146158_b().func_146227_a(new ChatComponentText(str));
  }

  /**
   * Adds a hide, replace or summarize filter under the given name.
   */
  public static void add(String... inputs) {
    // Needs at least inputs[1] as the name and inputs[2] as the pattern; a fourth element picks
    // the type.
    if (inputs.length < 3) {
      print(CommandHelper._tr("syntax_add") + "\n§cToo few arguments.");
      return;
    }

    String name = inputs[1];
    String regex = inputs[2];
    String type = inputs.length > 3 ? inputs[3] : null;

    Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;

    // The reserved-word check runs before the character check, so a reserved name is reported as
    // reserved even if it would also fail the regex.
    if (reservedWords.contains(name)) {
      print("§c" + name + " is reserved (no filter can be called that).");
      return;
    }
    if (name.matches(illegalCharactersRegex)) {
      print("§c \"" + name + "\" contains illegal characters.");
      return;
    }
    // With no type argument the filter becomes a hide filter. Replace needs inputs[4] as the
    // replacement, and summarize needs inputs[4] and inputs[5]; ampersands in inputs[4] are passed
    // through replaceAmpersand.
    Filter newFilter;
    if (type == null || type.equals("hide")) {
      newFilter = new FilterHide();
    } else if (type.equals("replace")) {
      if (inputs.length < 5) {
        print(CommandHelper._tr("help_add") + "\n§cToo few arguments for replace-type filter.");
        return;
      }
      newFilter = new FilterReplace(CommandHelper.replaceAmpersand(inputs[4]));
    } else if (type.equals("summarize")) {
      if (inputs.length < 6) {
        print(CommandHelper._tr("help_add") + "\n§cToo few arguments for summarize-type filter.");
        return;
      }
      newFilter = new FilterSummarize(CommandHelper.replaceAmpersand(inputs[4]), inputs[5]);
    } else {
      print(CommandHelper._tr("help_add") + "\n§cInvalid type \"" + type + "\".");
      return;
    }
    // The pattern is set after construction for every type. Map.put replaces any filter already
    // stored under this name without a message.
    newFilter.pattern = regex;
    filters.put(name, newFilter);

    print(CommandHelper._tr("brand") + " Added §6§l" + name + "§r.");
  }

  /**
   * Removes every filter matching the given queries.
   */
  public static void remove(String... inputs) {
    if (inputs.length < 2) {
      print(CommandHelper._tr("syntax_remove") + "\n§cToo few arguments.");
      return;
    }

    Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;

    // The first element is skipped; each remaining element is a query resolved through
    // CommandHelper.matching.
    Iterator<String> it = Arrays.stream(inputs).iterator();
    it.next();

    int removed = 0;
    while (it.hasNext()) {
      String query = it.next();
      Map<String, Filter> matchingFilters = CommandHelper.matching(filters, query);
      for (Map.Entry<String, Filter> entry : matchingFilters.entrySet()) {
        String name = entry.getKey();
        Filter filter = entry.getValue();

        filters.remove(name);
        // The removed filter is also unregistered from the Forge event bus, so it no longer
        // receives events once it is gone from the map.
        MinecraftForge.EVENT_BUS.unregister(filter);
        removed++;
        print(CommandHelper._tr("brand") + " Removed " +
            (filter instanceof Preset ? "§9" : "§6") + "§l" + name + "§r.");
      }
    }
    // The total counts every entry removed across all queries.
    print(CommandHelper._tr("brand") + " Removed §3§l" + removed + "§r filters.");
  }

  /**
   * Lists the filters, narrowed down by the given options.
   */
  public static void list(String... inputs) {
    Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;

    // Index 0 is skipped and the rest are parsed as list options; any parse error aborts the
    // listing after showing help.
    Iterator<String> it = Arrays.asList(inputs).iterator();
    it.next();

    ListOptions options = parseOptions(it);
    if (!options.errors.isEmpty()) {
      for (String error : options.errors) {
        print(error);
      }
      print(CommandHelper._tr("help_list"));
      return;
    }

    // The first pass only counts matches so the heading can be printed before the entries. For
    // example, 3 of 10 filters matching gives "3/10 filters", while a full match, or an empty map
    // where 0 equals 0, gives just the total.
    int displayed = 0;
    for (Map.Entry<String, Filter> entry : filters.entrySet()) {
      if (!options.match(entry)) {
        continue;
      }
      displayed++;
    }

    String heading = "";
    if (displayed == filters.size()) {
      heading += " §3§l" + filters.size() + "§6§l filters§r";
    } else {
      heading += " §3§l" + displayed + "§7/" + filters.size() + "§6§l filters§r";
    }
//@formatter:off
    if (options.presetName != null) {
      heading += " in §9§l" + options.presetName;
    }
    heading += "§r:";
//@formatter:on
    print(heading);

    // The second pass applies the same match test, so the entries printed agree with the count in
    // the heading.
    for (Map.Entry<String, Filter> entry : filters.entrySet()) {
      if (!options.match(entry)) {
        continue;
      }
      print(" §l*§r " + entry.getValue().getName(entry.getKey()) + "§r: " +
          entry.getValue().getPrettyString(options.compact));

      // With "expand", each member name of a matching preset is printed beneath it, using the
      // member's display name when it exists in the map and the raw stored name otherwise.
      if (options.expandPresets && entry.getValue() instanceof Preset) {
        Preset preset = (Preset) entry.getValue();

        for (String str : preset.filters) {
          Filter f = filters.get(str);
          print("   -§r " + (f != null ? f.getName(str) : str) + "§r");
        }
      }
    }
    // Even a full listing warns when filtering as a whole is switched off, since none of the
    // listed filters apply then.
    if (!ChatFilter.instance.filterHandler.enabled) {
      print(CommandHelper._tr("warn") + "§c Filtering is disabled!");
    }
  }

  /**
   * Renames a filter, replacing any filter that already has the new name.
   */
  public static void rename(String... inputs) {
    if (inputs.length < 3) {
      print(CommandHelper._tr("use") + ": " + CommandHelper._tr("syntax_rename"));
      return;
    }

    String oldName = inputs[1];
    String newName = inputs[2];

    Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;

    Filter filter = filters.get(oldName);
    if (filter == null) {
      print("§7§l" + oldName + "§c doesnt exist.");
      return;
    }
    // This is worked out before the move, because after put the new name always holds the renamed
    // filter.
    boolean overridden = filters.get(newName) != null;

    // Only the map key changes. Presets that list the old name keep that name in their filters
    // collection.
    filters.remove(oldName);
    filters.put(newName, filter);

    print(CommandHelper._tr("brand") + " Renamed §7§l" + oldName + "§r to " +
            (filters.get(newName) instanceof Preset ? "§9" : "§6") + "§l" + newName + "§r " +
            (overridden ? "§c(overridden)§r" : ""));
  }

  /**
   * Adds filters to or removes them from a preset; adding creates a missing preset.
   */
  public static void preset(String... inputs) {
    if (inputs.length < 3) {
      print(CommandHelper._tr("use") + ": " + CommandHelper._tr("syntax_preset"));
      return;
    }

    Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;

    String presetName = inputs[1];
    String operation = inputs[2];

    // An existing non-preset under this name is refused, so a preset can never replace an ordinary
    // filter.
    Filter existing = filters.get(presetName);
    if (existing != null && !(existing instanceof Preset)) {
      print("§7§l" + presetName + "§c doesn't exist or is not a preset.");
      return;
    }
    Preset preset = (Preset) existing;
    // A missing preset is created and stored only for "add", and this happens before the length
    // check below; so "preset foo add" with no queries leaves an empty preset named foo and then
    // prints usage.
    if (preset == null) {
      if (operation.equals("add")) {
        preset = new Preset();
        filters.put(presetName, preset);
      } else {
        print("§7§l" + presetName + "§c doesn't exist or is not a preset.");
        return;
      }
    }
    if (inputs.length < 4) {
      print(CommandHelper._tr("use") + ": " + CommandHelper._tr("syntax_preset"));
      return;
    }
    if (operation.equals("add")) {
      // Three next() calls skip the command word, the preset name and the operation, so queries
      // start at inputs[3].
      Iterator<String> it = Arrays.stream(inputs).iterator();
      it.next();
      it.next();
      it.next();

      int added = 0;
      while (it.hasNext()) {
        String query = it.next();
        Map<String, Filter> matchingFilters = CommandHelper.matching(filters, query);
        for (Map.Entry<String, Filter> entry : matchingFilters.entrySet()) {
          String filterName = entry.getKey();

          // Queries can match the preset's own name; it is skipped with an error rather than added
          // to itself.
          if (filterName.equals(presetName)) {
            print(CommandHelper._tr("error") + "§c Cannot add §9§l" + filterName + "§c to itself.");
            continue;
          }
          if (preset.filters.contains(filterName)) {
            continue;
          }
          Filter filter = filters.get(filterName);
          // When the candidate is a preset whose descendants, as returned by getAllChildren,
          // already include this preset, adding it would close a loop, so it is refused.
          if (filter instanceof Preset) {
            Preset p = (Preset) filter;
            if (p.getAllChildren().contains(presetName)) {
              print(CommandHelper._tr("error") + "§c Adding §9§l" + filterName +
                  "§c to §9§l" + presetName + "§c would result in a cyclic preset setup.");
              continue;
            }
          }
          preset.filters.add(filterName);

          added++;
          print(CommandHelper._tr("brand") + " Added " +
              (filters.get(filterName) instanceof Preset ? "§9" : "§6") + "§l" + filterName +
              "§r to §9§l" + presetName + "§r.");
        }
      }
      print(CommandHelper._tr("brand") + " Added §3" + added + "§r filters to §9§l" + presetName + "§r.");
    } else if (operation.equals("remove")) {
      Iterator<String> it = Arrays.stream(inputs).iterator();
      it.next();
      it.next();
      it.next();

      int removed = 0;
      while (it.hasNext()) {
        String query = it.next();
        Map<String, Filter> matchingFilters = CommandHelper.matching(filters, query);
        for (Map.Entry<String, Filter> entry : matchingFilters.entrySet()) {
          String filterName = entry.getKey();

          // Names that the preset does not hold are skipped silently, so the count only reflects
          // real removals.
          if (!preset.filters.contains(filterName)) {
            continue;
          }
          preset.filters.remove(filterName);

          removed++;
          print(CommandHelper._tr("brand") + " Removed " +
              (filters.get(filterName) instanceof Preset ? "§9" : "§6") + "§l" + filterName +
              "§r from §9§l" + presetName + "§r.");
        }
      }
      print(CommandHelper._tr("brand") + " Removed §3" + removed + "§r filters from §9§l" + presetName + "§r.");
    } else {
      print(CommandHelper._tr("use") + ": " + CommandHelper._tr("syntax_preset"));
    }
  }

  /**
   * Reloads the config.
   */
  public static void reload(String... inputs) {
    // Any arguments are ignored, and the same holds for save.
    ChatFilter.instance.configHandler.readConfig();

    print(CommandHelper._tr("brand") + " Reloaded Config");
  }

  /**
   * Saves the config.
   */
  public static void save(String... inputs) {
    ChatFilter.instance.configHandler.writeConfig();

    print(CommandHelper._tr("brand") + " Saved Config");
  }

  /**
   * Enables filtering as a whole, or the filters matching the given queries.
   */
  public static void enable(String... inputs) {
    // With only the command word, this turns on filtering as a whole instead of touching single
    // filters.
    if (inputs.length == 1) {
      ChatFilter.instance.filterHandler.enabled = true;
      print(CommandHelper._tr("brand") + " §2§lEnabled!§r");
      return;
    }

    Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;

    Iterator<String> it = Arrays.stream(inputs).iterator();
    it.next();

    int matchesSum = 0, enabledSum = 0;
    while (it.hasNext()) {
      String query = it.next();
      Map<String, Filter> matchingFilters = CommandHelper.matching(filters, query);
      for (Map.Entry<String, Filter> entry : matchingFilters.entrySet()) {
        String name = entry.getKey();
        Filter filter = entry.getValue();
        // Filters that are already enabled are counted as matches but not as enabled. For example,
        // a query matching 4 filters, one of them already on, prints "3/4".
        if (filter.enabled) {
          continue;
        }

        filter.enabled = true;
        enabledSum++;
        print(CommandHelper._tr("brand") + " §2Enabled§f " +
            (filter instanceof Preset ? "Preset" : "Filter") + " §3§l" + name + "§r.");
      }
      if (matchingFilters.isEmpty()) {
        print("§cNo matches for " + query + ".");
      }
      // Match totals are summed per query, so a filter matched by two queries counts twice in
      // matchesSum.
      matchesSum += matchingFilters.size();
    }
    print(CommandHelper._tr("brand") + " §3§l" + enabledSum + "§7/" + matchesSum + "§r found filters §2Enabled§f.");
  }

  /**
   * Disables filtering as a whole, or the filters matching the given queries.
   */
  public static void disable(String... inputs) {
    // With only the command word, this switches off filtering as a whole while leaving each
    // filter's own flag unchanged.
    if (inputs.length == 1) {
      ChatFilter.instance.filterHandler.enabled = false;
      print(CommandHelper._tr("brand") + " §4§lDisabled!§r");
      return;
    }

    Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;

    Iterator<String> it = Arrays.stream(inputs).iterator();
    it.next();

    int matchesSum = 0, disabledSum = 0;
    while (it.hasNext()) {
      String query = it.next();
      Map<String, Filter> matchingFilters = CommandHelper.matching(filters, query);
      for (Map.Entry<String, Filter> entry : matchingFilters.entrySet()) {
        String name = entry.getKey();
        Filter filter = entry.getValue();
        // Filters that are already disabled are counted as matches but not as disabled, the mirror
        // of enable.
        if (!filter.enabled) {
          continue;
        }

        filter.enabled = false;
        disabledSum++;
        print(CommandHelper._tr("brand") + " §4Disabled§f " +
            (filter instanceof Preset ? "Preset" : "Filter") + " §3§l" + name + "§r.");
      }
      // Each query with no matches gets its own message, and the run goes on with the remaining
      // queries.
      if (matchingFilters.isEmpty()) {
        print("§cNo matches for " + query + ".");
      }
      matchesSum += matchingFilters.size();
    }
    print(CommandHelper._tr("brand") + " §3§l" + disabledSum + "§7/" + matchesSum + "§r found filters §4Disabled§f.");
  }
}
