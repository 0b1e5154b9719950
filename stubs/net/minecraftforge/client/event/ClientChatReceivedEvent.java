/*
 * Plain stand-in for Forge's ClientChatReceivedEvent, not Forge's own: a chat message arrived
 * from the server. A listener may replace the message or cancel the event to hide it.
 */
package net.minecraftforge.client.event;

import net.minecraft.util.IChatComponent;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ClientChatReceivedEvent extends Event {

	public IChatComponent message;

	public ClientChatReceivedEvent(IChatComponent message) {
		this.message = message;
	}
}
