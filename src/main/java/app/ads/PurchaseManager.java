/*
 * Connects a billing client wrapper to the game's BillingListener: it starts purchases, lists
 * sellable goods from the ad strategy service, restores owned purchases and reports verified ones.
 * Most flows issue one SKU-details query per item; goods queries and restores count the responses
 * in shared fields and finish when all have arrived. The value saved in PurchaseCache when a
 * purchase starts is later read as a product-type code, which decides consumption and SKU type.
 * The instance is bound to the first Activity passed in until destroy clears it, and the query and
 * purchase entry points require a listener.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.billing.BLSkuDetails;
import com.billing.BillingListener;
import com.billing.BillingManager;
import com.billing.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager implements BillingManager.BillingEventListener {

    /**
     * Created by getInstance and reset to null by destroy.
     */
    private static PurchaseManager instance;
    private Activity activity;

    private BillingManager billingManager;
    private BillingListener billingListener;

    private PurchaseManager(Activity activity) {
        this.activity = activity;
        // The manager gets this object as its event listener, so billing events come back through
        // the overrides below.
        this.billingManager = new BillingManager(activity, this);
    }

    public static PurchaseManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager(activity);
                }
            }
        }
        return instance;
    }

    public void setBillingListener(BillingListener billingListener) {
        this.billingListener = billingListener;
    }

    @Override
    public void onSetupComplete() {
        if (billingListener != null) {
            billingListener.onBillingClientSetupFinished();
        }
    }

    /**
     * Counts SKU-details responses for the current queryAllGoods run; reset to 0 at the start of
     * each run.
     */
    private int queriedCount;

    /**
     * 获取所有商品
     */
    public void queryAllGoods(final int serviceId) {
        // Without a listener the result has nowhere to go, so the call ends after passing code 13
        // to onError.
        if (billingListener == null) {
            onError(13, "Please specify a BillingListener to know result.");
            return;
        }
        AdLoaderHolder.getInstance(activity).loadAds(new AdResponseCallback() {
            // Strategy errors are ignored, so a failed fetch produces no listener callback.
            @Override
            public void onError(RequestError adError, int sid) {

            }

            @Override
            public void onResponse(JSONObject response, int sid) {
                // Holds the class lock while parsing the response and issuing the queries.
                synchronized (PurchaseManager.class) {
                    final List<BLSkuDetails> datas = new ArrayList<>();

                    final JSONObject dataObj;
                    // The service's block is keyed "service_" plus the id, e.g. "service_12"; if
                    // it is absent the method returns without calling the listener.
                    if (response.has("service_" + serviceId)) {
                        dataObj = response.optJSONObject("service_" + serviceId);
                    } else {
                        return;
                    }

                    //商品信息
                    final List<JSONObject> tmpConfigs = new ArrayList<>();

                    JSONArray configs = dataObj.optJSONArray("configs");
                    for (int i = 0; i < configs.length(); i++) {
                        JSONObject config = configs.optJSONObject(i);

                        //商品状态过滤：只保留 on_sale 为 0 的商品
                        if (config.has("on_sale")) {
                            // on_sale is compared as trimmed text, so both 0 and "0" pass; entries
                            // without the key are skipped.
                            if (String.valueOf(config.opt("on_sale")).trim().equals("0")) {
                                tmpConfigs.add(config);
                            }
                        }
                    }

                    // With nothing on sale the listener gets an empty list at once, since no query
                    // would run to complete the count.
                    if (tmpConfigs.size() == 0) {
                        billingListener.onQueryAllGoodsSuccess(datas);
                        return;
                    }

                    queriedCount = 0;
                    for (int i = 0; i < tmpConfigs.size(); i++) {
                        final JSONObject config = tmpConfigs.get(i);
                        final BLSkuDetails blSkuDetails = new BLSkuDetails();

                        List<String> skuIds = new ArrayList<>();
                        // One SKU per query, so each config gets its own response.
                        skuIds.add(config.optString("android_sku"));

                        String productType = config.optString("product_type"); //商品类型: 0,1 为 inapp  2,3 为订阅

                        String skuType = "";
                        // Product types 0 and 1 map to inapp and 2 and 3 to subs; any other value
                        // leaves the type empty.
                        if (productType.equals("0") || productType.equals("1")) {
                            skuType = "inapp";
                        } else if (productType.equals("2") || productType.equals("3")) {
                            skuType = "subs";
                        }

                        // Stores the raw product-type code, not the mapped inapp or subs string.
                        blSkuDetails.setSkuType(productType);
                        billingManager.querySkuDetailsAsync(skuType, skuIds, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                if (skuDetailsList != null) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        // Only details whose SKU matches this config are kept; a
                                        // product the store does not return is left out of the
                                        // list.
                                        if (skuDetails.getSku().equals(config.optString("android_sku"))) {
                                            blSkuDetails.setSkuDetails(skuDetails);
                                            datas.add(blSkuDetails);
                                            break;
                                        }
                                    }
                                }

                                // Counted whether or not a match was found, so missing products
                                // still let the run finish.
                                queriedCount++;

                                // The list is delivered once, on the last response; e.g. three
                                // configs finish on the third response, whatever order they arrive
                                // in.
                                if (queriedCount == tmpConfigs.size()) {
                                    if (PurchaseManager.this.billingListener != null) {
                                        PurchaseManager.this.billingListener.onQueryAllGoodsSuccess(datas);
                                        return;
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }, serviceId);
    }

    /**
     * 消耗之前缓存的Purchase
     */
    @Override
    public void onPurchasesToConsume(List<Purchase> purchases) {
        // A null list is logged and ignored.
        if (purchases == null) {
            Logger.log("consumeAsync purchases list is null");
            return;
        }
        Logger.log("consumeAsync purchases list:" + purchases.toString());
        for (Purchase purchase : purchases) {
            // Only purchases whose cached value is "0" are consumed; any other value, or no entry,
            // leaves the purchase unconsumed.
            if ("0".equals(PurchaseCache.getInstance().getPurchase(purchase.getSku()))) {
                Logger.log("consumeAsync purchases :" + purchase.toString());
                billingManager.consumeAsync(purchase.getPurchaseToken());
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (billingListener != null) {
            // Codes: 10 restore, 11 and 12 purchase, 13 goods query; anything else is a general
            // billing failure.
            if (code == 10) {
                billingListener.onRestoreFail(msg);
            } else if (code == 11) {
                billingListener.onPurchaseFail(msg);
            } else if (code == 12) {
                billingListener.onPurchaseFail(msg);
            } else if (code == 13) {
                billingListener.onQueryAllPurchasesFail(msg);
            } else {
                billingListener.onBillingFailure(msg);
            }
        }
    }

    /**
     * Counts SKU-details responses during one restore; reset at the start of each.
     */
    private int restoredCount;

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {

        final List<Product> products = new ArrayList<>();

        for (Purchase purchase : purchases) {
            final Product product = new Product();
            try {
                // If the JSON fails to parse, the product keeps whatever was set before the
                // failure and is still added.
                product.setOriginalJson(purchase.getOriginalJson());
                product.setParsedJson(new JSONObject(purchase.getOriginalJson()));
                product.setSignature(purchase.getSignature());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            products.add(product);
        }

        // An empty purchase list is reported as a successful restore straight away.
        if (products.size() == 0) {
            billingListener.onRestoreSuccess(products);
            return;
        }

        restoredCount = 0;
        for (int i = 0; i < products.size(); i++) {
            final Product product = products.get(i);

            List<String> skuIds = new ArrayList<>();
            skuIds.add(product.getSku());

            boolean autoRenewing = false;
            String skuType = "";
            String originalJson = product.getOriginalJson();

            try {
                JSONObject jsonObject = new JSONObject(originalJson);
                // Subscription is inferred from the presence of an autoRenewing key, whatever its
                // value; e.g. "autoRenewing":false still counts as subs.
                if (jsonObject.has("autoRenewing")) {
                    autoRenewing = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (!autoRenewing) {
                skuType = "inapp";
            } else {
                skuType = "subs";
            }

            billingManager.querySkuDetailsAsync(skuType, skuIds, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                    // Only the currency is taken from the details.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equals(product.getSku())) {
                            product.setCurrency(skuDetails.getPriceCurrencyCode());
                            break;
                        }
                    }

                    restoredCount++;
                    // onRestoreSuccess fires once, after responses for all products have been
                    // counted.
                    if (restoredCount == products.size()) {
                        if (billingListener != null) {
                            billingListener.onRestoreSuccess(products);
                        }
                    }
                }
            });
        }

    }


    @Override
    public void onPurchasesVerified(List<Purchase> purchases) {

        final List<Product> products = new ArrayList<>();

        for (Purchase purchase : purchases) {
            final Product product = new Product();
            try {
                product.setOriginalJson(purchase.getOriginalJson());
                product.setParsedJson(new JSONObject(purchase.getOriginalJson()));
                product.setSignature(purchase.getSignature());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            products.add(product);
        }

        // No verified purchases means an immediate success with an empty list.
        if (products.size() == 0) {
            billingListener.onPurchasesSuccess(products);
            return;
        }

        for (int i = 0; i < products.size(); i++) {
            final Product product = products.get(i);
            ArrayList<String> skuIds = new ArrayList<>();
            skuIds.add(product.getSku());

            String skuType = "";
            // The cached value is read as the product type: 0 or 1 queries inapp, 2, 3, null or
            // empty queries subs, and anything else sends an empty type.
            String skuTypeStr = PurchaseCache.getInstance().getPurchase(product.getSku());
            if ("0".equals(skuTypeStr) || "1".equals(skuTypeStr)) {
                skuType = "inapp";
            } else if ("2".equals(skuTypeStr) || "3".equals(skuTypeStr) || TextUtils.isEmpty(skuTypeStr)) {
                skuType = "subs";
            }

            billingManager.querySkuDetailsAsync(skuType, skuIds, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equals(product.getSku())) {
                            product.setCurrency(skuDetails.getPriceCurrencyCode());
                            break;
                        }
                    }
                    // Each response removes that SKU's cache entry and reports the whole product
                    // list, so the listener is called once per product.
                    if (billingListener != null) {
                        PurchaseCache.getInstance().removePurchase(product.getSku());
                        billingListener.onPurchasesSuccess(products);
                    }
                }
            });
        }

    }

    /**
     * Consumption results are not acted on.
     */
    @Override
    public void onConsumed(String purchaseToken, int responseCode) {
    }

    /**
     * Code 10 is passed to onError when no listener is set.
     */
    public void queryPurchases() {
        if (billingListener == null) {
            onError(10, "Please specify a BillingListener to know result.");
            return;
        }
        billingManager.queryPurchases();
    }

    /**
     * Without a listener nothing is torn down; otherwise the billing manager is destroyed and the
     * next getInstance call builds a fresh instance with its new Activity.
     */
    public void destroy() {
        if (billingListener == null) {
            return;
        }

        billingManager.destroy();
        instance = null;
    }

    /**
     * The sku and tcash_id are cached before the flow starts so that later consume and verify
     * callbacks can look them up.
     */
    public void purchaseInApp(String sku, String tcash_id) {
        if (billingListener == null) {
            onError(12, "Please specify a BillingListener to know result.");
            return;
        }
        PurchaseCache.getInstance().savePurchase(sku, tcash_id);
        billingManager.initiatePurchaseFlow(sku, "inapp");
    }

    /**
     * Same as purchaseInApp, but starts the flow with type subs.
     */
    public void purchaseSubscription(String sku, String tcash_id) {
        if (billingListener == null) {
            onError(12, "Please specify a BillingListener to know result.");
            return;
        }
        PurchaseCache.getInstance().savePurchase(sku, tcash_id);
        billingManager.initiatePurchaseFlow(sku, "subs");
    }
}
