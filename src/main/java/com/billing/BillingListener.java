/*
 * Receives PurchaseManager's outcomes through one method each: setup finished or failed, purchase
 * success or failure, the goods query, and restore results.
 */
package com.billing;

import java.util.List;

/**
 * PurchaseManager's results, one method per outcome.
 */
public interface BillingListener {
    void onBillingClientSetupFinished();

    void onBillingFailure(String error);

    void onPurchaseFail(String error);

    void onPurchasesSuccess(List<Product> purchases);

    void onQueryAllGoodsSuccess(List<BLSkuDetails> skuDetails);

    void onQueryAllPurchasesFail(String error);

    void onRestoreFail(String error);

    void onRestoreSuccess(List<Product> purchases);
}
