/*
 * Wraps the billing service behind listener callbacks. The bound service is the state every call
 * shares. It is null until startSetup's connection arrives, and null again after a disconnect or
 * dispose, so queries, purchases and consumes belong after a successful setup answer. A null
 * service is reported as RESPONSE_ERROR, not thrown. Only one purchase can be pending at a time:
 * launchPurchaseFlow records its request code and listener, and handleActivityResult, which the
 * activity must forward its results to, answers and clears them.
 */
package com.ixtaria.videoslots.IabHelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Talks to Google Play's in-app billing service, version 3. startSetup binds to the service; queries and consumes
 * run off the UI thread and answer on it. A purchase's result arrives through handleActivityResult, and only
 * purchases whose signature verifies against the public key are handed on.
 */
public class IabHelper {
    public interface SetupListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(IabResult result, PurchaseInfo info);
    }

    public interface ConsumeListener {
        void onConsumeFinished(PurchaseInfo purchaseInfo, IabResult result);
    }

    /**
     * The codes 0, 1, 3 and 6 are compared with what the service returns; -1003 is produced only
     * by handleActivityResult, for a purchase whose signature does not verify.
     */
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_USER_CANCELED = 1;
    static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    static final int RESPONSE_ERROR = 6;
    static final int RESPONSE_VERIFICATION_FAILED = -1003;

    private final Context context;
    private final String base64PublicKey;
    /**
     * Assigned by the connection callbacks on the main thread and read by background tasks, hence
     * volatile; it is null before connection, after a disconnect and after dispose.
     */
    private volatile IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Together with purchaseListener, this describes the one purchase awaiting its activity
     * result; a non-null listener means a flow is pending, and a new launchPurchaseFlow overwrites
     * both, so only the latest flow's listener can be answered.
     */
    private int requestCode;
    private PurchaseListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // bindService here and unbindService in dispose both go through this one application
        // context.
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * The listener is answered at once with BILLING_UNAVAILABLE if binding is refused, otherwise
     * when the connection arrives, and gets OK only if version 3 "inapp" billing is supported.
     */
    public void startSetup(final SetupListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts as BILLING_UNAVAILABLE so a binder that yields no interface reports that
                // code.
                int response = RESPONSE_BILLING_UNAVAILABLE;
                try {
                    if (service != null)
                        response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                } catch (Exception e) {
                    // A failing remote call becomes RESPONSE_ERROR; like any non-OK code it is
                    // reported with the "not supported" message.
                    response = RESPONSE_ERROR;
                }
                listener.onSetupFinished(new IabResult(response, response == RESPONSE_OK ? "setup successful" : "in-app billing version 3 not supported"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the reference is dropped and setup is not retried, so later calls end in
                // their catch paths with RESPONSE_ERROR.
                service = null;
            }
        };
        // The package restricts the bind action to the Play Store app, since bindService on recent
        // Android versions rejects service intents that name no package or component.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            listener.onSetupFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "billing service unavailable"));
    }

    /**
     * Reads owned purchases first, then details for the given SKUs, into one Inventory that is
     * handed over on the main thread only when both reads succeed. On any failure the listener
     * gets null, and purchases already read are dropped. For skus ["coins"] the details request
     * carries ITEM_ID_LIST ["coins"].
     */
    public void queryInventoryAsync(final List<String> skus, final QueryInventoryListener listener) {
        final Inventory inventory = new Inventory();
        inBackground(() -> {
            // Passes no continuation token and reads none back, so only the purchases in this one
            // response are seen.
            Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != RESPONSE_OK)
                return new IabResult(response, "could not read the owned purchases");
            List<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are paired by index; a purchase whose signature fails, or whose JSON
            // lacks productId or purchaseToken, is left out without failing the query.
            for (int i = 0; i < purchases.size(); i++) {
                PurchaseInfo info = verified(purchases.get(i), signatures.get(i));
                if (info != null)
                    inventory.addPurchaseInfo(info);
            }
            Bundle query = new Bundle();
            // Copied into an ArrayList because putStringArrayList takes that type, while the
            // caller's list may be any List.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
            Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", query);
            response = details.getInt("RESPONSE_CODE");
            if (response != RESPONSE_OK)
                return new IabResult(response, "could not read the SKU details");
            // A details entry without productId or price throws in SkuDetails, which inBackground
            // turns into a RESPONSE_ERROR result for the whole query.
            for (String json : details.getStringArrayList("DETAILS_LIST"))
                inventory.addSkuDetails(new SkuDetails(json));
            return new IabResult(RESPONSE_OK, "inventory read");
        }, result -> listener.onQueryInventoryFinished(result, result.isFailure() ? null : inventory));
    }

    /**
     * Answers synchronously on failure. When the service refuses the buy, the pending purchase
     * fields stay untouched; a null service throws into the catch and is reported as
     * RESPONSE_ERROR.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", payload);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != RESPONSE_OK) {
                listener.onPurchaseFinished(new IabResult(response, "could not buy " + sku), null);
                return;
            }
            // Stored before the buy screen starts, because its result is matched against these
            // fields in handleActivityResult.
            this.requestCode = requestCode;
            purchaseListener = listener;
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // If starting the screen threw after the listener was stored, clearing it keeps a
            // later result with this code from answering the flow a second time.
            purchaseListener = null;
            listener.onPurchaseFinished(new IabResult(RESPONSE_ERROR, "could not start buying " + sku + ": " + e), null);
        }
    }

    /**
     * Answers the listener of the purchase flow started with requestCode, and returns whether there was one.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // false means no pending flow matched, leaving the result to the caller.
        if (requestCode != this.requestCode || purchaseListener == null)
            return false;
        // Cleared before the callback so each flow is answered once, and so a listener that starts
        // another purchase keeps its new pending state.
        PurchaseListener listener = purchaseListener;
        purchaseListener = null;
        // A null Intent counts as an error; an Intent without RESPONSE_CODE counts as OK.
        int response = data == null ? RESPONSE_ERROR : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
        PurchaseInfo info = null;
        IabResult result;
        // Order decides the code: a cancel wins whatever the response, then any non-OK result,
        // then the signature. For RESULT_OK, RESPONSE_CODE 0 and a signature from another key, the
        // result is -1003 with info null. A null data with RESULT_OK stops at the second branch,
        // so getStringExtra is never called on null.
        if (resultCode == Activity.RESULT_CANCELED)
            result = new IabResult(RESPONSE_USER_CANCELED, "purchase cancelled");
        else if (resultCode != Activity.RESULT_OK || response != RESPONSE_OK)
            result = new IabResult(RESPONSE_ERROR, "purchase failed with response " + response);
        else if ((info = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"))) == null)
            result = new IabResult(RESPONSE_VERIFICATION_FAILED, "purchase signature does not verify");
        else
            result = new IabResult(RESPONSE_OK, "purchase successful");
        listener.onPurchaseFinished(result, info);
        return true;
    }

    public void consumeAsync(final PurchaseInfo purchase, final ConsumeListener listener) {
        inBackground(() -> {
            // The purchase's token goes to the service, and its raw response code is passed
            // through to the listener unchanged.
            int response = service.consumePurchase(3, context.getPackageName(), purchase.getToken());
            return new IabResult(response, (response == RESPONSE_OK ? "consumed " : "could not consume ") + purchase.getSku());
        }, result -> listener.onConsumeFinished(purchase, result));
    }

    /**
     * A second call finds connection null and skips the unbind; clearing purchaseListener makes
     * later handleActivityResult calls return false.
     */
    public void dispose() {
        if (connection != null)
            context.unbindService(connection);
        connection = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * The purchase when its signature verifies, with SHA1withRSA, against the public key; else null.
     */
    private PurchaseInfo verified(String purchaseData, String signature) {
        try {
            // The key is decoded from its Base64 X.509 form on every call. Any exception, whether
            // from the key, the signature's Base64 or the purchase JSON parsed in PurchaseInfo,
            // lands in the empty catch and gives null.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            // The signature covers these exact UTF-8 bytes, so purchaseData must be the string the
            // service sent, not JSON rebuilt from it.
            verifier.update(purchaseData.getBytes("UTF-8"));
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT)))
                return new PurchaseInfo(purchaseData, signature);
        } catch (Exception e) {
            // A missing or malformed key, purchase or signature does not verify.
        }
        return null;
    }

    /**
     * Runs work on AsyncTask's background thread and hands its result to answer on the main
     * thread; an exception thrown by work becomes a RESPONSE_ERROR result carrying the exception
     * text. execute() queues on AsyncTask's default serial executor, so a consume asked for after
     * a query runs after it.
     */
    private static void inBackground(final Callable<IabResult> work, final Consumer<IabResult> answer) {
        new AsyncTask<Void, Void, IabResult>() {
            @Override
            protected IabResult doInBackground(Void... params) {
                try {
                    return work.call();
                } catch (Exception e) {
                    return new IabResult(RESPONSE_ERROR, "billing service failed: " + e);
                }
            }

            @Override
            protected void onPostExecute(IabResult result) {
                answer.accept(result);
            }
        }.execute();
    }
}
