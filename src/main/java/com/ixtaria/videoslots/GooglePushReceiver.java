/*
 * Turns incoming push broadcasts into a system notification, but only while the app is not in the
 * foreground, as recorded by GooglePush. The text comes from messageFromExtras; tapping the
 * notification opens VerdeActivity.
 */
package com.ixtaria.videoslots;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.apportable.activity.VerdeActivity;

public class GooglePushReceiver extends BroadcastReceiver {
    void log(String message) {
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        log("onReceive");
        log("context: " + context);
        log("intent: " + intent);

        if (intent == null) {
            return;
        }

        // While the app is visible, the push is dropped: no notification is shown and nothing else
        // is done with it.
        if (GooglePush.appIsForeground) {
            return;
        }
        
        String msg = messageFromExtras(intent.getExtras());
        
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, VerdeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back a running VerdeActivity instead of stacking a new
        // copy on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                         Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // Request code 0 and flags 0 give the same PendingIntent to every notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setContentTitle("Casino Joy");
        mBuilder.setContentText(msg);
        mBuilder.setWhen(System.currentTimeMillis());
        // Auto cancel removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);

        Notification notification = mBuilder.build();
        // The flags are added after build so default vibration and sound go with the notification
        // as well as the builder's settings.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // The fixed id means each new notification replaces the one still shown instead of adding
        // another.
        mNotificationManager.notify(1337, notification);
    }
    
    /**
     * Uses "message" if it is non-empty, else "default", else a fixed text. For example, an empty
     * "message" and a "default" of "Hi" give "Hi".
     */
    public String messageFromExtras(Bundle extras) {
        log("messageFromExtras");
        String message = extras.getString("message");
        if (message == null || message.length() <= 0) {
            message = extras.getString("default");
            if (message == null || message.length() <= 0) {
                message = "Come back to play!";
            }
        }
        return message;
    }
}
