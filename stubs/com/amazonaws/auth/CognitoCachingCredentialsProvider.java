// Stand-in for Amazon Cognito's credentials provider. Cognito can't be reached from here: the identity is made once
// for a pool, under its region, and kept in the app's preferences, as the real one caches it.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCachingCredentialsProvider {
    private final SharedPreferences prefs;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.prefs = context.getSharedPreferences("cognito", Context.MODE_PRIVATE);
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public synchronized String getIdentityId() {
        String identityId = prefs.getString(identityPoolId, null);
        if (identityId == null) {
            identityId = region.getName() + ":" + UUID.randomUUID();
            prefs.edit().putString(identityPoolId, identityId).commit();
        }
        return identityId;
    }
}
