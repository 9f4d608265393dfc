// Stand-in for the Play Billing Library 1.x, written for this project; not the vendor's code.
package com.android.billingclient.api;

/**
 * Connection events of a BillingClient.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
