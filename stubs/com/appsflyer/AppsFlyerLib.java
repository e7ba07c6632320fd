// Stand-in for AppsFlyer's SDK. Its server can't be reached from here, so the install and each in-app event that it
// would send are written as log lines under "AppsFlyer". With no server to attribute it, an install is organic; whether
// it is the first launch is kept in the app's preferences.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String gcmProjectNumber;
    private String devKey;
    private boolean firstLaunch;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setGCMProjectNumber(String projectNumber) {
        gcmProjectNumber = projectNumber;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
        if (key == null || key.isEmpty()) return;
        SharedPreferences prefs = application.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        firstLaunch = prefs.getBoolean("firstLaunch", true);
        prefs.edit().putBoolean("firstLaunch", false).apply();
        Log.i("AppsFlyer", "install " + key + " gcm " + gcmProjectNumber + " first launch " + firstLaunch);
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        if (devKey == null || devKey.isEmpty()) {
            listener.onInstallConversionFailure("no dev key");
            return;
        }
        Map<String, String> conversionData = new HashMap<>();
        conversionData.put("status", "organic");
        conversionData.put("firstLaunch", String.valueOf(firstLaunch));
        listener.onInstallConversionDataLoaded(conversionData);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "event " + eventName + " " + eventValues);
    }
}
