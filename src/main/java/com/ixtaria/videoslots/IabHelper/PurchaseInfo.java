/*
 * Parses a purchase's JSON on construction into its SKU, order id and purchase token, while
 * keeping the raw data and signature strings exactly as given.
 */
package com.ixtaria.videoslots.IabHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: its JSON data and the signature over that data.
 */
public class PurchaseInfo {
    private final String purchaseData;
    private final String signature;
    private final String sku;
    private final String orderId;
    private final String token;

    PurchaseInfo(String purchaseData, String signature) throws JSONException {
        // Parsing comes first: malformed JSON, or a missing productId or purchaseToken, throws
        // before any field is set, and IabHelper.verified then treats the purchase as unverified.
        JSONObject json = new JSONObject(purchaseData);
        this.purchaseData = purchaseData;
        this.signature = signature;
        sku = json.getString("productId");
        // orderId is optional and becomes the empty string when absent.
        orderId = json.optString("orderId");
        token = json.getString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PurchaseInfo: " + purchaseData;
    }
}
