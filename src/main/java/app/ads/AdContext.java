/*
 * Creates one shared instance lazily; its init starts the Mobile Ads SDK with the activity it is
 * given.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad network with the first activity.
 */
public class AdContext {

    private static volatile AdContext instance;

    public static AdContext getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (AdContext.class) {
                if (instance == null) {
                    instance = new AdContext();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // Nothing here stops repeated calls; each one calls MobileAds.initialize again.
        MobileAds.initialize(activity);
    }
}
