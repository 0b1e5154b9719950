/*
 * Defines a CommandBase whose func_71517_b returns "cf", which matches the /cf prefix in the usage
 * strings. func_71515_b splits the arguments with CommandHelper.tokenize and passes the token
 * array to the Subcommands method named by the first token; otherwise it prints the combined usage
 * text. func_180525_a proposes next words from the first token, the token count and the shared
 * filter map in ChatFilter.instance.filterHandler. It then keeps only the words that extend the
 * argument being typed.
 */
package com.garsatia.chatfilter.commands;

import com.garsatia.chatfilter.ChatFilter;
import com.garsatia.chatfilter.filters.Filter;
import com.garsatia.chatfilter.filters.Preset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;

public class Master extends CommandBase {
    @Override
    public String func_71517_b() {
        return "cf";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return CommandHelper._tr("syntax");
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public List<String> func_180525_a(ICommandSender sender, String[] args, BlockPos pos) {
        Map<String, Filter> filters = ChatFilter.instance.filterHandler.filters;
        for (String s : args)
            System.out.println(s);
        // Joining and re-tokenizing lets a quoted name spread over several args count as one
        // token, so tokens.length can be smaller than args.length.
        String[] tokens = CommandHelper.tokenize(String.join(" ", args));
        // n is the 1-based position of the word being proposed: args list, ver gives n=2, while
        // add, x and an empty string give n=3.
        int n = tokens.length;
        // An empty last argument means a new token is being started
        if (args.length == 0 || args[args.length - 1].isEmpty())
            n++;

        List<String> ret = new ArrayList<>();
        if (n == 1) {
            ret.add("list");
            ret.add("add");
            ret.add("remove");
            ret.add("rename");
            ret.add("reload");
            ret.add("save");
            ret.add("preset");
            ret.add("enable");
            ret.add("disable");
        } else if (n >= 2 && tokens[0].equals("list")) {
            if (args[args.length - 1].matches("preset=.*")) {
                for (Entry<String, Filter> e : filters.entrySet()) {
                    if (e.getValue() instanceof Preset)
                        ret.add("preset=" + e.getKey());
                }
            } else if (args[args.length - 1].matches("name=.*")) {
                for (Entry<String, Filter> e : filters.entrySet()) {
                    ret.add("name=" + e.getKey());
                }
            } else {
                ret.add("enabled");
                ret.add("disabled");
                ret.add("hide");
                ret.add("replace");
                ret.add("summarize");
                ret.add("preset");
                ret.add("compact");
                ret.add("verbose");
                ret.add("name=");
                ret.add("preset=");
            }
        } else if (n == 4 && tokens[0].equals("add")) {
            ret.add("");
            ret.add("replace");
            ret.add("summarize");
        } else if (n >= 2 && tokens[0].equals("remove")) {
            ret.addAll(filters.keySet());
        } else if (n == 2 && tokens[0].equals("preset")) {
            for (Entry<String, Filter> e : filters.entrySet()) {
                if (e.getValue() instanceof Preset)
                    ret.add(e.getKey());
            }
        } else if (n == 3 && tokens[0].equals("preset")) {
            ret.add("add");
            ret.add("remove");
        } else if (n >= 4 && tokens[0].equals("preset") && tokens[2].equals("add") || n == 2 && tokens[0].equals("rename")) {
            ret.addAll(filters.keySet());
        } else if (n >= 2 && (tokens[0].equals("enable") || tokens[0].equals("disable"))) {
            boolean enabling = tokens[0].equals("enable");
            for (Entry<String, Filter> entry : filters.entrySet()) {
                String name = entry.getKey();
                Filter filter = entry.getValue();
                if (filter.enabled != enabling)
                    ret.add(name);
            }
        } else if (n >= 4 && tokens[0].equals("preset") && tokens[2].equals("remove")) {
            Preset p = filters.get(tokens[1]) instanceof Preset ? (Preset) filters.get(tokens[1]) : null;
            if (p == null) return null;
            for (String filterName : p.filters) {
                ret.add(filterName);
            }
        }

        // Keeps candidates that start with the last raw argument, taken literally: "re" keeps
        // remove, reload and replace, and an empty argument keeps everything.
        Iterator<String> it = ret.iterator();
        while (it.hasNext()) {
            String candidate = it.next();
            if (!candidate.startsWith(args[args.length - 1]))
                it.remove();
        }
        return ret;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Each subcommand receives the whole token array, with the command word still at index 0.
        String[] tokens = CommandHelper.tokenize(String.join(" ", args));

        // With no arguments, or with an unknown first token, the sender only gets the usage text
        // and no subcommand runs.
        if (tokens.length < 1) {
            sender.func_145747_a(new ChatComponentText(CommandHelper._tr("syntax")));
        } else {
            String command = tokens[0];

            if ("add".equals(command)) {
                Subcommands.add(tokens);
            } else if ("preset".equals(command)) {
                Subcommands.preset(tokens);
            } else if ("remove".equals(command)) {
                Subcommands.remove(tokens);
            } else if ("rename".equals(command)) {
                Subcommands.rename(tokens);
            } else if ("list".equals(command)) {
                Subcommands.list(tokens);
            } else if ("reload".equals(command)) {
                Subcommands.reload(tokens);
            } else if ("save".equals(command)) {
                Subcommands.save(tokens);
            } else if ("enable".equals(command)) {
                Subcommands.enable(tokens);
            } else if ("disable".equals(command)) {
                Subcommands.disable(tokens);
            } else {
                sender.func_145747_a(new ChatComponentText(CommandHelper._tr("syntax")));
            }
        }
    }
}
