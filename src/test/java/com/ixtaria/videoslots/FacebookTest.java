/*
 * Checks the Facebook bridge's login, logout, player info, expired tokens and app event logging.
 * Each test starts the bridge first; afterwards the bridge is destroyed and LoginManager logged
 * out, so no login carries into the next test. A login is answered by feeding onActivityResult the
 * request code of the activity the login started.
 */
package com.ixtaria.videoslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FacebookTest extends NativeHost {
    private final AndroidFacebook facebook = new AndroidFacebook();

    @Before
    public void start() {
        facebook.start(activity);
    }

    @After
    public void stop() {
        facebook.onDestroy();
        LoginManager.getInstance().logOut();
    }

    private void answerLogin(int resultCode, Intent data) {
        facebook.login();
        facebook.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, resultCode, data);
        idle();
    }

    @Test
    public void loginLoadsThePlayerAndLogoutIsReported() {
        // The extras give the player this login returns; success is reported before the player
        // info loads.
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("id", "42").putExtra("name", "Ann"));
        assertTrue(facebook.loggedIn());
        assertEquals("42", facebook.getPlayerId());
        assertEquals("Ann", facebook.getPlayerName());
        facebook.logout();
        assertFalse(facebook.loggedIn());
        assertEquals(List.of("AndroidFacebook.loginSucceeded()", "AndroidFacebook.playerInfoLoaded()", "AndroidFacebook.logoutFinished()"), calls);
    }

    @Test
    public void cancelledAndFailedLoginsAreReported() {
        answerLogin(Activity.RESULT_CANCELED, null);
        // RESULT_OK with an empty Intent counts as a failed login, not a cancel.
        answerLogin(Activity.RESULT_OK, new Intent());
        assertFalse(facebook.loggedIn());
        assertEquals(List.of("AndroidFacebook.loginCancelled()", "AndroidFacebook.loginFailed()"), calls);
    }

    @Test
    public void anExpiredTokenIsNotLoggedIn() {
        // An expiry one millisecond in the past leaves the player logged out, even though the
        // answer is RESULT_OK.
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("id", "42").putExtra("expires", System.currentTimeMillis() - 1));
        assertFalse(facebook.loggedIn());
    }

    @Test
    public void playerInfoWithNoTokenIsStillReported() {
        // Without a login, loading player info still reports playerInfoLoaded, and the id stays
        // null.
        facebook.loadPlayerInfo();
        idle();
        assertNull(facebook.getPlayerId());
        assertEquals(List.of("AndroidFacebook.playerInfoLoaded()"), calls);
    }

    @Test
    public void appEventsAndPurchasesAreLogged() {
        facebook.trackEvent("level_up");
        // A purchase of 5 is logged as 5 USD.
        facebook.trackPurchase(5);
        assertEquals(List.of("level_up", "purchase 5 USD"), sent("AppEvents"));
    }
}
