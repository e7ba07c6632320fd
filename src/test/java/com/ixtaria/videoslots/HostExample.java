/*
 * Walks one test through every bridge, with a PlayStore selling coins installed for billing.
 * Nothing is asserted, so the run fails only if a call throws. What it yields is printed output:
 * the Facebook player, the notification text and the list of calls.
 */
package com.ixtaria.videoslots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.android.vending.billing.PlayStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the game's part, and no more: starts every bridge with sample keys, makes one call of each kind, and prints
 * every line that the stand-ins sent and every call that reached the game. Run by `mvn test -Dtest=HostExample`.
 */
public class HostExample extends NativeHost {
    @Test
    public void run() {
        // Sends Robolectric's captured Log output to standard output, so the bridges' logs print
        // with the rest.
        ShadowLog.stream = System.out;
        PlayStore store = new PlayStore(activity, Map.of("coins", "$0.99"));
        install(store);

        AndroidAdMob adMob = new AndroidAdMob();
        adMob.start(activity);
        adMob.showInterstitial("ca-app-pub-0000000000000000/0000000000");
        AndroidAppLovin appLovin = new AndroidAppLovin();
        appLovin.start(activity);
        appLovin.showInterstitial();
        AndroidChartboost chartboost = new AndroidChartboost();
        chartboost.start(activity, "sample-app-id", "sample-app-signature");
        chartboost.showInterstitial();

        AndroidAmazonAnalytics amazon = new AndroidAmazonAnalytics();
        amazon.start(activity, "sample-app-id", "us-east-1:sample-pool");
        amazon.createEvent("spin");
        amazon.addEventAttribute("machine", "gold");
        amazon.addEventMetric("bet", 5);
        amazon.recordEvent(true);
        new AndroidFlurry().start(activity, "SAMPLEFLURRYKEY");
        AndroidGoogleAnalytics googleAnalytics = new AndroidGoogleAnalytics();
        googleAnalytics.start(activity, "UA-00000000-1");
        googleAnalytics.trackEvent("slots", "spin", "gold", 5);
        AndroidAppsFlyer appsFlyer = new AndroidAppsFlyer();
        appsFlyer.start(activity, "sample-dev-key");
        appsFlyer.trackPurchase(10);

        AndroidFacebook facebook = new AndroidFacebook();
        facebook.start(activity);
        facebook.login();
        // The login's request code is read from the activity it started, so the result can be
        // answered under that code.
        int loginRequest = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        facebook.onActivityResult(loginRequest, Activity.RESULT_OK, new Intent().putExtra("id", "1001").putExtra("name", "Sample Player"));
        facebook.trackPurchase(5);
        settle();
        System.out.println("Facebook player: " + facebook.getPlayerId() + " " + facebook.getPlayerName());

        GoogleIAB iab = new GoogleIAB();
        iab.start(activity, "sample-license-key", new ArrayList<>(List.of("coins")));
        settle();
        iab.purchaseProductId("coins");
        Intent screen = new Intent();
        // The purchase screen's result is passed straight back, as in BillingTest's buy.
        iab.onActivityResult(10001, store.purchaseScreen("coins", screen), screen);

        GooglePush push = new GooglePush();
        push.start(activity);
        // Builds the push service from the Intent the bridge started and runs its creation.
        Robolectric.buildService(GooglePushService.class, shadowOf(activity).getNextStartedService()).create();
        // The bridge is stopped before the push message arrives; the message is then read back
        // from the notification manager under id 1337.
        push.onStop();
        activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your free spins are ready"));
        settle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1337);
        System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TEXT));

        System.out.println("Calls that reached the game:");
        // Prints every call the game received, in order.
        calls.forEach(System.out::println);
    }
}
