// Stand-in for Facebook's SDK: the token of the current login, with the user that it was granted for.
package com.facebook;

import java.util.ArrayList;

public class AccessToken {
    private static AccessToken current;
    final String userId;
    final String userName;
    private final long expires;

    public AccessToken(String userId, String userName, long expires) {
        this.userId = userId;
        this.userName = userName;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Trackers run at once here, even for an unchanged token, while Facebook's SDK broadcasts only
     * when the token changes.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.trackers))
            tracker.onCurrentAccessTokenChanged(old, token);
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }

    @Override
    public String toString() {
        return "AccessToken{user " + userId + "}";
    }
}
