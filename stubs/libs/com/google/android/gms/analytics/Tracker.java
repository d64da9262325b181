// Stand-in for Google Play services analytics' Tracker (the Play services host is absent here): accepts
// hits and drops them.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    /** Sets the screen name sent with later hits. */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
