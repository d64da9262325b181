/*
 * Keeps a keyed registry of event-bus subscribers so that, through AppController, GcmHandler can
 * ask whether a module such as "security" has a listener. Registering an already used key keeps
 * the first object in the map but still registers the new one on the bus.
 */
package com.welvera.welvera.forms.worker.gcm;

import com.welvera.welvera.AppController;

import java.util.LinkedHashMap;
import java.util.Map;

public class SubscriberModel {
	private Map<String, Object> subscribers = new LinkedHashMap<>();

	public void register(String key, Object object) {
		if (subscribers.get(key) == null) {
			subscribers.put(key, object);
		}
		if (!AppController.getInstance().getEventBus().isRegistered(object)) {
			AppController.getInstance().getEventBus().register(object);
		}
	}

	public void unregister(String key, Object object) {
		if (subscribers.get(key) != null) {
			subscribers.remove(key);
		}
		if (AppController.getInstance().getEventBus().isRegistered(object)) {
			AppController.getInstance().getEventBus().unregister(object);
		}
	}

	public boolean isSubscribed(String key) {
		return subscribers.get(key) != null;
	}
}
