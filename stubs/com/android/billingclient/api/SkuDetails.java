/* Stand-in for Google Play Billing's product details (see BillingClient): the product id alone. */
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
