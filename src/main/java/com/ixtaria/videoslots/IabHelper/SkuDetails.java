package com.ixtaria.videoslots.IabHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service lists them; the price is already localized.
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String json) throws JSONException {
        JSONObject details = new JSONObject(json);
        sku = details.getString("productId");
        price = details.getString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " " + price;
    }
}
