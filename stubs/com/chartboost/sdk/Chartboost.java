// Stand-in for Chartboost's SDK. There is no ad server here: once started with an app id and signature, an
// interstitial is cached and displayed at once. Each call that reaches it is written as one log line.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
    private static boolean started;
    private static ChartboostDelegate delegate;

    private static void log(String message) {
        Log.i("Chartboost", message);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        log("startWithAppId " + appId);
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        log("onCreate");
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void showInterstitial(String location) {
        log("showInterstitial " + location);
        if (!started) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NOT_STARTED);
            return;
        }
        delegate.didCacheInterstitial(location);
        delegate.didDisplayInterstitial(location);
    }
}
