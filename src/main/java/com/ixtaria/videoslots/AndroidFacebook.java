/*
 * Wraps the Facebook SDK for login, player identity and app event logging, reporting results to
 * native code through native methods. start initializes the SDK on the UI thread and creates the
 * callback manager, the event logger and two trackers. A new access token triggers a profile
 * fetch, a new profile triggers loadPlayerInfo, and a cleared token reports logout. loadPlayerInfo
 * asks the Graph API for id and name and caches them for the getters. Login results arrive only if
 * the host forwards onActivityResult, and onDestroy must follow start, since it stops the trackers
 * start created.
 */
package com.ixtaria.videoslots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidFacebook {
    private Activity activity;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    /**
     * Cached from the last Graph response; these stay null until one arrives and keep their
     * previous values when a response lacks them.
     */
    private String playerId = null;
    private String playerName = null;
    private AppEventsLogger logger;

    void log(String message) {
    }

    public void start(Activity activity) {
        log("start");
        this.activity = activity;

        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                FacebookSdk.sdkInitialize(AndroidFacebook.this.activity.getApplicationContext());
                AndroidFacebook.this.callbackManager = CallbackManager.Factory.create();
                AndroidFacebook.this.logger = AppEventsLogger.newLogger(AndroidFacebook.this.activity);

                AndroidFacebook.this.accessTokenTracker = new AccessTokenTracker() {
                    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                        log("AccessTokenTracker onCurrentAccessTokenChanged");
                        log("currentAccessToken: " + currentAccessToken);
                        // A non-null token means a login or refresh, so the profile is fetched and
                        // the chain continues in profileTracker; null means the user logged out.
                        if (currentAccessToken != null) {
                            Profile.fetchProfileForCurrentAccessToken();
                        } else {
                            logoutFinished();
                        }
                    }
                };
                AndroidFacebook.this.profileTracker = new ProfileTracker() {
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        log("ProfileTracker onCurrentProfileChanged");
                        log("currentProfile: " + currentProfile);
                        // A null profile is ignored here, because logout is reported by the token
                        // tracker instead.
                        if (currentProfile != null) {
                            loadPlayerInfo();
                        }
                    }
                };

                // The login callback is tied to callbackManager, so it fires only once
                // onActivityResult passes the login activity's result to it.
                LoginManager.getInstance().registerCallback(AndroidFacebook.this.callbackManager, new FacebookCallback<LoginResult>() {
                    public void onSuccess(LoginResult loginResult) {
                        log("LoginManager onSuccess");
                        log("loginResult: " + loginResult);
                        AndroidFacebook.this.loginSucceeded();
                    }

                    public void onCancel() {
                        log("LoginManager onCancel");
                        AndroidFacebook.this.loginCancelled();
                    }

                    public void onError(FacebookException exception) {
                        log("LoginManager onError");
                        log("exception: " + exception);
                        AndroidFacebook.this.loginFailed();
                    }
                });
            }
        });

    }

    public void loadPlayerInfo() {
        log("loadPlayerInfo");
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                log("player info loaded");
                log("response: " + response.toString());

                // If jsonObject is null or lacks id, the exception is caught before playerId is
                // assigned, so the old values stay. The name is optional and is only overwritten
                // when present.
                try {
                    playerId = jsonObject.getString("id");
                    log("playerId: " + playerId);
                    if (jsonObject.has("name")) {
                        playerName = jsonObject.getString("name");
                        log("playerName: " + playerName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Called whether parsing succeeded or not, so native code has to check getPlayerId
                // for null.
                playerInfoLoaded();
            }
        });
        Bundle parameters = new Bundle();
        // Limits the response to the two fields read in onCompleted.
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Needs start's runnable to have created callbackManager first.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        log("onDestroy");
        this.accessTokenTracker.stopTracking();
        this.profileTracker.stopTracking();
    }

    public void login() {
        log("login");
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Only the public_profile read permission is requested.
                List<String> permissionNeeds = Arrays.asList("public_profile");
                LoginManager.getInstance().logInWithReadPermissions(AndroidFacebook.this.activity, permissionNeeds);
            }
        });

    }

    public void logout() {
        log("logout");
        // Runs on the calling thread; the access token tracker then sees a null token and calls
        // logoutFinished.
        LoginManager.getInstance().logOut();
    }

    public boolean loggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out even though it is still present.
        return accessToken != null && !accessToken.isExpired();
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void trackEvent(String name) {
        log("trackEvent: " + name);
        logger.logEvent(name);
    }

    public void trackPurchase(int priceDollars) {
        log("trackPurchase: " + priceDollars);
        // Takes whole dollars only; for example, 5 is logged as a purchase of 5 USD.
        logger.logPurchase(BigDecimal.valueOf(priceDollars), Currency.getInstance("USD"));
    }

    private native void loginSucceeded();
    private native void loginCancelled();
    private native void loginFailed();
    private native void logoutFinished();
    private native void playerInfoLoaded();
}
