// Stand-in for Amazon Mobile Analytics: recorded events wait in a queue until submitEvents sends them, each as
// one log line under "MobileAnalytics".
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final String appId;
    private final List<AnalyticsEvent> queue = new ArrayList<>();

    EventClient(String appId) {
        this.appId = appId;
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        queue.add(event);
    }

    public synchronized void submitEvents() {
        for (AnalyticsEvent event : queue)
            Log.i("MobileAnalytics", appId + " " + event);
        queue.clear();
    }
}
