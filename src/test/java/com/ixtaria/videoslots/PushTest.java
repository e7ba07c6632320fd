/*
 * Checks the app's push handling through GooglePush, GooglePushService and GooglePushReceiver. It
 * covers three things: registration with SNS happens once and is retried after a failure with no
 * network, a received push shows a notification only once the app is stopped, and the notification
 * text falls back from "message" to "default" to a fixed text.
 */
package com.ixtaria.videoslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.apportable.activity.VerdeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends NativeHost {
    private final GooglePush push = new GooglePush();

    @Test
    public void registersForPushesOnceOnlyAndRetriesAfterAFailure() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the default network so that it can be put back after the failed attempt.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the stub Cognito provider throws while SNS builds its log line,
        // so this first attempt writes nothing under "SNS".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        push.start(activity);
        // Robolectric records the started service instead of running it, so the test takes that
        // intent and creates the service itself, once per attempt.
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(GooglePushService.class, started).create();
        background.runAll();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Robolectric.buildService(GooglePushService.class, started).create();
        background.runAll();
        Robolectric.buildService(GooglePushService.class, started).create();
        background.runAll();
        // One line from three runs: none from the run without a network, one from the retry, and
        // none from the run after the registration succeeded.
        assertEquals(1, sent("SNS").size());
        assertFalse(activity.getSharedPreferences("GooglePushService", Context.MODE_PRIVATE).getBoolean("firstLaunch2", true));
    }

    @Test
    public void aPushShowsANotificationOnlyInTheBackground() {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("default", "Spin again");
        push.start(activity);
        // The broadcast is delivered on the main looper, so idle() must run before the
        // notification is checked.
        activity.sendBroadcast(message);
        idle();
        assertNull(shadowOf(notifications).getNotification(1337));
        // Counts as the app leaving the foreground, so the same message should now produce a
        // notification.
        push.onStop();
        activity.sendBroadcast(message);
        idle();
        Notification notification = shadowOf(notifications).getNotification(1337);
        assertEquals("Spin again", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // Tapping the notification is expected to open the game's host activity.
        assertEquals(VerdeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theMessageIsTakenFromMessageThenDefaultThenFixedText() {
        GooglePushReceiver receiver = new GooglePushReceiver();
        Bundle extras = new Bundle();
        // With neither key set, the fixed text is used; each key added below outranks the one
        // before it, so "message" wins over "default" once both are present.
        assertEquals("Come back to play!", receiver.messageFromExtras(extras));
        extras.putString("default", "Spin again");
        assertEquals("Spin again", receiver.messageFromExtras(extras));
        extras.putString("message", "Jackpot!");
        assertEquals("Jackpot!", receiver.messageFromExtras(extras));
    }
}
