// Stand-in for AppLovin's interstitial dialog. There is no ad server here: an initialized SDK receives an ad at once
// and displays it; the dialog on screen is kept in shown, so that whoever stands for the user can hide or click it.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    public static AppLovinInterstitialAdDialog shown;
    private final AppLovinSdk sdk;
    private AppLovinAdLoadListener loadListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void show() {
        if (!sdk.isInitialized()) {
            loadListener.failedToReceiveAd(-1);
            return;
        }
        AppLovinAd ad = new AppLovinAd();
        loadListener.adReceived(ad);
        shown = this;
        displayListener.adDisplayed(ad);
    }
}
