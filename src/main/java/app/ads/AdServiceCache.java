/*
 * Passes ad entries from a launcher to the activity that displays them, keyed by ad unit ID plus
 * service ID in the shared KeyValueStore. popAd is a one-time read: it returns the entry and
 * removes it, so a second pop for the same pair returns null.
 */
package app.ads;

import android.support.annotation.NonNull;

/***************************************************
 * 该类为广告缓存类，缓存类型为AdEntry类型
 * *
 * saveAd(entry)                   存储广告
 * popAd(adunit, serviceId)        取出并移除广告
 * removeAd(adunit, serviceId)     移除广告
 ***************************************************/
public class AdServiceCache {

    private static volatile AdServiceCache instance;

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static AdServiceCache getInstance() {
        if (instance == null) {
            synchronized (AdServiceCache.class) {
                if (instance == null) {
                    instance = new AdServiceCache();
                }
            }
        }
        return instance;
    }

    private String buildKey(String adunit, int serviceId) {
        // For example, unit "abc" with service 3 gives "GameAd_abc_3".
        return String.format("GameAd_%s_%s", adunit, serviceId);
    }

    public AdEntry popAd(@NonNull String adunit, @NonNull int serviceId) {
        String key = buildKey(adunit, serviceId);
        AdEntry entry = (AdEntry) KeyValueStore.getInstance()
                .get(key);

        if (entry != null) {
            KeyValueStore.getInstance()
                    .remove(key);

            return entry;
        }

        return null;
    }

    public void saveAd(@NonNull AdEntry entry) {
        String key = buildKey(entry.getAdUnitId(), entry.getServiceId());
        KeyValueStore.getInstance()
                .put(key, entry);
    }

    /**
     * Removing a pair that has no entry does nothing.
     */
    public void removeAd(@NonNull String adunit, @NonNull int serviceId) {
        String key = buildKey(adunit, serviceId);
        KeyValueStore.getInstance()
                .remove(key);
    }
}
