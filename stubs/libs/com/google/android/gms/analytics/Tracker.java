// Stand-in for Google Play services analytics' Tracker (the Play services host is absent here): accepts
// hits and drops them.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    /** Enables automatic activity tracking. */
    public void b(boolean enabled) {
    }

    /** Sets the screen name sent with later hits. */
    public void a(String screenName) {
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
    }
}
