// Stand-in for Google Play services analytics' HitBuilders (the Play services host is absent here):
// builds the parameter map of an event hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        /** Sets the event category. */
        public EventBuilder a(String category) {
            params.put("&ec", category);
            return this;
        }

        /** Sets the event action. */
        public EventBuilder b(String action) {
            params.put("&ea", action);
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new HashMap<>(params);
        }
    }
}
