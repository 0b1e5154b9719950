/*
 * Provides the text helpers behind the chat-filter commands: turning '&' codes into the '§'
 * formatting character, picking filters whose names fully match a regex, returning fixed help and
 * usage strings by key, and splitting a command line into tokens with quote grouping. All methods
 * are static and keep no state between calls. replaceAmpersand and tokenize share a one-character
 * backslash lookbehind: a flag set by a backslash is cleared once the following character has been
 * handled, so an escape covers exactly one character.
 */
package com.garsatia.chatfilter.commands;

import com.garsatia.chatfilter.filters.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CommandHelper {
    // Turns unescaped '&' into the formatting character; backslashes escape the next character.
    public static String replaceAmpersand(String text) {
        StringBuilder ret = new StringBuilder();
        // True only while the previous character was an unpaired backslash; it decides whether an
        // '&' is converted or kept.
        boolean lastCharWasBackslash = false;
        for (char c : text.toCharArray()) {
            // Captures the flag before this character is handled, so the escape applies to this
            // character alone and is then dropped.
            boolean resetBackslash = lastCharWasBackslash;
            if (c == '&' && !lastCharWasBackslash) {
                ret.append('\u00a7');
            } else if (c != '\\') {
                ret.append(c);
            }
            if (c == '\\') {
                // Two backslashes in a row are written back as two backslashes, and the toggle
                // leaves the flag false, so an '&' right after them still becomes '§'.
                if (lastCharWasBackslash) {
                    ret.append('\\').append('\\');
                }
                lastCharWasBackslash = !lastCharWasBackslash;
            }
            if (resetBackslash) {
                lastCharWasBackslash = false;
            }
        }
        return ret.toString();
    }
    /**
     * Builds a new map from the entries whose whole key matches the regex, because String.matches
     * anchors both ends: "a.*" keeps "abc", but "b" does not. The input map is only read. An empty
     * input gives an empty result, and an invalid pattern throws PatternSyntaxException.
     */
    public static Map<String, Filter> matching(Map<String, Filter> filters, String pattern) {
        Map<String, Filter> ret = new HashMap<>();
        for (Entry<String, Filter> entry : filters.entrySet()) {
            if (entry.getKey().matches(pattern)) {
                ret.put(entry.getKey(), entry.getValue());
            }
        }
        return ret;
    }
    /**
     * Returns a fixed string for each known key and "INVALID" for any other key, including a known
     * key in different case. The "help_add" and "syntax" entries are built by calling _tr
     * recursively, joined with newlines, with syntax lines indented one space and descriptions
     * two.
     */
    public static String _tr(String key) {
        if (key.equals("brand")) {
            return "§7[§6ChatFilter§7]§r";
        } else if (key.equals("warn")) {
            return " §4§lWARNING§r";
        } else if (key.equals("error")) {
            return " §4§lERROR§r";
        } else if (key.equals("use")) {
            return "§lUsage§r";
        } else if (key.equals("syntax_list")) {
            return "§7/cf §6list§f §8[<§rdisplay options...§8>]§r";
        } else if (key.equals("desc_list")) {
            return "Lists all existing filters.";
        } else if (key.equals("help_list")) {
            return "§lDisplay options§r:" + '\n'
            + "§d§ohide§r/§d§oreplace§r/§d§osummarize§r/§d§opreset§r: Filters by type." + '\n'
            + "§2§oenabled§r/§4§odisabled§r: Filters by enablement." + '\n'
            + "§2§oactive§r/§4§oinactive§r: Filters by activeness." + '\n'
            + "§6§overbose§r: Displays filters in a compact(standard) or verbose way." + '\n'
            + "§6§oexpand§r: Displays contents of presets." + '\n'
            + "§6§oname=§8<§rquery§8>§r: Displays only filters whose name regex-matches the query." + '\n'
            + "§6§opreset=§8<§rquery§8>§r: Displays only filters that are in a preset whose name regex-matches the query.";
        } else if (key.equals("syntax_add")) {
            return "§7/cf §6add§f §8<§rname§8>§r §8<§rregex§8>§r §8[<§rfilter options...§8>]§r";
        } else if (key.equals("desc_add")) {
            return "Adds a new filter or replaces an existing one.";
        } else if (key.equals("help_add")) {
            return _tr("use") + '\n' + " " + _tr("syntax_add_hide") + '\n' + "  " + _tr("desc_add_hide") + '\n' + " " + _tr("syntax_add_replace") + '\n' + "  " + _tr("desc_add_replace") + '\n' + " " + _tr("syntax_add_summarize") + '\n' + "  " + _tr("desc_add_summarize");
        } else if (key.equals("syntax_remove")) {
            return "§7/cf §6remove§f §8<§rfilters...§8>§r";
        } else if (key.equals("desc_remove")) {
            return "Removes one or more existing filters (regex-matching).";
        } else if (key.equals("syntax_rename")) {
            return "§7/cf §6rename§f §8<§rfilter/ preset§8>§r §8<§rnew name§8>§r";
        } else if (key.equals("desc_rename")) {
            return "Renames an existing filter.";
        } else if (key.equals("syntax_reload")) {
            return "§7/cf §6reload§f";
        } else if (key.equals("desc_reload")) {
            return "Reloads the config file.";
        } else if (key.equals("syntax_save")) {
            return "§7/cf §6save§f";
        } else if (key.equals("desc_save")) {
            return "Manually saves the running config to the config file.";
        } else if (key.equals("syntax_preset")) {
            return "§7/cf §6preset§f §8<§rpreset§8>§r §8{<§radd | remove§8>}§r §8[<§rname§8>]§r";
        } else if (key.equals("desc_preset")) {
            return "Adds or removes a filter to or from a preset.";
        } else if (key.equals("syntax_enable")) {
            return "§7/cf §6enable§f §8[<§rfilters or presets...§8>]§r";
        } else if (key.equals("desc_enable")) {
            return "Enables one or more specified filters or presets (regex-matching), or enables filtering overall if no filters are specified.";
        } else if (key.equals("syntax_disable")) {
            return "§7/cf §6disable§f §8[<§rfilters or presets...§8>]§r";
        } else if (key.equals("desc_disable")) {
            return "Disables one or more specified filters or presets (regex-matching), or disables filtering overall if no filters are specified.";
        } else if (key.equals("syntax_add_hide")) {
            return "§7/cf §6add§f §8<§rname§8>§r §8<§rregex§8>§r";
        } else if (key.equals("desc_add_hide")) {
            return "Hides the filtered messages.";
        } else if (key.equals("syntax_add_replace")) {
            return "§7/cf §6add§f §8<§rname§8>§r §8<§rregex§8>§r §6replace§r §8<§rreplacement§8>§r";
        } else if (key.equals("desc_add_replace")) {
            return "Replaces the filtered messages with via regular expressions.";
        } else if (key.equals("syntax_add_summarize")) {
            return "§7/cf §6add§f §8<§rname§8>§r §8<§rregex§8>§r §6summarize§r §8<§rmessage§8>§r §8<§rdelay in ticks§8>§r";
        } else if (key.equals("desc_add_summarize")) {
            return "Hides filtered messages and arithmetically accumulates their groups into a summarizing message, which is sent <ticks> client ticks after the first message was received.";
        } else if (key.equals("syntax")) {
            return _tr("use") + '\n' + " " + _tr("syntax_list") + '\n' + "  " + _tr("desc_list") + '\n' + " " + _tr("syntax_add") + '\n' + "  " + _tr("desc_add") + '\n' + " " + _tr("syntax_remove") + '\n' + "  " + _tr("desc_remove") + '\n' + " " + _tr("syntax_rename") + '\n' + "  " + _tr("desc_rename") + '\n' + " " + _tr("syntax_reload") + '\n' + "  " + _tr("desc_reload") + '\n' + " " + _tr("syntax_save") + '\n' + "  " + _tr("desc_save") + '\n' + " " + _tr("syntax_preset") + '\n' + "  " + _tr("desc_preset") + '\n' + " " + _tr("syntax_enable") + '\n' + "  " + _tr("desc_enable") + '\n' + " " + _tr("syntax_disable") + '\n' + "  " + _tr("desc_disable");
        }
        return "INVALID";
    }
    // Splits on spaces; double quotes group a token, and a backslash keeps the next quote literal.
    public static String[] tokenize(String text) {
        List<String> ret = new ArrayList<>();
        StringBuilder token = new StringBuilder();
        // Set by an opening quote at the start of a token and cleared by the closing unescaped
        // quote; while it is set, spaces stay inside the token.
        boolean quoted = false;
        boolean lastCharWasBackslash = false;
        for (char c : text.toCharArray()) {
            boolean resetBackslash = lastCharWasBackslash;
            // A closing quote always emits the token, even when it is empty, so a bare pair of
            // quotes produces an empty-string token.
            if (quoted && c == '"' && !lastCharWasBackslash) {
                ret.add(token.toString());
                token.setLength(0);
                quoted = false;
            } else if (!quoted && c == ' ') {
                if (token.length() != 0)
                    ret.add(token.toString());
                token.setLength(0);
            } else if (token.length() == 0 && c == '"') {
                quoted = true;
            } else {
                // Unlike replaceAmpersand, backslashes stay in the token: a\"b inside quotes comes
                // out as a\"b with the backslash still present.
                token.append(c);
            }
            if (c == '\\') {
                lastCharWasBackslash = !lastCharWasBackslash;
            }
            if (resetBackslash) {
                lastCharWasBackslash = false;
            }
        }
        // Flushes the last token, so an unclosed quote turns the rest of the text, spaces
        // included, into one final token. Example: add x "a b" c gives add, x, a b, c.
        if (token.length() != 0)
            ret.add(token.toString());
        return ret.toArray(new String[0]);
    }
}
