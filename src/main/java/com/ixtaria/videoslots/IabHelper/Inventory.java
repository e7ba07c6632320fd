/*
 * Holds one query's results keyed by SKU. IabHelper adds the purchases that verified and the
 * details it listed. Other packages can read both maps, add purchases and erase them, but cannot
 * add details.
 */
package com.ixtaria.videoslots.IabHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The owned purchases, in the order they were added, and the SKU details, each by SKU.
 */
public class Inventory {
    private final Map<String, PurchaseInfo> purchases = new LinkedHashMap<>();
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public List<String> getAllOwnedSkus() {
        // Returns a copy, so changing the list leaves the inventory as it was.
        return new ArrayList<>(purchases.keySet());
    }

    public boolean hasPurchaseInfo(String sku) {
        return purchases.containsKey(sku);
    }

    public void addPurchaseInfo(PurchaseInfo purchaseInfo) {
        // A second purchase with the same SKU replaces the first but keeps the first's place in
        // the order, as LinkedHashMap does when a key is put again.
        purchases.put(purchaseInfo.getSku(), purchaseInfo);
    }

    public void erasePurchaseInfo(String sku) {
        purchases.remove(sku);
    }

    public PurchaseInfo getFirstPurchaseInfo() {
        // Gives the earliest-added purchase still held, or null when none are.
        return purchases.isEmpty() ? null : purchases.values().iterator().next();
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }
}
