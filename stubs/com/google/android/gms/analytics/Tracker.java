// Stand-in for Google Analytics' tracker. Its server can't be reached from here, so each hit that it would send, with
// the property id and screen name, is written as one log line under "GoogleAnalytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String propertyId;
    private String screenName;

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", propertyId + " screen=" + screenName + " " + hit);
    }
}
