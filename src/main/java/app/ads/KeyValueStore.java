/*
 * A process-wide map from string keys to any object, shared by both ad caches. Every map access
 * holds one private lock, so puts, gets and removes from different threads do not interleave. Null
 * keys and null values are rejected with NullPointerException instead of being stored.
 */
package app.ads;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/***************************************************
 * 该类为缓存类，可以存储任意Object对象，支持Key值存取
 * <p>
 * KeyValueStore()      构造方法
 * put(key, object)     存储键值
 * get(key)             取出键值
 * remove(key)          移除键
 ***************************************************/
public final class KeyValueStore {

    private Map<String, Object> store;
    private Object lock;

    private static volatile KeyValueStore instance;

    /**
     * The constructor is public, so separate stores can exist; only the one from getInstance is
     * shared.
     */
    public KeyValueStore() {
        this.lock = new Object();
        this.store = new HashMap<>();
    }

    public static KeyValueStore getInstance() {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore();
                }
            }
        }
        return instance;
    }

    public Object get(@NonNull String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        synchronized (lock) {
            // Null values are never stored, so a missing key and a stored value can never both
            // come back as null here.
            if (store.containsKey(key)) {
                return store.get(key);
            }

            return null;
        }
    }

    public void put(@NonNull String key, @NonNull Object object) {
        if (key == null || object == null) {
            throw new NullPointerException("key == null || object == null");
        }

        synchronized (lock) {
            store.put(key, object);
        }
    }

    public Object remove(@NonNull String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        synchronized (lock) {
            // Returns the removed object, or null when the key was absent.
            return store.remove(key);
        }
    }
}
