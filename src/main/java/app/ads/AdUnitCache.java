/*
 * Keeps one preloaded ad entry per ad unit ID in the shared KeyValueStore, under keys such as
 * "GameAd_abc" for unit "abc". getAd leaves the entry in place and returns it only while the entry
 * reports itself valid. Callers remove the entry themselves once it is shown, as
 * BaseAdShowController.onAdShowing does.
 */
package app.ads;

import android.support.annotation.NonNull;

/***************************************************
 * 该类为广告缓存类，缓存类型为AdEntry类型
 * <p>
 * saveAd(entry)                存储广告
 * getAd(adunit)                取出有效的广告
 * removeAd(adunit)             移除广告
 ***************************************************/
public class AdUnitCache {

    private static volatile AdUnitCache instance;

    public static AdUnitCache getInstance() {
        if (instance == null) {
            synchronized (AdUnitCache.class) {
                if (instance == null) {
                    instance = new AdUnitCache();
                }
            }
        }
        return instance;
    }

    private String buildKey(String adunit) {
        return String.format("GameAd_%s", adunit);
    }

    public AdEntry getAd(@NonNull String adunit) {
        String key = buildKey(adunit);
        AdEntry entry = (AdEntry) KeyValueStore.getInstance()
                .get(key);

        // An invalid entry yields null but is not evicted; it stays until saveAd overwrites it or
        // removeAd drops it.
        if (entry != null && entry.isValid()) {
            return entry;
        }
        return null;
    }

    /**
     * Saving again for the same unit replaces the earlier entry.
     */
    public void saveAd(@NonNull AdEntry entry) {
        String key = buildKey(entry.getAdUnitId());
        KeyValueStore.getInstance()
                .put(key, entry);
    }

    public void removeAd(@NonNull String adunit) {
        String key = buildKey(adunit);
        KeyValueStore.getInstance()
                .remove(key);
    }
}
