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
    public static void setUserName(String userName) {
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(disabled);
        }
    }
}
