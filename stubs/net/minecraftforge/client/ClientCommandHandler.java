/*
 * Plain stand-in for Forge's ClientCommandHandler, not Forge's own: the commands that the client
 * runs itself when they are typed in the chat.
 */
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler {

	public static final ClientCommandHandler instance = new ClientCommandHandler();

	private final Map<String, CommandBase> commands = new HashMap<>();

	public void registerCommand(CommandBase command) {
		this.commands.put(command.func_71517_b(), command);
	}

	/** Runs a typed line, its slash left out; false when no command has its first word. */
	public boolean executeCommand(ICommandSender sender, String line) {
		String[] words = line.split(" ");
		CommandBase command = this.commands.get(words[0]);
		if (command == null) return false;
		command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	/** The proposals for Tab pressed after a typed line, its slash left out. */
	public List<String> complete(ICommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		List<String> ret = new ArrayList<>();
		if (words.length == 1) {
			for (String name : this.commands.keySet()) {
				if (name.startsWith(words[0])) ret.add(name);
			}
			return ret;
		}
		CommandBase command = this.commands.get(words[0]);
		List<String> proposals = command == null ? null : command.func_180525_a(sender, Arrays.copyOfRange(words, 1, words.length), null);
		if (proposals != null) ret.addAll(proposals);
		return ret;
	}
}
