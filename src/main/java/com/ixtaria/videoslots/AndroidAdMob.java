/*
 * Wraps a Google Mobile Ads interstitial so native code can request one by ad unit id and hear
 * back about its lifecycle. start must run first to hand over the Activity. showInterstitial then
 * does all its work on that Activity's UI thread: it either shows an ad that has already loaded,
 * or builds and loads a new one that shows itself once loaded. Load failures, openings, closings
 * and clicks are passed on to native methods.
 */
package com.ixtaria.videoslots;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidAdMob
{
	private Activity activity = null;
	private InterstitialAd interstitial = null;
	/**
	 * Set when a load is started and cleared the first time that load reports success, so each
	 * request shows at most one ad.
	 */
	private boolean shouldShow = false;
	
	void log(String message)
	{
	}
	
	public void start(Activity activity)
	{
		log("start");
		this.activity = activity;
	}
	
	public void showInterstitial(final String adUnitId)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial != null) {
					if (interstitial.isLoaded()) {
						log("showing interstitial");
						interstitial.show();
						return;
					}
					// A leftover ad that has not finished loading is detached from its listener
					// before it is replaced, so its later callbacks cannot show it or reach native
					// code.
					interstitial.setAdListener(null);
				}
				log("loading interstitial");
				shouldShow = true;
				log("adUnitId: " + adUnitId);
				interstitial = new InterstitialAd(activity);
				interstitial.setAdUnitId(adUnitId);
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						log("interstitial loaded");
						if (shouldShow) {
							shouldShow = false;
							log("showing interstitial");
							interstitial.show();
						}
					}
					public void onAdFailedToLoad(int errorCode) {
						String errDescription = "";
						// Codes outside these four leave the description empty, and native code is
						// told of the failure either way.
						switch (errorCode) {
							case AdRequest.ERROR_CODE_INTERNAL_ERROR: errDescription = "internal error"; break;
							case AdRequest.ERROR_CODE_INVALID_REQUEST: errDescription = "invalid request"; break;
							case AdRequest.ERROR_CODE_NETWORK_ERROR: errDescription = "network error"; break;
							case AdRequest.ERROR_CODE_NO_FILL: errDescription = "no fill"; break;
						}
						log(String.format("interstitial failed to load (%s)", errDescription));
						interstitialFailedToLoad();
					}
					public void onAdOpened() {
						log("interstitial appeared");
						interstitialAppeared();
					}
					public void onAdClosed() {
						log("interstitial dismissed");
						interstitialDismissed();
					}
					public void onAdLeftApplication() {
						log("interstitial clicked");
						interstitialClicked();
					}
				});
				
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}});
	}
	
	/**
	 * These are declared native, so their bodies come through JNI; each listener callback ends in
	 * one of them.
	 */
	private native void interstitialFailedToLoad();
	private native void interstitialAppeared();
	private native void interstitialDismissed();
	private native void interstitialClicked();
}
