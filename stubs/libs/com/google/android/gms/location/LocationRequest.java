// Stand-in for Google Play services' LocationRequest (the Play services host is absent here): the
// priority and intervals of a location subscription.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Sets the interval in milliseconds. */
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** Sets the fastest interval in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
