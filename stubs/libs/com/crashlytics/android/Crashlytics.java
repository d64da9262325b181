// Stand-in for Crashlytics (crash-report service SDK, no registry serves it): accepts its settings and
// the user name and drops them; nothing is reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private final boolean disabled;

    private Crashlytics(boolean disabled) {
        this.disabled = disabled;
    }

    /** Sets the user name reports would carry (dropped here). */
    public static void b(String userName) {
    }

    public static class Builder {
        private boolean disabled;

        /** Disables reporting. */
        public Builder a(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        /** Builds the kit. */
        public Crashlytics a() {
            return new Crashlytics(disabled);
        }
    }
}
