/*
 * Tracks in a static flag whether the app is in the foreground and starts GooglePushService.
 * GooglePushReceiver reads the flag to skip notifications while the app is visible. The activity's
 * lifecycle is expected to call onStart and onStop to keep the flag current.
 */
package com.ixtaria.videoslots;

import android.app.Activity;
import android.content.Intent;

public class GooglePush {
    void log(String message) {
    }
    
    /**
     * Static so the broadcast receiver, which has no reference to this object, can read it.
     */
    public static Boolean appIsForeground = false;

    private Activity activity;

    public void start(Activity activity) {
        log("start");

        appIsForeground = true;

        this.activity = activity;

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starting the service triggers push registration in its onCreate.
                GooglePush.this.activity.startService(new Intent(GooglePush.this.activity, GooglePushService.class));
            }
        });
    }

    public void onStart() {
        log("onStart");

        appIsForeground = true;
    }

    public void onStop() {
        log("onStop");

        appIsForeground = false;
    }
}
