/*
 * These are end-to-end tests. Each test loads the mod into a temporary game directory and captures
 * standard output. It then drives the mod by feeding typed commands, Tab presses and incoming chat
 * lines through Main.handle, and by posting client ticks, and checks the printed [CHAT] lines. The
 * event bus and the command handler are static and outlive each test, so stop must detach the
 * mod's listeners before the next load. A re-registered command simply replaces the old one by
 * name.
 */
package com.garsatia.chatfilter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsatia.chatfilter.filters.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChatFilterTest {

	@Rule
	public TemporaryFolder gameDir = new TemporaryFolder();

	private final PrintStream stdout = System.out;
	/**
	 * Chat lines reach this buffer because the chat prints to System.out.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void start() throws Exception {
		// This uses UTF-8 with autoflush, so § signs decode the same way when send and tick read
		// the buffer back.
		System.setOut(new PrintStream(this.out, true, "UTF-8"));
		// This creates config/ under the temporary root, sets ChatFilter.instance, and runs
		// preInit and then init.
		Main.loadMod(ChatFilter.class.getName(), this.gameDir.getRoot());
	}

	@After
	public void stop() {
		System.setOut(this.stdout);
		// Without this, the previous test's handler would still hide or rewrite lines in the next
		// test.
		MinecraftForge.EVENT_BUS.unregister(ChatFilter.instance.filterHandler);
		// unregister matches listeners by identity, so each filter object is detached too; for an
		// object that is not on the bus it does nothing.
		for (Filter filter : ChatFilter.instance.filterHandler.filters.values()) {
			MinecraftForge.EVENT_BUS.unregister(filter);
		}
	}

	/** Handles the lines as the client does and returns what was printed meanwhile. */
	private String send(String... lines) {
		// The reset makes the result hold only output from these lines.
		this.out.reset();
		for (String line : lines) {
			Main.handle(line);
		}
		return new String(this.out.toByteArray(), StandardCharsets.UTF_8);
	}

	private String tick(int ticks) {
		this.out.reset();
		for (int i = 0; i < ticks; i++) {
			// Each post is one client tick, which is what summarize windows count.
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
		}
		return new String(this.out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void startAnswersUsageAndWritesConfig() {
		assertTrue(send("/cf").contains("[CHAT] §lUsage§r\n §7/cf §6list"));
		assertTrue(new File(this.gameDir.getRoot(), "config/chatfilter.json").isFile());
	}

	@Test
	public void hide() {
		String chat = send("/cf add spam \"Buy.*\"", "Buy now", "Hello there");
		assertTrue(chat.contains("[CHAT] §7[§6ChatFilter§7]§r Added §6§lspam§r."));
		assertFalse(chat.contains("[CHAT] Buy now"));
		assertTrue(chat.contains("[CHAT] Hello there"));
	}

	@Test
	public void replace() {
		assertTrue(send("/cf add greet \"Hi (\\w+)\" replace \"&aHello $1\"", "Hi Bob").contains("[CHAT] §aHello Bob\n"));
	}

	@Test
	public void summarize() {
		// Both lines are hidden. After 2 of the 3 window ticks nothing prints; the third tick
		// prints the sum 5+7=12 in place of $1.
		String chat = send("/cf add coins \"You got (\\d+) coins\" summarize \"Coins: $1\" 3", "You got 5 coins", "You got 7 coins");
		assertFalse(chat.contains("[CHAT] You got"));
		assertFalse(tick(2).contains("Coins"));
		assertTrue(tick(1).contains("[CHAT] Coins: 12\n"));
		// Taking coins into preset p keeps it working.
		send("/cf preset p add coins", "You got 2 coins");
		assertTrue(tick(3).contains("[CHAT] Coins: 2\n"));
		// Even disabled, coins still summarizes, because its preset keeps it applied.
		send("/cf disable coins", "You got 5 coins");
		assertTrue(tick(3).contains("[CHAT] Coins: 5\n"));
	}

	@Test
	public void presetAppliesDisabledMember() {
		send("/cf add spam \"Buy.*\"", "/cf disable spam");
		assertTrue(send("Buy now").contains("[CHAT] Buy now"));
		// Joining a preset makes the disabled filter hide again; leaving the preset turns it off
		// again.
		assertFalse(send("/cf preset ads add spam", "Buy now").contains("[CHAT] Buy now"));
		assertTrue(send("/cf preset ads remove spam", "Buy now").contains("[CHAT] Buy now"));
	}

	@Test
	public void listNarrowsAndShows() {
		send("/cf add spam \"Buy.*\"", "/cf add greet \"Hi\" replace \"Hello\"", "/cf disable greet");
		// The list narrows to replace-type and disabled filters, so 1 of 2 filters is shown.
		// verbose adds the pattern in angle brackets.
		String chat = send("/cf list replace disabled verbose");
		assertTrue(chat.contains("[CHAT]  §3§l1§7/2§6§l filters§r§r:"));
		assertTrue(chat.contains("§lgreet§r§r: §dReplace §7<§r§oHi§7>"));
		assertFalse(chat.contains("spam"));
		// compact drops the pattern again.
		chat = send("/cf list verbose compact");
		assertTrue(chat.contains("§lgreet§r§r: §dReplace§r\n"));
		assertTrue(chat.contains("§lspam§r§r: §dHide§r\n"));
	}

	@Test
	public void removeTakesWholeNameMatches() {
		send("/cf add a1 \"x\"", "/cf add a2 \"y\"", "/cf add ba \"z\"");
		// The pattern must match the whole name, so a.* takes a1 and a2 but not ba.
		assertTrue(send("/cf remove a.*").contains("Removed §3§l2§r filters."));
		String chat = send("x", "y", "z");
		assertTrue(chat.contains("[CHAT] x") && chat.contains("[CHAT] y"));
		assertFalse(chat.contains("[CHAT] z"));
	}

	@Test
	public void renameKeepsFilterWorking() {
		send("/cf add spam \"Buy.*\"", "/cf rename spam junk");
		assertFalse(send("Buy now").contains("[CHAT] Buy now"));
		String chat = send("/cf list");
		assertTrue(chat.contains("§ljunk§r"));
		assertFalse(chat.contains("spam"));
	}

	@Test
	public void enableAndDisable() {
		send("/cf add spam \"Buy.*\"");
		// With no name, disable and enable act on every filter; a name may also be a pattern such
		// as sp.*.
		assertTrue(send("/cf disable", "Buy now").contains("[CHAT] Buy now"));
		assertFalse(send("/cf enable", "Buy now").contains("[CHAT] Buy now"));
		assertTrue(send("/cf disable sp.*", "Buy now").contains("[CHAT] Buy now"));
		assertFalse(send("/cf enable spam", "Buy now").contains("[CHAT] Buy now"));
	}

	private void assertFiltersWork() {
		// sell is disabled but sits in preset ads, so it still hides. The coins window of 4 ticks
		// sums 2+3=5.
		String chat = send("Buy now", "Hi Bob", "You got 2 coins", "You got 3 coins", "Sell");
		assertFalse(chat.contains("[CHAT] Buy now") || chat.contains("[CHAT] You got") || chat.contains("[CHAT] Sell"));
		assertTrue(chat.contains("[CHAT] §aHello Bob\n"));
		assertTrue(tick(4).contains("[CHAT] Coins: 5\n"));
	}

	@Test
	public void saveAndReload() throws Exception {
		send("/cf add spam \"Buy.*\"", "/cf add greet \"Hi (\\w+)\" replace \"&aHello $1\"",
				"/cf add coins \"You got (\\d+) coins\" summarize \"Coins: $1\" 4",
				"/cf add sell \"Sell\"", "/cf disable sell", "/cf preset ads add sell");
		assertTrue(send("/cf save").contains("Saved Config"));
		// After everything is removed, reload must restore the filters from the saved file. stop
		// and start then prove they also survive a fresh load.
		send("/cf remove .*", "/cf reload");
		assertFiltersWork();
		stop();
		start();
		assertFiltersWork();
	}

	@Test
	public void tabCompletion() {
		assertTrue(send("/cf re\t").contains("[CHAT] remove, rename, reload\n"));
		send("/cf add spam \"Buy.*\"", "/cf add spud \"x\"", "/cf add other \"y\"");
		assertTrue(send("/cf remove s\t").contains("[CHAT] spam, spud\n"));
		// Completion compares names by literal prefix, so s. finds nothing. An invalid pattern and
		// a name that is not a preset also give no proposals, and only the bare prefix is printed.
		for (String line : new String[] { "/cf remove s.\t", "/cf remove [\t", "/cf preset spam remove \t" }) {
			assertTrue(send(line).endsWith("[CHAT] \n"));
		}
	}

	@Test
	public void addRefusesBadInput() {
		// Each bad add prints an error and adds nothing, as the final list of 0 filters shows.
		String chat = send("/cf add x", "/cf add hide \"a\"", "/cf add a.b \"a\"", "/cf add r \"a\" replace",
				"/cf add s \"a\" summarize \"m\"", "/cf add u \"a\" bogus", "/cf list");
		assertTrue(chat.contains("§cToo few arguments."));
		assertTrue(chat.contains("§chide is reserved"));
		assertTrue(chat.contains("§c \"a.b\" contains illegal characters."));
		assertTrue(chat.contains("§cToo few arguments for replace-type filter."));
		assertTrue(chat.contains("§cToo few arguments for summarize-type filter."));
		assertTrue(chat.contains("§cInvalid type \"bogus\"."));
		assertTrue(chat.contains("[CHAT]  §3§l0§6§l filters§r§r:"));
	}

	/**
	 * The timeout turns an endless cycle check into a failure instead of a hang.
	 */
	@Test(timeout = 10000)
	public void presetRefusesSelfAndCyclesAndMissingPreset() {
		// Here b contains a, and a contains x.
		send("/cf add x \"x\"", "/cf preset a add x", "/cf preset b add a");
		assertTrue(send("/cf preset a add a").contains("Cannot add §9§la§c to itself."));
		assertTrue(send("/cf preset a add b").contains("would result in a cyclic preset setup."));
		assertTrue(send("/cf preset nope remove x").contains("§7§lnope§c doesn't exist or is not a preset."));
		// After the rename, the preset now called x still holds a. So a, though disabled, shows as
		// §6, the colour for disabled but applied through a preset.
		send("/cf remove x", "/cf rename b x", "/cf disable a");
		assertTrue(send("/cf list").contains("§l§6§la§r"));
	}

	@Test
	public void activenessThroughNestedPresets() {
		send("/cf add x \"x\"", "/cf add y \"y\"", "/cf preset inner add x", "/cf preset outer add inner",
				"/cf disable x", "/cf disable inner", "/cf disable y");
		String chat = send("/cf list");
		// §2 marks enabled, §6 disabled but applied through an enabled preset, and §4 disabled and
		// not applied.
		assertTrue(chat.contains("§l§2§louter§r"));
		assertTrue(chat.contains("§l§6§linner§r"));
		assertTrue(chat.contains("§l§6§lx§r"));
		assertTrue(chat.contains("§l§4§ly§r"));
		assertTrue(send("/cf disable outer", "/cf list").contains("§l§4§lx§r"));
	}

	@Test
	public void listRefusesUnknownOption() {
		String chat = send("/cf list bogus");
		assertTrue(chat.contains("§c Unknown argument \"bogus\"."));
		assertTrue(chat.contains("[CHAT] §lDisplay options§r:"));
		assertFalse(chat.contains("filters§r"));
	}

	@Test
	public void tabCountsQuotedNameAsOneWord() {
		// ClientCommandHandler splits on every space, so the command itself must regroup "my ads"
		// for the proposals to be for the word that follows it.
		send("/cf preset \"my ads\" add x");
		assertTrue(send("/cf preset \"my ads\" \t").contains("[CHAT] add, remove\n"));
	}
}
