/*
 * Keeps an in-memory map from product sku to the value given when a purchase starts, stored under
 * a prefixed key, with every access guarded by one lock; contents last only as long as the
 * process.
 */
package app.ads;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class PurchaseCache {
    private static volatile PurchaseCache instance;

    private final Object lock = new Object();
    private Map<String, String> purchases = new HashMap<>();

    private PurchaseCache() {

    }

    public static PurchaseCache getInstance() {
        if (instance == null) {
            synchronized (PurchaseCache.class) {
                if (instance == null) {
                    instance = new PurchaseCache();
                }
            }
        }
        return instance;
    }

    /**
     * For example, sku "gold_pack" gives "GamePurchase_gold_pack".
     */
    private String buildKey(String sku) {
        return String.format("GamePurchase_%s", sku);
    }

    /**
     * Returns null when the sku has no entry.
     */
    public String getPurchase(@NonNull String sku) {
        synchronized (lock) {
            if (purchases.containsKey(buildKey(sku))) {
                return purchases.get(buildKey(sku));
            }
        }

        return null;
    }

    /**
     * A second save for the same sku replaces the earlier value.
     */
    public void savePurchase(@NonNull String sku, @NonNull String tcashId) {
        synchronized (lock) {
            purchases.put(buildKey(sku), tcashId);
        }
    }

    /**
     * Unknown skus are ignored.
     */
    public void removePurchase(String sku) {
        synchronized (lock) {
            if (purchases.containsKey(buildKey(sku))) {
                purchases.remove(buildKey(sku));
            }
        }
    }
}
