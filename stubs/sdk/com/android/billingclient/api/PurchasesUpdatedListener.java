// Stand-in for the Play Billing Library 1.x, written for this project; not the vendor's code.
package com.android.billingclient.api;

import java.util.List;

/**
 * End of a purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
