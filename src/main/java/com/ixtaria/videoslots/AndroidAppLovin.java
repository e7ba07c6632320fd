/*
 * Shows AppLovin interstitials for native code and passes their lifecycle back to it. start
 * initializes the SDK on the UI thread and marks the wrapper started under the object's lock.
 * showInterstitial holds the same lock and either records the request until start has finished or
 * posts the display work to the UI thread. start's runnable replays a recorded request once
 * initialization is done, so a call made too early is not lost.
 */
package com.ixtaria.videoslots;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class AndroidAppLovin {

    private Activity activity;
    private boolean started = false;
    /**
     * Set by showInterstitial when it is called before start has finished, and read by start's
     * runnable after started is set.
     */
    private boolean shouldShowOnStart = false;

    static void log(String message) {
    }

    public void start(Activity activity) {
        log("start");
        this.activity = activity;

        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                AppLovinSdk.initializeSdk(AndroidAppLovin.this.activity);
                // Taken on the same monitor as the synchronized showInterstitial, so its started
                // check sees this change.
                synchronized (AndroidAppLovin.this) {
                    started = true;
                }
                log("started");
                if (shouldShowOnStart) {
                    showInterstitial();
                }
            }
        });
    }

    public synchronized void showInterstitial() {
        if (!started) {
            shouldShowOnStart = true;
            return;
        }

        log("showing interstitial");

        activity.runOnUiThread(new Runnable() {
            public void run() {
                // A fresh dialog is built for each request and given its own load, display and
                // click listeners before show is called.
                final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
                adDialog.setAdLoadListener(new AppLovinAdLoadListener() {

                    public void adReceived(AppLovinAd ad) {
                        log("interstitial loaded");
                    }

                    public void failedToReceiveAd(int errorCode) {
                        String errDescription = "unknown error";
                        // Codes not listed here keep the "unknown error" text, and native code is
                        // notified in every case.
                        switch (errorCode) {
                            case -6: errDescription = "unable to render ad"; break;
                            case -102: errDescription = "fetch ad timeout"; break;
                            case -103: errDescription = "no network"; break;
                            case 204: errDescription = "no fill"; break;
                        }
                        log("interstitial failed to load: " + errDescription);
                        interstitialFailedToLoad();
                    }
                });

                adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

                    public void adDisplayed(AppLovinAd ad) {
                        log("interstitial appeared");
                        interstitialAppeared();
                    }

                    public void adHidden(AppLovinAd ad) {
                        log("interstitial dismissed");
                        interstitialDismissed();
                    }
                });

                adDialog.setAdClickListener(new AppLovinAdClickListener() {
                    public void adClicked(AppLovinAd ad) {
                        log("interstitial clicked");
                        interstitialClicked();
                    }
                });

                adDialog.show();
            }
        });
    }

    private native void interstitialFailedToLoad();
    private native void interstitialAppeared();
    private native void interstitialDismissed();
    private native void interstitialClicked();
}
