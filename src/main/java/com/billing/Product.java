/*
 * Holds one purchase record. The setters store the raw JSON, its parsed form, the signature, SKU
 * type and currency, while the order, package, time, token, SKU and renewal getters read straight
 * from the parsed object. Those getters need setParsedJson first; a missing key gives an empty
 * string, 0 or false.
 */
package com.billing;

import org.json.JSONObject;

public class Product {
    private String currency;
    private String originalJson;
    private JSONObject parsedJson;
    private String signature;
    private String skuType;

    public String getCurrency() {
        return this.currency;
    }

    public String getOrderId() {
        return this.parsedJson.optString("orderId");
    }

    public String getOriginalJson() {
        return this.originalJson;
    }

    public String getPackageName() {
        return this.parsedJson.optString("packageName");
    }

    public long getPurchaseTime() {
        return this.parsedJson.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        // Prefers "token" and falls back to "purchaseToken", giving an empty string when neither
        // key is present.
        return this.parsedJson.optString("token", this.parsedJson.optString("purchaseToken"));
    }

    public String getSignature() {
        return this.signature;
    }

    public String getSku() {
        return this.parsedJson.optString("productId");
    }

    public String getSkuType() {
        return this.skuType;
    }

    public boolean isAutoRenewing() {
        return this.parsedJson.optBoolean("autoRenewing");
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Nothing here parses this string, so it and the parsed object must be set to match by the
     * caller.
     */
    public void setOriginalJson(String json) {
        this.originalJson = json;
    }

    public void setParsedJson(JSONObject json) {
        this.parsedJson = json;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    @Override
    public String toString() {
        return "Product. Json: " + this.originalJson;
    }
}
