// Stand-in for the app store's billing library (not available here): the price of one product as
// the store client answers it. The stand-in store prices every product the same.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final long priceAmountMicros;
    private final String currencyCode;

    SkuDetails(String sku, long priceAmountMicros, String currencyCode) {
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Gives "0.99 USD"; the billing library formats by locale.
     */
    public String getPrice() {
        return String.format(java.util.Locale.US, "%.2f %s", priceAmountMicros / 1e6, currencyCode);
    }

    public String getPriceCurrencyCode() {
        return currencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
