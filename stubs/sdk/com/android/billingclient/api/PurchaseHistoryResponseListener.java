// Stand-in for the Play Billing Library 1.x, written for this project; not the vendor's code.
package com.android.billingclient.api;

import java.util.List;

/**
 * Answer to BillingClient.queryPurchaseHistoryAsync.
 */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
