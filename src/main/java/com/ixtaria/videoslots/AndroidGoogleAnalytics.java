/*
 * Sends screen views and events to Google Analytics through one tracker. start builds the tracker
 * from the property id and at once reports a "Loader" screen view. trackScreenView and trackEvent
 * use that tracker, so they must not be called before start.
 */
package com.ixtaria.videoslots;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AndroidGoogleAnalytics {
    void log(String message) {
    }

    private Tracker tracker;

    public void start(Activity activity, String propertyId) {
        log("start");
        log("propertyId: " + propertyId);

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
        tracker = analytics.newTracker(propertyId);

        trackScreenView("Loader");
    }

    public void trackScreenView(String screenName) {
        log("trackScreenView");
        log("screenName: " + screenName);

        // The screen name is set on the tracker itself, so later hits from this tracker also carry
        // it until another name is set.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action, String label, int value) {
        log("trackEvent");
        log("category: " + category);
        log("action: " + action);
        log("label: " + label);
        log("value: " + value);

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category, action);

        // A null label is left out of the hit rather than sent as a value.
        if (label != null) {
            builder.setLabel(label);
        }

        // Zero means "no value" here, so an event with value 0 is sent without a value field. For
        // example, trackEvent("spin", "win", null, 0) sends only category and action.
        if (value != 0) {
            builder.setValue(value);
        }

        tracker.send(builder.build());
    }
}
