// Stand-in for the Play Billing Library 1.x, written for this project; not the vendor's code.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Billing client over a process-wide catalogue and owned list. It knows only the SKUs given to
 * addSkuDetails and answers unpaid: nothing is owned, and a purchase flow ends cancelled unless a
 * test has set a purchase of that flow's SKU with setPendingPurchase. Every async answer is posted
 * to the main thread.
 */
public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    private static final List<SkuDetails> catalogue = new ArrayList<>();
    /** Owned purchases by SKU type ("inapp", "subs"). */
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static Purchase pendingPurchase;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, unlike the library, which binds to the Play Store service
     * through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Adds a product to the catalogue that SKU detail queries answer from.
     */
    public static synchronized void addSkuDetails(SkuDetails skuDetails) {
        catalogue.add(skuDetails);
    }

    /**
     * The next purchase flow for this purchase's SKU succeeds with it, and it becomes owned.
     */
    public static synchronized void setPendingPurchase(Purchase purchase) {
        pendingPurchase = purchase;
    }

    /**
     * Clears the catalogue, the owned purchases and any pending purchase.
     */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        pendingPurchase = null;
    }

    private static synchronized List<Purchase> ownedCopy(String skuType) {
        List<Purchase> list = owned.get(skuType);
        return list == null ? new ArrayList<Purchase>() : new ArrayList<>(list);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Setup always succeeds with OK, and onBillingServiceDisconnected is never called; no method
     * here checks ready, unlike the library, which answers SERVICE_DISCONNECTED when not
     * connected.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Every feature is reported as supported, unlike the library, which answers
     * FEATURE_NOT_SUPPORTED for features the Play Store lacks.
     */
    public int isFeatureSupported(String feature) {
        return OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(OK, ownedCopy(skuType));
    }

    /**
     * History is only what is owned now, so consumed purchases drop out, unlike the library, which
     * keeps the latest purchase of each SKU after consumption.
     */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<Purchase> history = ownedCopy(skuType);
        post(new Runnable() {
            @Override
            public void run() {
                historyListener.onPurchaseHistoryResponse(OK, history);
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int code = ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (List<Purchase> list : owned.values()) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        list.remove(purchase);
                        code = OK;
                        break;
                    }
                }
            }
        }
        final int responseCode = code;
        post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    /**
     * No purchase screen opens and the activity is ignored.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = pendingPurchase != null && pendingPurchase.getSku().equals(params.getSku()) ? pendingPurchase : null;
            if (purchase != null) {
                pendingPurchase = null;
                List<Purchase> list = owned.get(params.getSkuType());
                if (list == null) {
                    list = new ArrayList<>();
                    owned.put(params.getSkuType(), list);
                }
                list.add(purchase);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    listener.onPurchasesUpdated(OK, purchases);
                } else {
                    listener.onPurchasesUpdated(USER_CANCELED, null);
                }
            }
        });
        return OK;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : catalogue) {
                if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(OK, found);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
