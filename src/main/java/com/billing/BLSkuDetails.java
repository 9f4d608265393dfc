package com.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * A product on sale: its store details and the product_type code from the back end ("0" to "3").
 */
public class BLSkuDetails {
    private SkuDetails skuDetails;
    private String skuType;

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return this.skuDetails;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public String getSku() {
        return this.skuDetails.getSku();
    }

    public String getSkuType() {
        return this.skuType;
    }
}
