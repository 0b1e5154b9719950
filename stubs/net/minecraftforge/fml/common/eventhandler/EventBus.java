/*
 * Plain stand-in for Forge's EventBus, not Forge's own: hands each posted event to the listeners
 * that take it. Listeners may be registered and unregistered from any thread.
 */
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	private static class Listener {
		final Object target;
		final Method method;

		Listener(Object target, Method method) {
			this.target = target;
			this.method = method;
		}
	}

	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	/** Takes every public @SubscribeEvent method of target with one event parameter. */
	public void register(Object target) {
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] parameters = method.getParameterTypes();
			if (method.isAnnotationPresent(SubscribeEvent.class) && parameters.length == 1
					&& Event.class.isAssignableFrom(parameters[0])) {
				this.listeners.add(new Listener(target, method));
			}
		}
	}

	public void unregister(Object target) {
		this.listeners.removeIf(listener -> listener.target == target);
	}

	/** Calls each listener that takes the event; returns whether the event was cancelled. */
	public boolean post(Event event) {
		for (Listener listener : this.listeners) {
			if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				listener.method.invoke(listener.target, event);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
				if (e.getCause() instanceof Error) throw (Error) e.getCause();
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return event.isCanceled();
	}
}
