// Stand-in for Amazon Cognito's credentials provider. Cognito can't be reached from here: the identity is made once
// for a pool, under its region, and kept in the app's preferences, as the real one caches it. Making it needs the network,
// and without one it fails as the real one does.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCachingCredentialsProvider {
    private final Context context;
    private final SharedPreferences prefs;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context;
        this.prefs = context.getSharedPreferences("cognito", Context.MODE_PRIVATE);
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public synchronized String getIdentityId() {
        String identityId = prefs.getString(identityPoolId, null);
        if (identityId == null) {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) throw new RuntimeException("Unable to execute HTTP request: no network");
            identityId = region.getName() + ":" + UUID.randomUUID();
            prefs.edit().putString(identityPoolId, identityId).commit();
        }
        return identityId;
    }
}
