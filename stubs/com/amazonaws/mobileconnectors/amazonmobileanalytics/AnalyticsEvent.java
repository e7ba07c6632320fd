// Stand-in for Amazon Mobile Analytics: an event with its attributes and metrics.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.Map;
import java.util.TreeMap;

public class AnalyticsEvent {
    private final String eventType;
    private final Map<String, String> attributes = new TreeMap<>();
    private final Map<String, Double> metrics = new TreeMap<>();

    AnalyticsEvent(String eventType) {
        this.eventType = eventType;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addMetric(String name, Double value) {
        metrics.put(name, value);
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, String> getAllAttributes() {
        return attributes;
    }

    public Map<String, Double> getAllMetrics() {
        return metrics;
    }

    @Override
    public String toString() {
        return eventType + " attributes " + attributes + " metrics " + metrics;
    }
}
