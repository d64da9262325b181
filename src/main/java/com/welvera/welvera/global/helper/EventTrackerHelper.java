package com.welvera.welvera.global.helper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welvera.welvera.AppController;

public class EventTrackerHelper {
	/**
	 * Perform google analytics event tracking
	 * @param className The current class name
	 * @param action - action name
	 * @param label - name of the event in which the event occured
	 */
	public static void trackEvent(Object className, String action, String label) {
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		// The action is sent as the event's category and the label as its action.
		builder.setCategory(action).setAction(label);

		Tracker tracker = AppController.getInstance().getTracker();

		// The caller's object is cast to String, so passing anything other than a String throws
		// ClassCastException.
		tracker.setScreenName((String) className);

		// Send the event.
		tracker.send(builder.build());
	}
}
