// Stand-in for Facebook's SDK: the current user's profile, fetched later on the main looper from what the current
// token's login gave.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static void fetchProfileForCurrentAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(() -> setCurrentProfile(token == null ? null : new Profile(token.userId, token.userName)));
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.trackers))
            tracker.onCurrentProfileChanged(old, profile);
    }

    @Override
    public String toString() {
        return "Profile{" + id + ", " + name + "}";
    }
}
