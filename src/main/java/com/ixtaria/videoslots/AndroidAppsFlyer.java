/*
 * Connects native code to the AppsFlyer SDK. start sets up tracking with the developer key on the
 * UI thread and registers a conversion listener whose callbacks only log. Events with parameters
 * are built in order: createEventParams, then any setEventParamInt or setEventParamString calls,
 * then trackEvent, which sends them on the UI thread. trackPurchase sends its own fixed
 * af_purchase event with revenue and price values.
 */
package com.ixtaria.videoslots;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AndroidAppsFlyer {
    private Activity activity;

    private void log(String message) {
    }

    public void start(Activity activity, final String devKey) {
        log("start");
        log("devKey: " + devKey);
        this.activity = activity;

        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                AppsFlyerLib.getInstance().setGCMProjectNumber("YOUR_GCM_PROJECT_NUMBER");
                // Tracking is started against the Application rather than the Activity, using the
                // developer key passed to start.
                AppsFlyerLib.getInstance().startTracking(AndroidAppsFlyer.this.activity.getApplication(), devKey);

                AppsFlyerLib.getInstance().registerConversionListener(AndroidAppsFlyer.this.activity.getApplicationContext(), new AppsFlyerConversionListener() {
                    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                        log("onInstallConversionDataLoaded");
                        for (String attrName : conversionData.keySet()) {
                            log("attribute: " + attrName + " = " + conversionData.get(attrName));
                        }
                    }

                    public void onInstallConversionFailure(String errorMessage) {
                        log("onInstallConversionFailure, error: " + errorMessage);
                    }

                    public void onAppOpenAttribution(Map<String, String> conversionData) {
                        log("onAppOpenAttribution");
                        for (String attrName : conversionData.keySet()) {
                            log("attribute: " + attrName + " = " + conversionData.get(attrName));
                        }
                    }

                    public void onAttributionFailure(String errorMessage) {
                        log("onAttributionFailure, error: " + errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Null until createEventParams is called, and null again after each trackEvent, so the setters
     * must follow a fresh createEventParams or they fail on a null map.
     */
    private Map<String, Object> eventParams = null;

    public void createEventParams() {
        log("createEventParams");
        this.eventParams = new HashMap<>();
    }

    public void setEventParamInt(String key, int value) {
        log("setEventParamInt, key: " + key + ", value: " + value);
        this.eventParams.put(key, value);
    }

    public void setEventParamString(String key, String value) {
        log("setEventParamString, key: " + key + ", value: " + value);
        this.eventParams.put(key, value);
    }

    public void trackEvent(final String name) {
        log("trackEvent, name: " + name + ", eventParams: " + this.eventParams);

        // eventParams is taken and cleared when trackEvent is called, so the next event needs
        // createEventParams again.
        final Map<String, Object> params = this.eventParams;
        // The send happens later on the UI thread, so the map is held in a local and the field is
        // dropped. A createEventParams call made before the runnable runs then builds a separate
        // map instead of changing the one being sent.
        this.eventParams = null;
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                AppsFlyerLib.getInstance().trackEvent(AndroidAppsFlyer.this.activity.getApplicationContext(), name, params);
            }
        });
    }

    public void trackPurchase(final int price) {
        log("trackPurchase: " + price);

        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                Map<String, Object> eventValue = new HashMap<>();
                // Revenue is 70% of the price as a double while af_price keeps the whole number;
                // for example, a price of 10 gives af_revenue 7.0 and af_price 10.
                eventValue.put("af_revenue", price * 0.7D);
                eventValue.put("af_price", price);
                log("params: " + eventValue);

                AppsFlyerLib.getInstance().trackEvent(activity, "af_purchase", eventValue);
            }
        });
    }
}
