// Stand-in for Flurry's analytics SDK. Its server can't be reached from here, so each session start or end that it
// would report is written as one log line under "Flurry"; nothing is sent before init with a key.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    private static String apiKey;
    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key) {
        apiKey = key;
        if (logEnabled) Log.d("FlurryAgent", "init " + key);
    }

    public static void onStartSession(Context context) {
        send("session start");
    }

    public static void onEndSession(Context context) {
        send("session end");
    }

    private static void send(String what) {
        if (apiKey != null && !apiKey.isEmpty()) Log.i("Flurry", what + " " + apiKey);
    }
}
