/*
 * Wraps the Flurry analytics agent so every call runs on the UI thread of the activity saved by
 * start. start must run first, because startSession and stopSession reach the agent through that
 * stored activity. start turns off the agent's own logging, initializes it with the API key and
 * opens a session in one queued task.
 */
package com.ixtaria.videoslots;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class AndroidFlurry {
    
    void log(String message) {
    }
    
    private Activity activity;
    
    public void start(Activity activity, final String apiKey) {
        log("start");
        this.activity = activity;

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryAgent.setLogEnabled(false);
                // The agent is initialized before onStartSession in the same task, so the session
                // never opens on an uninitialized agent.
                FlurryAgent.init(AndroidFlurry.this.activity, apiKey);

                FlurryAgent.onStartSession(AndroidFlurry.this.activity);
                log("started");
            }
        });
    }
    
    public void startSession() {
        log("startSession");
        
        // Queued on the UI thread like start, so it runs after start's task, which is already in
        // the queue.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryAgent.onStartSession(AndroidFlurry.this.activity);
            }
        });
    }
    
    public void stopSession() {
        log("stopSession");
        
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryAgent.onEndSession(AndroidFlurry.this.activity);
            }
        });
    }
}
