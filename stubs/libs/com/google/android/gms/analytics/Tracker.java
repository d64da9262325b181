// Stand-in for Google Play services analytics' Tracker (the Play services host is absent here): accepts
// hits and drops them, keeping the last few in memory (getSentHits) with the screen name they carried.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final int KEPT = 20;
    private final List<Map<String, String>> sent = new ArrayList<>();
    private boolean autoActivityTracking;
    private String screenName;

    Tracker() {
    }

    /** Enables automatic activity tracking. */
    public void b(boolean enabled) {
        autoActivityTracking = enabled;
    }

    /** Sets the screen name sent with later hits. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit. */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (screenName != null) copy.put("&cd", screenName);
        sent.add(copy);
        if (sent.size() > KEPT) sent.remove(0);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sent);
    }
}
