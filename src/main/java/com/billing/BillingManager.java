/*
 * Wraps a Play Billing client tied to one activity and reports every outcome through a
 * BillingEventListener. The constructor connects at once, and most operations go through
 * executeWhenReady, which either runs the work immediately or reconnects first and runs it only
 * after a successful setup. Purchases from inventory queries and from the purchase flow pass
 * through PurchaseVerificationTask, and verified ones gather in a shared list. Errors are turned
 * into text by describeResponseCode and sent to onError. Consume requests are filtered by value so
 * each is issued once. Calling destroy ends a ready connection and drops the client.
 */
package com.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ads.verify.PurchaseVerificationRequest;
import app.ads.verify.PurchaseVerificationTask;
import app.ads.verify.VerificationCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    private final Activity activity;
    private BillingClient billingClient;
    /**
     * Set to true only by a setup response of 0 and cleared on disconnect; executeWhenReady reads
     * it to decide whether to reconnect.
     */
    private boolean connected;
    /**
     * Created on the first consumeAsync call; nothing here removes entries, so a repeated value is
     * skipped for the life of this manager.
     */
    private Set<String> consumingTokens;
    /**
     * Stays -1 until the first setup response arrives; failed setup codes are stored too.
     */
    private int billingResponseCode = -1;
    private final BillingEventListener listener;
    /**
     * Cleared on each successful inventory query and extended by both verification callbacks;
     * listeners receive this same list object.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    public BillingManager(Activity activity, BillingManager.BillingEventListener listener) {
        Log.d(TAG, "Creating Billing client.");
        this.activity = activity;
        this.listener = listener;
        this.billingClient = BillingClient.newBuilder(this.activity).setListener(this).build();
        Log.d(TAG, "Starting setup.");
        // onSetupComplete fires only when this first setup returns 0; any other code goes to
        // onError instead.
        this.startSetup(new Runnable() {
            @Override
            public void run() {
                listener.onSetupComplete();
                Log.d("BillingManager", "Setup successful. Querying inventory.");
            }
        });
    }

    /**
     * Codes 10 and 11 are the local restore and purchase verification failures raised below. Any
     * unlisted code, such as 0, 9 or 12, gives an empty string.
     */
    private String describeResponseCode(int resultCode) {
        String result = "";
        if (resultCode == -1) {
            result = "service disconnected";
        } else if (resultCode == 1) {
            result = "User pressed back or canceled a dialog";
        } else if (resultCode == 2) {
            result = "Network connection is down";
        } else if (resultCode == 3) {
            result = "Billing API version is not supported for the type requested";
        } else if (resultCode == 4) {
            result = "Requested product is not available for purchase";
        } else if (resultCode == 5) {
            result = "Invalid arguments provided to the API. ";
        } else if (resultCode == 6) {
            result = "Fatal error during the API action";
        } else if (resultCode == 7) {
            result = "Failure to purchase since item is already owned";
        } else if (resultCode == 8) {
            result = "Failure to consume since item is not owned";
        } else if (resultCode == 10) {
            result = "Restore Verify error...";
        } else if (resultCode == 11) {
            result = "Purchase Verify error...";
        }
        return result;
    }

    // A first extra value of -1 reports the error under code 12 while keeping the original message.
    private void notifyError(int resultCode, int... replaceResult) {
        int result;
        String errorMessage = this.describeResponseCode(resultCode);
        // Example: a launch failure with code 7 calls notifyError(7, -1), so the listener gets 12
        // with the text for 7; an empty array keeps 7.
        if (replaceResult != null && replaceResult.length > 0 && replaceResult[0] == -1) {
            result = 12;
        } else {
            result = resultCode;
        }
        if (this.listener != null) {
            this.listener.onError(result, errorMessage);
        }
    }

    private void handlePurchasesResult(Purchase.PurchasesResult purchases) {
        List<Purchase> purchaseList;
        // A null client means destroy has already run, and a non-zero code is only logged, so in
        // both cases the listener hears nothing.
        if (this.billingClient != null && purchases.getResponseCode() == 0) {
            Log.d("BillingManager", "Query inventory was successful.");
            this.purchases.clear();
            purchaseList = purchases.getPurchasesList();
            if (purchaseList.size() != 0) {
                // The listener is called later from the verification callback with the whole
                // accumulated list; a failure is reported as code 10 instead.
                new PurchaseVerificationTask(this.activity, new PurchaseVerificationRequest(new VerificationCallback() {

                    @Override
                    public void onFailure(String error) {
                        notifyError(10, new int[0]);
                    }

                    @Override
                    public void onSuccess(List<Purchase> subs) {
                        BillingManager.this.purchases.addAll(subs);
                        listener.onPurchasesLoaded(BillingManager.this.purchases);
                    }
                }, purchaseList)).start();
            } else {
                this.listener.onPurchasesLoaded(this.purchases);
            }
        } else {
            Log.w("BillingManager", "Billing client was null or result code (" + purchases.getResponseCode() + ") was bad - quitting");
        }
    }

    /**
     * The command runs only after a response of 0. On any other code it is dropped and onError
     * gets that code. The code is stored after the command runs, so getBillingClientResponseCode
     * does not show it while the command is running.
     */
    private void startSetup(Runnable onSetupFinished) {
        this.billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; reconnection waits for the next executeWhenReady call.
                BillingManager.this.connected = false;
            }

            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d("BillingManager", "Setup finished. Response code: " + responseCode);
                if (responseCode == 0) {
                    BillingManager.this.connected = true;
                    if (onSetupFinished != null) {
                        onSetupFinished.run();
                    }
                } else {
                    BillingManager.this.notifyError(responseCode, new int[0]);
                }
                BillingManager.this.billingResponseCode = responseCode;
            }
        });
    }

    // Hands owned purchases of the SKU to the listener, falling back to the purchase history when none are cached.
    private void consumeOwnedSku(String sku) {
        this.executeWhenReady(new Runnable() {
            @Override
            public void run() {
                List<Purchase> savePurchases = new ArrayList<>();
                List<Purchase> networkPurchases = new ArrayList<>();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                // When the cached query fails or returns no list, the listener is not called and
                // the history is never read.
                if (purchasesResult.getResponseCode() == 0 && purchasesResult.getPurchasesList() != null) {
                    Log.i("BillingManager", "purchases save size = " + purchasesResult.getPurchasesList().size());
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        if (purchase.getSku() != null && purchase.getSku().equals(sku)) {
                            savePurchases.add(purchase);
                        }
                    }
                    // If the cache has matches, the history is not queried and the listener
                    // receives only those cached matches.
                    if (savePurchases.size() != 0) {
                        Log.i("BillingManager", "save consumeAsync");
                        listener.onPurchasesToConsume(savePurchases);
                    } else {
                        // When the history list is non-null, the listener gets its matching
                        // entries, which may be an empty list; a null list produces no call at
                        // all.
                        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {

                            @Override
                            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> list) {
                                if (list != null) {
                                    Log.i("BillingManager", "purchases network size = " + list.size());
                                    for (Purchase purchase : list) {
                                        if (purchase.getSku() != null && purchase.getSku().equals(sku)) {
                                            Log.i("BillingManager", "network consumeAsync");
                                            networkPurchases.add(purchase);
                                        }
                                    }
                                    listener.onPurchasesToConsume(networkPurchases);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * If the reconnect fails, the command is lost and only onError is raised, so callers cannot
     * tell their request was dropped.
     */
    private void executeWhenReady(Runnable command) {
        if (this.connected) {
            command.run();
        } else {
            this.startSetup(command);
        }
    }

    /**
     * Calls the client directly without reconnecting, so destroy must not have cleared it; true
     * only for response code 0.
     */
    public boolean areSubscriptionsSupported() {
        int responseCode = this.billingClient.isFeatureSupported("subscriptions");
        if (responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * The value is passed to BillingClient.consumeAsync, which takes a purchase token. Repeats are
     * filtered out before any connection attempt.
     */
    public void consumeAsync(final String sku) {
        if (this.consumingTokens == null) {
            this.consumingTokens = new HashSet<>();
        } else if (this.consumingTokens.contains(sku)) {
            Log.i("BillingManager", "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // It is marked before the connection is ready, so a failed setup still leaves it marked
        // and later calls for it are skipped.
        this.consumingTokens.add(sku);
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                // Every consume response, including failures, reaches the listener along with the
                // token the client returns.
                listener.onConsumed(purchaseToken, responseCode);
                Log.i("BillingManager", "onConsumeResponse: responseCode = " + responseCode);
            }
        };
        this.executeWhenReady(new Runnable() {
            @Override
            public void run() {
                Log.i("BillingManager", "consumeAsync start");
                billingClient.consumeAsync(sku, consumeResponseListener);
            }
        });
    }

    public void destroy() {
        Log.d("BillingManager", "Destroying the manager.");
        // The client is ended and cleared only when it is ready; a client that is not ready stays
        // referenced.
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }

    public int getBillingClientResponseCode() {
        return this.billingResponseCode;
    }

    public Context getContext() {
        return this.activity;
    }

    /**
     * Passes null old SKUs, so the flow is a plain purchase and not a replacement.
     */
    public void initiatePurchaseFlow(String sku, String billingType) {
        this.initiatePurchaseFlow(sku, null, billingType);
    }

    public void initiatePurchaseFlow(final String sku, final ArrayList<String> oldSkus, final String billingType) {
        // Both the owned-SKU lookup and the launch go through executeWhenReady, so when
        // disconnected each can start its own connection.
        this.consumeOwnedSku(sku);
        this.executeWhenReady(new Runnable() {
            @Override
            public void run() {
                Log.d("BillingManager", "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(sku).setType(billingType).setOldSkus(oldSkus).build();
                int responseCode = billingClient.launchBillingFlow(BillingManager.this.activity, purchaseParams);
                // The -1 marker makes the listener receive code 12 together with the message for
                // the real code.
                if (responseCode != 0) {
                    notifyError(responseCode, -1);
                }
            }
        });
    }

    /**
     * On code 0, the raw purchases go to onPurchasesToConsume before verification. Verified ones
     * are added to the shared list and sent to onPurchasesVerified, and a verification failure
     * becomes error 11. A cancellation (1) or any other code is only logged.
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        if (resultCode == 0) {
            this.listener.onPurchasesToConsume(purchases);
            new PurchaseVerificationTask(this.activity, new PurchaseVerificationRequest(new VerificationCallback() {

                @Override
                public void onFailure(String error) {
                    notifyError(11, new int[0]);
                }

                @Override
                public void onSuccess(List<Purchase> subscriptions) {
                    BillingManager.this.purchases.addAll(subscriptions);
                    listener.onPurchasesVerified(subscriptions);
                }
            }, purchases)).start();
        } else if (resultCode == 1) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    public void queryPurchases() {
        this.executeWhenReady(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                Log.i("BillingManager", "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                // When subscriptions are supported and their query returns 0, they are appended in
                // place to the in-app list. Only the in-app response code then decides whether
                // handlePurchasesResult uses the combined result.
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases("subs");
                    Log.i("BillingManager", "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                    Log.i("BillingManager", "Querying subscriptions result code: " + subscriptionResult.getResponseCode() + " res: " + subscriptionResult.getPurchasesList().size());
                    if (subscriptionResult.getResponseCode() == 0) {
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e("BillingManager", "Got an error response trying to query subscription purchases");
                    }
                } else {
                    // This branch only logs; the result still goes to handlePurchasesResult, which
                    // ignores non-zero codes.
                    if (purchasesResult.getResponseCode() == 0) {
                        Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
                    } else {
                        Log.w("BillingManager", "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                    }
                }
                handlePurchasesResult(purchasesResult);
            }
        });
    }

    /**
     * Connects if needed, then forwards the client's response code and details list unchanged to
     * the caller's listener.
     */
    public void querySkuDetailsAsync(final String type, final List<String> skuList, final SkuDetailsResponseListener responseListener) {
        this.executeWhenReady(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
                skuParams.setSkusList(skuList).setType(type);
                billingClient.querySkuDetailsAsync(skuParams.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        responseListener.onSkuDetailsResponse(responseCode, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * onError codes are client codes, 10 or 11 for verification failures, or 12 for a failed
     * purchase launch.
     */
    public interface BillingEventListener {
        void onError(int responseCode, String errorMessage);

        void onConsumed(String purchaseToken, int responseCode);

        void onPurchasesLoaded(List<Purchase> purchaseList);

        void onPurchasesToConsume(List<Purchase> purchaseList);

        void onPurchasesVerified(List<Purchase> purchaseList);

        void onSetupComplete();
    }
}
