/*
 * Runs GoogleIAB against a PlayStore installed as the billing service, and checks two things: the
 * calls reaching the game, and which purchases the store still holds. PaidStore adds sales signed
 * with its own RSA key, so a purchase verifies only when GoogleIAB is started with that store's
 * public key. The start helper installs the store and starts GoogleIAB; buy drives the purchase
 * screen and hands its result back.
 */
package com.ixtaria.videoslots;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayStore;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BillingTest extends NativeHost {
    /** A store that has been paid: it signs what it sells with the test's key pair and consumes what it sold. */
    static class PaidStore extends PlayStore {
        /**
         * Each store makes its own key pair, so another PaidStore's public key fails to verify
         * this store's sales.
         */
        final KeyPair keys = generateKeys();
        final List<String> purchases = new ArrayList<>();
        final List<String> signatures = new ArrayList<>();

        PaidStore(Context context) {
            super(context, Map.of("coins", "$0.99"));
        }

        static KeyPair generateKeys() {
            try {
                return KeyPairGenerator.getInstance("RSA").generateKeyPair();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        String publicKey() {
            // getEncoded gives the X.509 form that IabHelper decodes with X509EncodedKeySpec, here
            // Base64-encoded as it expects.
            return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        }

        void sell(String sku) throws Exception {
            // The order id counts the sales still held: the first sale is GPA.0, with token
            // token-coins.
            String data = "{\"orderId\":\"GPA." + purchases.size() + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
            // Signs with the same algorithm IabHelper verifies with.
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(keys.getPrivate());
            signer.update(data.getBytes("UTF-8"));
            purchases.add(data);
            signatures.add(Base64.getEncoder().encodeToString(signer.sign()));
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Appends this store's sales to the base store's lists, index for index with their
            // signatures.
            Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
            owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").addAll(purchases);
            owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").addAll(signatures);
            return owned;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // A purchase is found by its quoted token inside the JSON. Data and signature are
            // removed together to keep the lists aligned, and an unknown token is left to the base
            // store.
            for (int i = 0; i < purchases.size(); i++)
                if (purchases.get(i).contains("\"" + purchaseToken + "\"")) {
                    purchases.remove(i);
                    signatures.remove(i);
                    return OK;
                }
            return super.consumePurchase(apiVersion, packageName, purchaseToken);
        }

        @Override
        public int purchaseScreen(String sku, Intent data) {
            try {
                sell(sku);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            data.putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", purchases.get(purchases.size() - 1)).putExtra("INAPP_DATA_SIGNATURE", signatures.get(signatures.size() - 1));
            return Activity.RESULT_OK;
        }
    }

    private final GoogleIAB iab = new GoogleIAB();
    private final PaidStore store = new PaidStore(activity);

    private void start(PlayStore device, String licenseKey) {
        install(device);
        iab.start(activity, licenseKey, new ArrayList<>(List.of("coins")));
        // idle runs the main-thread work that start queued before the test goes on.
        idle();
    }

    private void buy(PlayStore device, String sku) {
        iab.purchaseProductId(sku);
        Intent data = new Intent();
        // The screen's result code and filled Intent are handed to onActivityResult as the
        // activity would pass them.
        iab.onActivityResult(10001, device.purchaseScreen(sku, data), data);
        settle();
    }

    @Test
    public void startConsumesAndReportsPurchasesLeftFromBefore() throws Exception {
        // Sold before start, so the purchase is already owned when the inventory is read. Start
        // consumes it and reports it twice, the second time with price, order id, data and
        // signature.
        store.sell("coins");
        String data = store.purchases.get(0), signature = store.signatures.get(0);
        start(store, store.publicKey());
        settle();
        assertEquals(List.of("GoogleIAB.purchaseFinished(true, coins)", "GoogleIAB.purchaseFinished2(coins, $0.99, GPA.0, " + data + ", " + signature + ")"), calls);
        // The consume removed the sale from the store.
        assertEquals(List.of(), store.purchases);
    }

    @Test
    public void anUnpaidPurchaseAndAProductOutsideTheCatalogFail() {
        PlayStore unpaid = new PlayStore(activity, Map.of("coins", "$0.99"));
        start(unpaid, store.publicKey());
        settle();
        buy(unpaid, "coins");
        // gems is not in the store's catalog.
        iab.purchaseProductId("gems");
        iab.stop();
        assertEquals(List.of("GoogleIAB.purchaseFinished(false, null)", "GoogleIAB.purchaseFinished(false, null)"), calls);
        // stop unbinds the billing connection once.
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndReported() {
        start(store, store.publicKey());
        settle();
        buy(store, "coins");
        assertEquals("GoogleIAB.purchaseFinished(true, coins)", calls.get(0));
        assertEquals(List.of(), store.purchases);
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyIsRefused() {
        // The key of a different PaidStore, so this store's signatures fail verification and the
        // purchase is refused.
        start(store, new PaidStore(activity).publicKey());
        settle();
        buy(store, "coins");
        assertEquals(List.of("GoogleIAB.purchaseFinished(false, null)"), calls);
    }

    @Test
    public void aPurchaseFinishedBeforeTheInventoryQueriesItAgain() {
        start(store, store.publicKey());
        // Only background work runs here, not a full settle, before the buy.
        background.runAll();
        buy(store, "coins");
        assertEquals("GoogleIAB.purchaseFinished(true, coins)", calls.get(0));
    }

    @Test
    public void aConsumeThatFailsIsReported() throws Exception {
        store.sell("coins");
        start(store, store.publicKey());
        background.runAll();
        // Emptied after the query read the sale but before the consume runs. The token is then
        // unknown, the base store's consume answers, and the failure reaches the game as
        // purchaseFinished(false, null).
        store.purchases.clear();
        settle();
        assertEquals(List.of("GoogleIAB.purchaseFinished(false, null)"), calls);
    }
}
