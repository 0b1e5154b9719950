/*
 * Plain stand-in for Forge's Event, not Forge's own: something posted on an EventBus, which a
 * listener may cancel.
 */
package net.minecraftforge.fml.common.eventhandler;

public class Event {

	private boolean canceled;

	public void setCanceled(boolean cancel) {
		this.canceled = cancel;
	}

	public boolean isCanceled() {
		return this.canceled;
	}
}
