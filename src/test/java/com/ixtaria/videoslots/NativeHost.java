// Stands for the native game, which is not rebuilt: it runs in VerdeActivity, and one Robolectric shadow per bridge
// takes its callbacks (the bridge's native methods), recording each call with its arguments in calls. The tests and
// the example play the game's part as subclasses.
package com.ixtaria.videoslots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.apportable.activity.VerdeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Abstract, so each test class extends it; JUnit makes a new instance per test method, so activity
 * and background below are fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NativeHost {
    /**
     * Static because the shadow methods record through the static call() and hold no reference to
     * a test instance, so the list outlives any one test and has to be emptied in clearCalls; it
     * is synchronized so that appends from background work don't race with a test reading it.
     */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * setup() drives the activity through create, start and resume, so the activity is already in
     * the foreground when a test begins.
     */
    final Activity activity = Robolectric.buildActivity(VerdeActivity.class).setup().get();
    /**
     * Holds each task it is given until runAll() runs them, so a test decides when background work
     * happens and can change conditions, such as the network, in between.
     */
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void clearCalls() {
        calls.clear();
        // Sends AsyncTask background work to the paused executor, where it waits until a test runs
        // it, instead of to the shared thread pool.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Gives the message of each log line under tag, in order; the stubs write what they would have
     * sent to a server as such lines, so this reads back what was sent.
     */
    static List<String> sent(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Runs the main-looper tasks that are due now, such as delivering a sent broadcast; tasks
     * posted while it runs are run too.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the device does, makes store the billing service that an app binds to. */
    void install(PlayStore store) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // A bind with this action and package then connects to store, so the app's
        // onServiceConnected receives store as its binder, and the Stub's asInterface turns that
        // binder back into the same object in this process.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "PlayStore"), store);
    }

    /** Runs the background work and the main looper until neither has anything left. */
    void settle() {
        // Main-looper work may queue background work, and background work may post back to the
        // main looper, so neither on its own is enough. For example, a task queued on the first
        // idle is run by runAll, which returns 1; the next idle delivers its result, and the loop
        // stops once runAll returns 0.
        do idle(); while (background.runAll() > 0);
    }

    static void call(String method, Object... args) {
        // Gives "method(arg1, arg2)" with each argument through String.valueOf, so null shows as
        // "null" and no arguments give "method()"; call("GoogleIAB.purchaseFinished", true,
        // "coins") records "GoogleIAB.purchaseFinished(true, coins)".
        calls.add(Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", method + "(", ")")));
    }

    @Implements(AndroidAdMob.class)
    public static class AdMob {
        /**
         * Each method here takes the place of a bridge method that would call into the game, and
         * only records the call under its class and method name.
         */
        @Implementation protected void interstitialFailedToLoad() { call("AndroidAdMob.interstitialFailedToLoad"); }
        @Implementation protected void interstitialAppeared() { call("AndroidAdMob.interstitialAppeared"); }
        @Implementation protected void interstitialDismissed() { call("AndroidAdMob.interstitialDismissed"); }
        @Implementation protected void interstitialClicked() { call("AndroidAdMob.interstitialClicked"); }
    }

    @Implements(AndroidAppLovin.class)
    public static class AppLovin {
        @Implementation protected void interstitialFailedToLoad() { call("AndroidAppLovin.interstitialFailedToLoad"); }
        @Implementation protected void interstitialAppeared() { call("AndroidAppLovin.interstitialAppeared"); }
        @Implementation protected void interstitialDismissed() { call("AndroidAppLovin.interstitialDismissed"); }
        @Implementation protected void interstitialClicked() { call("AndroidAppLovin.interstitialClicked"); }
    }

    @Implements(AndroidChartboost.class)
    public static class Chartboost {
        @Implementation protected void interstitialFailedToLoad() { call("AndroidChartboost.interstitialFailedToLoad"); }
        @Implementation protected void interstitialAppeared() { call("AndroidChartboost.interstitialAppeared"); }
        @Implementation protected void interstitialDismissed() { call("AndroidChartboost.interstitialDismissed"); }
        @Implementation protected void interstitialClicked() { call("AndroidChartboost.interstitialClicked"); }
    }

    @Implements(AndroidAmazonAnalytics.class)
    public static class AmazonAnalytics {
        @Implementation public void started() { call("AndroidAmazonAnalytics.started"); }
    }

    @Implements(AndroidFacebook.class)
    public static class Facebook {
        @Implementation protected void loginSucceeded() { call("AndroidFacebook.loginSucceeded"); }
        @Implementation protected void loginCancelled() { call("AndroidFacebook.loginCancelled"); }
        @Implementation protected void loginFailed() { call("AndroidFacebook.loginFailed"); }
        @Implementation protected void logoutFinished() { call("AndroidFacebook.logoutFinished"); }
        @Implementation protected void playerInfoLoaded() { call("AndroidFacebook.playerInfoLoaded"); }
    }

    @Implements(GoogleIAB.class)
    public static class IAB {
        @Implementation protected void purchaseFinished(boolean success, String productId) {
            // The arguments are recorded in the order they are passed, so a test can compare the
            // exact success flag and product id.
            call("GoogleIAB.purchaseFinished", success, productId);
        }

        @Implementation protected void purchaseFinished2(String productId, String productPriceLocalized, String orderId, String purchaseData, String signature) {
            call("GoogleIAB.purchaseFinished2", productId, productPriceLocalized, orderId, purchaseData, signature);
        }
    }
}
