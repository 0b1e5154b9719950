/*
 * Plain stand-in for the game's CommandBase, not the game's own: a command typed after a slash.
 */
package net.minecraft.command;

import java.util.List;

import net.minecraft.util.BlockPos;

public abstract class CommandBase {

	/** The command's name, the word after the slash. */
	public abstract String func_71517_b();

	/** The command's usage text. */
	public abstract String func_71518_a(ICommandSender sender);

	/** The permission level the command needs. */
	public abstract int func_82362_a();

	/** The proposals for Tab pressed after the words in args; may be null. */
	public abstract List<String> func_180525_a(ICommandSender sender, String[] args, BlockPos pos);

	/** Runs the command with the words after its name. */
	public abstract void func_71515_b(ICommandSender sender, String[] args);
}
