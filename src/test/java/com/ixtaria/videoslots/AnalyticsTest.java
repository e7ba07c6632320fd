/*
 * Drives each analytics bridge and compares two things with the expected order: the lines
 * NativeHost recorded for its SDK, and the calls that reached the game. The Amazon tests cover the
 * session lifecycle, a failed client creation, when a built event is sent and which purchases are
 * recorded. The others cover Flurry sessions, Google Analytics screens and events, and AppsFlyer's
 * install, events and purchase revenue.
 */
package com.ixtaria.videoslots;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AnalyticsTest extends NativeHost {
    /**
     * JUnit builds a new test object for each test, so each test gets its own bridge.
     */
    private final AndroidAmazonAnalytics amazon = new AndroidAmazonAnalytics();

    private void startAmazon(String appId) {
        // The client sits in a static field that would outlive a test, so it is cleared to make
        // start create one for the given app id.
        ReflectionHelpers.setStaticField(AndroidAmazonAnalytics.class, "analytics", null);
        amazon.start(activity, appId, "pool");
    }

    @Test
    public void amazonSessionStartsPausesAndResumesAfterTheSkippedFirstResume() {
        startAmazon("session");
        // start already opened the session with a resume, so this onResume is skipped; the pause,
        // resume and pause that follow give the four session lines below.
        amazon.onResume();
        amazon.onPause();
        amazon.onResume();
        amazon.onPause();
        assertEquals(List.of("AndroidAmazonAnalytics.started()"), calls);
        assertEquals(List.of("session _session.resume attributes {} metrics {}", "session _session.pause attributes {} metrics {}",
                "session _session.resume attributes {} metrics {}", "session _session.pause attributes {} metrics {}"), sent("MobileAnalytics"));
    }

    @Test
    public void amazonReportsStartedWhenCreationFailsAndThenOnlyLogs() {
        // An empty app id makes the client's creation fail. started() is still reported, and the
        // later calls send nothing.
        startAmazon("");
        amazon.createEvent("spin");
        amazon.recordEvent(true);
        amazon.onPause();
        assertEquals(List.of("AndroidAmazonAnalytics.started()"), calls);
        assertEquals(List.of(), sent("MobileAnalytics"));
    }

    @Test
    public void amazonEventWaitsQueuedUntilPauseAndRefusesAttributesWithoutAnEvent() {
        startAmazon("events");
        amazon.onPause();
        // Attributes given before createEvent are refused, and metrics given after recordEvent do
        // not join the recorded event.
        amazon.addEventAttribute("early", "no");
        amazon.createEvent("spin");
        amazon.addEventAttribute("machine", "gold");
        amazon.addEventMetric("bet", 5);
        // recordEvent(false) queues the event: the check just after sees only the two session
        // lines. The event goes out at the next pause, ahead of that pause's own line, so it sits
        // at index 2. The int metric 5 comes out as 5.0.
        amazon.recordEvent(false);
        amazon.addEventMetric("late", 1);
        assertEquals(List.of("events _session.resume attributes {} metrics {}", "events _session.pause attributes {} metrics {}"), sent("MobileAnalytics"));
        amazon.onPause();
        assertEquals("events spin attributes {machine=gold} metrics {bet=5.0}", sent("MobileAnalytics").get(2));
    }

    @Test
    public void amazonRecordsPurchasesAndNoneWithAMissingValue() {
        startAmazon("purchases");
        amazon.createGooglePurchaseEvent("coins", "$0.99", "GPA.1");
        amazon.recordEvent(true);
        amazon.createAmazonPurchaseEvent("gems", "$1.99");
        amazon.recordEvent(true);
        // A null transaction id means no purchase event, so only two purchase lines follow the
        // session resume. The Amazon purchase has no transactionId and store Amazon, and each
        // purchase carries quantity 1.0.
        amazon.createGooglePurchaseEvent("coins", "$0.99", null);
        amazon.recordEvent(true);
        assertEquals(List.of("purchases _session.resume attributes {} metrics {}",
                "purchases _monetization.purchase attributes {formattedItemPrice=$0.99, productId=coins, store=Google Play, transactionId=GPA.1} metrics {quantity=1.0}",
                "purchases _monetization.purchase attributes {formattedItemPrice=$1.99, productId=gems, store=Amazon} metrics {quantity=1.0}"), sent("MobileAnalytics"));
    }

    @Test
    public void flurryOpensTheFirstSessionAndThenEndsAndOpensSessions() {
        AndroidFlurry flurry = new AndroidFlurry();
        flurry.start(activity, "KEY");
        flurry.stopSession();
        flurry.startSession();
        // start opens the first session itself; stopSession and startSession then end and reopen
        // it, each line naming the key.
        assertEquals(List.of("session start KEY", "session end KEY", "session start KEY"), sent("Flurry"));
    }

    @Test
    public void googleAnalyticsSendsTheLoaderScreenScreenViewsAndEvents() {
        AndroidGoogleAnalytics analytics = new AndroidGoogleAnalytics();
        analytics.start(activity, "UA-1");
        analytics.trackScreenView("Lobby");
        analytics.trackEvent("slots", "spin", "gold", 5);
        analytics.trackEvent("slots", "spin", null, 0);
        // start sends a Loader screen view, and trackScreenView makes Lobby the screen for later
        // hits. An event with a null label and value 0 is sent without label or value.
        assertEquals(List.of("UA-1 screen=Loader {type=screenview}", "UA-1 screen=Lobby {type=screenview}",
                "UA-1 screen=Lobby {action=spin, category=slots, label=gold, type=event, value=5}",
                "UA-1 screen=Lobby {action=spin, category=slots, type=event}"), sent("GoogleAnalytics"));
    }

    @Test
    public void appsFlyerTracksTheInstallEventsAndPurchasesAtSeventyPercentRevenue() {
        AndroidAppsFlyer appsFlyer = new AndroidAppsFlyer();
        appsFlyer.start(activity, "DEV");
        // The events are tracked from the background executor: runAll runs that work, and idle
        // then drains the main thread before the check. createEventParams starts a fresh set, so
        // the second event carries only level=4.
        background.execute(() -> {
            appsFlyer.createEventParams();
            appsFlyer.setEventParamInt("level", 3);
            appsFlyer.setEventParamString("machine", "gold");
            appsFlyer.trackEvent("level_up");
            appsFlyer.createEventParams();
            appsFlyer.setEventParamInt("level", 4);
            appsFlyer.trackEvent("level_up");
        });
        background.runAll();
        idle();
        // A purchase of 10 is sent with af_price 10 and af_revenue 7.0, seventy percent of the
        // price.
        appsFlyer.trackPurchase(10);
        assertEquals(List.of("install DEV gcm YOUR_GCM_PROJECT_NUMBER first launch true", "event level_up {level=3, machine=gold}",
                "event level_up {level=4}", "event af_purchase {af_revenue=7.0, af_price=10}"), sent("AppsFlyer"));
    }
}
