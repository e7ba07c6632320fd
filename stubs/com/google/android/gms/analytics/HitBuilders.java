// Stand-in for Google Analytics: builds the fields of a screen view or an event hit.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

/**
 * Hit fields take plain keys such as "type" and "category" here, where Google Analytics uses "&t"
 * and "&ec".
 */
public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new TreeMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new TreeMap<>();

        public EventBuilder(String category, String action) {
            hit.put("type", "event");
            hit.put("category", category);
            hit.put("action", action);
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("value", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return new TreeMap<>(hit);
        }
    }
}
