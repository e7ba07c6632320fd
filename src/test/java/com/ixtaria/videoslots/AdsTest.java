/*
 * Checks that each ad bridge shows an interstitial and reports its appearance, dismissal and
 * clicks to the game as calls, in that order, by invoking the SDK listeners the bridge registered.
 * NativeHost supplies the activity, the recorded calls and the lines sent per SDK. AppLovin and
 * Chartboost are also checked for replaying a show asked for before start.
 */
package com.ixtaria.videoslots;

import static org.junit.Assert.assertEquals;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdListener;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends NativeHost {
    @Test
    public void adMobShowsAnInterstitialAndReportsTheUser() {
        AndroidAdMob adMob = new AndroidAdMob();
        adMob.start(activity);
        adMob.showInterstitial("ca-app-pub-1/2");
        // idle lets the ad load and show, which reports the appearance before the user actions
        // below.
        idle();
        // The interstitial's listener is private, so it is read by reflection in two steps: the
        // bridge's interstitial field, then that object's listener field.
        AdListener user = ReflectionHelpers.getField(ReflectionHelpers.getField(adMob, "interstitial"), "listener");
        user.onAdClosed();
        user.onAdLeftApplication();
        // Closing maps to dismissed, and leaving the application maps to clicked.
        assertEquals(List.of("AndroidAdMob.interstitialAppeared()", "AndroidAdMob.interstitialDismissed()", "AndroidAdMob.interstitialClicked()"), calls);
    }

    @Test
    public void adMobDropsAnAdStillLoadingAndReportsAFailedLoad() {
        AndroidAdMob adMob = new AndroidAdMob();
        adMob.start(activity);
        adMob.showInterstitial("ca-app-pub-1/2");
        // The second show, with an empty unit id, comes while the first ad is still loading: the
        // first never reports appearing, and only the second's failed load reaches the game.
        adMob.showInterstitial("");
        idle();
        assertEquals(List.of("AndroidAdMob.interstitialFailedToLoad()"), calls);
    }

    @Test
    public void appLovinShowsAnInterstitialAndReportsTheUser() {
        AndroidAppLovin appLovin = new AndroidAppLovin();
        appLovin.start(activity);
        appLovin.showInterstitial();
        // The dialog recorded as shown exposes the listeners the bridge set, and they are called
        // directly without idling.
        AppLovinInterstitialAdDialog.shown.displayListener.adHidden(null);
        AppLovinInterstitialAdDialog.shown.clickListener.adClicked(null);
        assertEquals(List.of("AndroidAppLovin.interstitialAppeared()", "AndroidAppLovin.interstitialDismissed()", "AndroidAppLovin.interstitialClicked()"), calls);
    }

    @Test
    public void appLovinReplaysAShowAskedBeforeStart() {
        AndroidAppLovin appLovin = new AndroidAppLovin();
        appLovin.showInterstitial();
        // Before start nothing is shown or reported; start then performs the held show.
        assertEquals(List.of(), calls);
        appLovin.start(activity);
        assertEquals(List.of("AndroidAppLovin.interstitialAppeared()"), calls);
    }

    @Test
    public void chartboostStartsTheSdkShowsAnInterstitialAndReportsTheUser() {
        AndroidChartboost chartboost = new AndroidChartboost();
        chartboost.start(activity, "app", "signature");
        chartboost.showInterstitial();
        ChartboostDelegate user = ReflectionHelpers.getField(chartboost, "delegate");
        user.didDismissInterstitial("Default");
        user.didClickInterstitial("Default");
        // start sends the app id and then the activity's create, start and resume to Chartboost,
        // before the show.
        assertEquals(List.of("startWithAppId app", "onCreate", "onStart", "onResume", "showInterstitial Default"), sent("Chartboost"));
        assertEquals(List.of("AndroidChartboost.interstitialAppeared()", "AndroidChartboost.interstitialDismissed()", "AndroidChartboost.interstitialClicked()"), calls);
    }

    @Test
    public void chartboostReplaysAShowAskedBeforeStartReportsItsFailureAndSkipsTheFirstResume() {
        AndroidChartboost chartboost = new AndroidChartboost();
        chartboost.showInterstitial();
        chartboost.start(activity, "app", "");
        // start already sent onResume, so this first onResume sends nothing. The pause, stop,
        // start and resume after it are all forwarded, which gives the nine lines checked below.
        chartboost.onResume();
        chartboost.onPause();
        chartboost.onStop();
        chartboost.onStart();
        chartboost.onResume();
        assertEquals(List.of("startWithAppId app", "onCreate", "onStart", "onResume", "showInterstitial Default", "onPause", "onStop", "onStart", "onResume"), sent("Chartboost"));
        // Only the failed load of the replayed show is reported, never an appearance.
        assertEquals(List.of("AndroidChartboost.interstitialFailedToLoad()"), calls);
    }
}
