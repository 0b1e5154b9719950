/*
 * Hides matching messages and collects their first capture group into a running total, then shows
 * one summary line once a tick countdown ends. apply adds to value and starts the countdown if
 * none is running; onTick counts it down and, at zero, emits the summary and resets the total. For
 * example, with ticks 20 and messages adding 5, 2.5 and 1 inside the window, one line with $1
 * replaced by 8.5 appears 20 ticks after the first message.
 */
package com.garsatia.chatfilter.filters;

import com.garsatia.chatfilter.ChatFilter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map;
import java.util.regex.Matcher;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class FilterSummarize extends Filter {

	public String message;
	public Integer ticks = 20;

	private Double value = 0.0;
	private Integer remainingTicks = 0;

	public FilterSummarize(String... args) {
		super();

		// Fewer than two arguments leave the defaults and skip tick registration; a non-numeric
		// tick count throws NumberFormatException.
		if (args.length < 2) return;
		this.message = args[0];
		this.ticks = Integer.parseInt(args[1]);
		MinecraftForge.EVENT_BUS.register(this);
	}

	protected void apply(ClientChatReceivedEvent event, Matcher matcher) {
		if (matcher.groupCount() >= 1 && matcher.group(1) != null) {
			// A group that is not a decimal number throws NumberFormatException; messages without
			// a group are still hidden but add nothing.
			this.value += Double.parseDouble(matcher.group(1));
		}
		event.setCanceled(true);

		// Later matches never restart a running countdown, so the window is measured from the
		// first hidden message.
		if (this.remainingTicks == 0) {
			this.remainingTicks = this.ticks;
		}
	}

	private String getSummary() {
		DecimalFormat decimalFormat = new DecimalFormat();
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		decimalFormat.setDecimalFormatSymbols(symbols);
		decimalFormat.setMinimumFractionDigits(0);
		decimalFormat.setMaximumFractionDigits(2);
		// Uses a '.' separator and at most two decimals, so 2.0 shows as "2" and 8.456 as "8.46";
		// only the literal "$1" is replaced.
		return this.message.replace("$1", decimalFormat.format(this.value));
	}

	@SubscribeEvent
	public void onTick(TickEvent.ClientTickEvent event) {
		if (this.remainingTicks <= 0) return;

		this.remainingTicks--;
		if (this.remainingTicks > 0) return;

		// A disabled filter still summarizes what it hid while an enabled preset applied it.
		boolean active = this.enabled;
		// Identity comparison finds the key or keys this object is stored under, which getActive
		// needs.
		for (Map.Entry<String, Filter> e : ChatFilter.instance.filterHandler.filters.entrySet()) {
			active |= e.getValue() == this && getActive(e.getKey()) == status.INDIRECTLY_ACTIVE;
		}
		if (active) {
			Minecraft.func_71410_x().field_71456_v.func_146158_b().func_146227_a(new ChatComponentText(getSummary()));
		}
		// The total is cleared even when nothing was shown, so values gathered while inactive are
		// dropped.
		this.value = 0.0;
	}

	@Override
	protected void finalize() {
		MinecraftForge.EVENT_BUS.unregister(this);
	}

	public String getPrettyString(boolean compact) {
		if (compact) return "§dSummarize§r";

		String name = "§d";
		name += "Summarize";
		name += " §7<§r§o";
		name += this.pattern;
		name += "§7>§d to §7<§r";
		name += this.message;
		name += "§7>§d after §3";
		name += this.ticks;
		name += "§b ticks§r";

		return name;
	}
}
