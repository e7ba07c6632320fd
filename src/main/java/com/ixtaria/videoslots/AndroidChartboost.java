/*
 * Drives the Chartboost SDK for native code. start initializes it on the UI thread, runs its
 * onCreate, onStart and onResume hooks at once, then marks the wrapper started. Interstitial
 * requests made before that are remembered and replayed when start finishes, and later ones are
 * posted to the UI thread. The public lifecycle methods forward the Activity's events to the SDK,
 * and the delegate passes interstitial load failures, displays, dismissals and clicks to native
 * methods.
 */
package com.ixtaria.videoslots;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class AndroidChartboost {

    private Activity activity;
    private boolean started = false;
    private boolean shouldShowOnStart = false;
    /**
     * Starts true because start already calls Chartboost.onResume, so the first forwarded onResume
     * is dropped rather than resuming twice.
     */
    private boolean shouldSkipOnResume = true;

    static void log(String message) {
    }

    public void start(Activity activity, final String appId, final String appSignature)
    {
        log("starting");
        log("appId: " + appId);
        log("appSignature: " + appSignature);
        this.activity = activity;

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.startWithAppId(AndroidChartboost.this.activity, appId, appSignature);
                // The delegate is an instance field initialized when the object is built, so it
                // already exists by the time this runnable registers it.
                Chartboost.setDelegate(delegate);
                Chartboost.onCreate(AndroidChartboost.this.activity);
                log("onStart");
                Chartboost.onStart(AndroidChartboost.this.activity);
                log("onResume");
                Chartboost.onResume(AndroidChartboost.this.activity);
                // Set under the same monitor as the synchronized showInterstitial, so its started
                // check sees the change.
                synchronized (AndroidChartboost.this) {
                    started = true;
                }
                log("started");
                if (shouldShowOnStart) {
                    log("should show interstitial");
                    showInterstitial();
                }
            }
        });
    }

    public synchronized void showInterstitial() {
        if (!started) {
            log("showInterstitial skipping, not started");
            shouldShowOnStart = true;
            return;
        }

        log("showInterstitial");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every interstitial uses the "Default" location.
                Chartboost.showInterstitial("Default");
            }
        });
    }

    public void onStart() {
        log("onStart");
        // The lifecycle forwards use activity, which start must have set, and run on the UI thread
        // like the SDK's own start-up calls.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.onStart(activity);
            }
        });
    }

    public void onResume() {
        log("onResume");

        if (shouldSkipOnResume) {
            shouldSkipOnResume = false;
            log("skipping");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.onResume(activity);
            }
        });
    }

    public void onPause() {
        log("onPause");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.onPause(activity);
            }
        });
    }

    public void onStop() {
        log("onStop");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.onStop(activity);
            }
        });
    }

    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            log("interstitial cached");
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // Only the error enum's name is logged; native code learns of the failure but gets no
            // detail.
            log("interstitial failed to load: " + error.name());
            interstitialFailedToLoad();
        }

        @Override
        public void didDisplayInterstitial(String location) {
            log("interstitial appeared");
            interstitialAppeared();
        }

        @Override
        public void didDismissInterstitial(String location) {
            log("interstitial dismissed");
            interstitialDismissed();
        }

        @Override
        public void didClickInterstitial(String location) {
            log("interstitial clicked");
            interstitialClicked();
        }
    };

    private native void interstitialFailedToLoad();
    private native void interstitialAppeared();
    private native void interstitialDismissed();
    private native void interstitialClicked();
}
