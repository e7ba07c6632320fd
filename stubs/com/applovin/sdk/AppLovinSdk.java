// Stand-in for AppLovin's SDK: remembers whether it was initialized, which is all that its ads ask of it here.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private boolean initialized;

    public static void initializeSdk(Context context) {
        instance.initialized = true;
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
