/*
 * Registers the device for Google Cloud Messaging and records the token as an Amazon SNS platform
 * endpoint, once per install. onCreate opens shared preferences and calls register while the
 * "firstLaunch2" flag is still true. register gets a token on a background task and hands it to
 * submitRegistrationId, which creates the endpoint with Cognito credentials and then sets the flag
 * to false. Any failure leaves the flag true, so the next creation of the service tries again.
 */
package com.ixtaria.videoslots;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GooglePushService extends Service {
    static void log(String message) {
    }

    /**
     * Static so that the background task started from this service writes to the same preferences
     * object.
     */
    public static SharedPreferences prefs;

    private GoogleCloudMessaging gcm;

    @Override
    public void onCreate() {
        log("onCreate");

        super.onCreate();

        prefs = getSharedPreferences("GooglePushService", Context.MODE_PRIVATE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // On API levels above Gingerbread the preferences are reopened in multi-process mode,
            // so writes from other processes are seen.
            prefs = getSharedPreferences("GooglePushService", Context.MODE_MULTI_PROCESS);
        }

        gcm = GoogleCloudMessaging.getInstance(getBaseContext());

        if (prefs.getBoolean("firstLaunch2", true)) {
            register();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("onStartCommand");

        // START_NOT_STICKY: the system does not recreate the service after killing it, and
        // registration only happens in onCreate.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        log("onBind");

        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    private void register() {
        log("register");

        // GCM registration and the SNS call do network work, so they run off the main thread in an
        // AsyncTask.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    String registrationId = gcm.register("YOUR_GCM_SENDER_ID");
                    log("registrationId: " + registrationId);
                    submitRegistrationId(registrationId);
                } catch (IOException | RuntimeException ex) {
                    log("register error: " + ex.getMessage());
                }

                return true;
            }
        }.execute(null, null, null);
    }

    private void submitRegistrationId(String registrationId) {
        log("submitRegistrationId");

        // Cognito credentials from the identity pool sign the SNS request.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(getApplicationContext(), "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.US_EAST_1);
        log("cognito identityId: " + credentialsProvider.getIdentityId());

        AmazonSNSClient snsClient = new AmazonSNSClient(credentialsProvider);
        log("snsClient: " + snsClient);

        CreatePlatformEndpointRequest platformEndpointRequest = new CreatePlatformEndpointRequest();
        platformEndpointRequest.setPlatformApplicationArn("YOUR_SNS_PLATFORM_APPLICATION_ARN");
        platformEndpointRequest.setToken(registrationId);

        try {
            CreatePlatformEndpointResult result = snsClient.createPlatformEndpoint(platformEndpointRequest);
            log("result: " + result);

            // The flag is cleared only after the endpoint is created, so a token is never counted
            // as registered before SNS accepted it. commit blocks, which is fine on this
            // background thread.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstLaunch2", false);
            editor.commit();
        } catch (RuntimeException ex) {
            log("submitRegistrationId exception: " + ex);
        }
    }
}
