/*
 * Runs Google Play in-app billing through IabHelper and reports each finished purchase to native
 * code. start sets up the helper, then queries inventory; a successful query stores it and calls
 * processNextOwnedPurchase. That method consumes owned purchases one at a time: each consume
 * result is reported through purchaseFinished and purchaseFinished2, the purchase is erased from
 * inventory and the next one is taken. purchaseProductId launches a purchase; the host activity
 * must pass its results to onActivityResult so the helper can call purchaseListener, which adds
 * the purchase to inventory and enters the same consume loop. stop disposes the helper and nulls
 * it, and each listener checks for null so late callbacks quit.
 */
package com.ixtaria.videoslots;

import android.app.Activity;
import android.content.Intent;

import com.ixtaria.videoslots.IabHelper.IabHelper;
import com.ixtaria.videoslots.IabHelper.IabResult;
import com.ixtaria.videoslots.IabHelper.Inventory;
import com.ixtaria.videoslots.IabHelper.PurchaseInfo;
import com.ixtaria.videoslots.IabHelper.SkuDetails;

import java.util.ArrayList;

public class GoogleIAB {
    void log(String message) {
    }
    
    Activity activity;
    
    String licenseKey;
    
    ArrayList<String> productIds;
    
    /**
     * Owned purchases and SKU details from the last successful query; null until then. Its owned
     * purchases act as the queue that processNextOwnedPurchase works through.
     */
    Inventory inventory;
    
    IabHelper iabHelper;
    
    IabHelper.QueryInventoryListener queryInventoryListener = new IabHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            log("query inventory finished");
            
            if (iabHelper == null) {
                log("iabHelper is null");
                return;
            }
            
            if (result.isFailure()) {
                log("failed to query inventory: " + result);
                return;
            }
            
            log("query inventory was successful");
            
            GoogleIAB.this.inventory = inventory;
            processNextOwnedPurchase();
        }
    };
    
    IabHelper.PurchaseListener purchaseListener = new IabHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(IabResult result, PurchaseInfo info) {
            log("purchase finished");
            log("result: " + result);

            if (iabHelper == null) {
                log("iabHelper is null");
                purchaseFinished(false, null);
                return;
            }
            if (result.isFailure()) {
                purchaseFinished(false, null);
                return;
            }

            // With no inventory yet, the purchase is not consumed directly; a new query is
            // started, and its listener stores the inventory and runs the consume loop.
            if (inventory == null) {
                log("inventory is null");
                iabHelper.queryInventoryAsync(productIds, queryInventoryListener);
                return;
            }

            log("inventory.getAllOwnedSkus() 1: " + inventory.getAllOwnedSkus().toString());
            // The purchase may already be listed if a query saw it, so it is added only when
            // missing, which keeps it from being queued twice.
            if (!inventory.hasPurchaseInfo(info.getSku())) {
                inventory.addPurchaseInfo(info);
            }
            log("inventory.getAllOwnedSkus() 2: " + inventory.getAllOwnedSkus().toString());

            processNextOwnedPurchase();
        }
    };
    
    IabHelper.ConsumeListener consumeListener = new IabHelper.ConsumeListener() {
        @Override
        public void onConsumeFinished(PurchaseInfo purchaseInfo, IabResult result) {
            log("consumption finished. purchaseInfo: " + purchaseInfo + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) {
                log("iabHelper is null");

                purchaseFinished(false, null);

                return;
            }

            if (!result.isFailure()) {
                log("consumption successful. provisioning");

                // The plain success callback runs first, then the detailed one with the localized
                // price looked up from the stored SKU details for the same product.
                purchaseFinished(true, purchaseInfo.getSku());

                SkuDetails skuDetails = inventory.getSkuDetails(purchaseInfo.getSku());

                log("skuDetails: " + skuDetails);

                purchaseFinished2(purchaseInfo.getSku(),
                                  skuDetails.getPrice(),
                                  purchaseInfo.getOrderId(),
                                  purchaseInfo.getPurchaseData(),
                                  purchaseInfo.getSignature());

                // Erasing the consumed purchase is what moves the loop on: without it
                // getFirstPurchaseInfo would return the same purchase and consume it again.
                inventory.erasePurchaseInfo(purchaseInfo.getSku());
                
                processNextOwnedPurchase();
            } else {
                log("error while consuming: " + result);
                
                purchaseFinished(false, null);
            }
        }
    };
    
    public void start(Activity activity, String licenseKey, ArrayList<String> productIds) {
        log("starting");
        
        this.activity = activity;
        this.licenseKey = licenseKey;
        this.productIds = productIds;
        
        // Cleared so that inventory from an earlier start is not used before the new query
        // succeeds.
        inventory = null;
        
        iabHelper = new IabHelper(this.activity, this.licenseKey);

        iabHelper.startSetup(new IabHelper.SetupListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                log("setup finished");

                if (result.isFailure()) {
                    log("problem setting up in-app billing: " + result);
                    
                    return;
                }

                // stop may have run while setup was still in progress, so the query is skipped if
                // the helper is gone.
                if (iabHelper == null) {
                    log("iabHelper is null");
                    
                    return;
                }
                
                log("setup successful");

                iabHelper.queryInventoryAsync(GoogleIAB.this.productIds, queryInventoryListener);
            }
        });
    }
    
    public void stop() {
        log("stopping");
        
        if (iabHelper == null) {
            log("iabHelper is null");
            return;
        }
        
        iabHelper.dispose();
        iabHelper = null;
    }
    
    public void purchaseProductId(String productId) {
        log("purchasing product id: " + productId);
        // Needs start to have run and stop not to have run, since it uses the helper directly. The
        // request code 10001 is the code that handleActivityResult will see when the activity
        // forwards the result.
        iabHelper.launchPurchaseFlow(activity, productId, 10001, purchaseListener, "");
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
        log("request code: " + requestCode);
        log("result code: " + resultCode);
        log("intent: " + data);
        
        if (iabHelper == null) {
            log("iabHelper is null");
            return;
        }
        
        iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Expects inventory to be set; the three listeners call it only after inventory has been
     * stored or checked. It returns after starting one consume, and consumeListener calls it
     * again, so consumes never overlap.
     */
    void processNextOwnedPurchase() {
        log("processing next owned purchase");

        PurchaseInfo purchaseInfo = inventory.getFirstPurchaseInfo();
        
        if (purchaseInfo == null) {
            log("all owned purchases processed");
            return;
        }
        
        log("consuming item: " + purchaseInfo.getSku());

        iabHelper.consumeAsync(purchaseInfo, consumeListener);
    }
    
    /**
     * Declared native, so these calls go to native code through JNI.
     */
    private native void purchaseFinished(boolean success, String productId);
    private native void purchaseFinished2(String productId, String productPriceLocalized, String orderId, String purchaseData, String signature);
}
