// Stand-in for Google Cloud Messaging. Its server can't be reached from here: a registration id is made for this app
// and its senders, and an empty sender fails as the server would refuse it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        for (String senderId : senderIds)
            if (senderId == null || senderId.isEmpty()) throw new IOException("INVALID_SENDER");
        return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + String.join(",", senderIds)).getBytes()).toString();
    }
}
