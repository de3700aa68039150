package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Among the tests only: makes the billing stand-in answer paid. A purchase made here carries a
 * signature that no key signed, as the store's record would without the app's key.
 */
public final class PaidBilling {

    private PaidBilling() {
    }

    public static Purchase purchase(String sku, int state) throws JSONException {
        JSONObject json = new JSONObject()
                .put("productIds", new JSONArray().put(sku))
                .put("purchaseState", state)
                .put("purchaseToken", "token-" + sku);
        return new Purchase(json.toString(), "c2lnbmF0dXJl");
    }

    /** The next purchase flow for its product ends with this purchase. */
    public static void flowEndsWith(Purchase purchase) {
        BillingClient.flowPurchase = purchase;
    }

    /** The store holds this purchase already. */
    public static void owns(Purchase purchase) {
        BillingClient.ownedPurchases.add(purchase);
    }

    public static void reset() {
        BillingClient.flowPurchase = null;
        BillingClient.ownedPurchases.clear();
    }
}
