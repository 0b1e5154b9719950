/*
 * Plain stand-in for the game client, not the game's own: it loads the mod class named on its
 * command line as Forge does, then runs the client on a console chat at 20 ticks a second. Each
 * line on standard input is a typed command (a line starting with /), Tab pressed after a typed
 * command (such a line ending with a tab character), or else a chat message arriving from the
 * server. End of input quits.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Main {

	/** The player, who reads the chat. */
	private static final ICommandSender player = message -> Minecraft.func_71410_x().field_71456_v.func_146158_b().func_146227_a(message);

	private static final String END_OF_INPUT = new String();

	public static void main(String[] args) throws Exception {
		loadMod(args[0], new File("."));

		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) lines.add(line);
			} catch (IOException e) {
				System.out.println("Failed to read the input: " + e);
			}
			lines.add(END_OF_INPUT);
		});
		reader.setDaemon(true);
		reader.start();

		long nextTick = System.currentTimeMillis();
		while (true) {
			List<String> arrived = new ArrayList<>();
			lines.drainTo(arrived);
			for (String line : arrived) {
				if (line == END_OF_INPUT) return;
				try {
					handle(line);
				} catch (RuntimeException e) {
					player.func_145747_a(new ChatComponentText("§c" + e.toString().split("\n")[0]));
				}
			}
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
			nextTick += 50;
			Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
		}
	}

	/**
	 * Loads the mod as Forge does: sets its @Mod.Instance field, then calls its @Mod.EventHandler
	 * methods with the pre-initialization event, whose configuration directory is config/ under
	 * gameDir, and then with the initialization event.
	 */
	public static void loadMod(String modClassName, File gameDir) throws Exception {
		Class<?> modClass = Class.forName(modClassName);
		Object mod = modClass.newInstance();
		for (Field field : modClass.getDeclaredFields()) {
			if (field.isAnnotationPresent(Mod.Instance.class)) field.set(null, mod);
		}
		File configDir = new File(gameDir, "config");
		configDir.mkdirs();
		for (Object event : new Object[] { new FMLPreInitializationEvent(configDir), new FMLInitializationEvent() }) {
			for (Method method : modClass.getMethods()) {
				if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(mod, event);
				}
			}
		}
	}

	/** Handles one line of input as the client does. */
	public static void handle(String line) {
		if (line.startsWith("/") && line.endsWith("\t")) {
			List<String> proposals = ClientCommandHandler.instance.complete(player, line.substring(1, line.length() - 1));
			player.func_145747_a(new ChatComponentText(String.join(", ", proposals)));
		} else if (line.startsWith("/")) {
			if (!ClientCommandHandler.instance.executeCommand(player, line.substring(1))) {
				player.func_145747_a(new ChatComponentText("§cUnknown command."));
			}
		} else {
			ClientChatReceivedEvent event = new ClientChatReceivedEvent(new ChatComponentText(line));
			if (!MinecraftForge.EVENT_BUS.post(event)) {
				player.func_145747_a(event.message);
			}
		}
	}
}
