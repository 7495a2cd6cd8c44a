// Stand-in for Google Play Billing (com.android.billingclient): only the members this SDK calls.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String description;
    private final String iconUrl;

    /**
     * Takes fields, unlike Play Billing, whose SkuDetails parses a JSON string.
     */
    SkuDetails(String sku, String price, String description, String iconUrl) {
        this.sku = sku;
        this.price = price;
        this.description = description;
        this.iconUrl = iconUrl;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
