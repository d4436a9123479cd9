/*
 * Parses the purchase JSON once in the constructor and keeps only its productId as the SKU, and
 * the constructor throws JSONException for malformed JSON or a missing productId.
 */
package com.telneno.prizewheel.utils.purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from the purchase data that billing returns.
 */
public class Purchase {

    private final String sku;

    public Purchase(String purchaseData) throws JSONException {
        sku = new JSONObject(purchaseData).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
