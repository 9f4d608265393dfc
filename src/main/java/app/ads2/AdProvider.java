package app.ads2;

import android.content.Context;
import android.view.ViewGroup;

import app.adapi.AdThirdListener;
import app.adapi.IAdNativeView;

/**
 * One network's ad of one type. A provider holds the ad it loaded last and tells its listener what
 * happens to it.
 */
public abstract class AdProvider {

    /**
     * A loaded ad older than this is no longer shown.
     */
    private static final long VALID_MILLIS = 60 * 60 * 1000L;

    private boolean loaded;
    private boolean shown;
    private long loadedAt;

    public abstract void loadAd(Context context, String adId, AdThirdListener listener, boolean isTest);

    public abstract void destroyAd();

    /**
     * The view of a loaded banner or native ad. Types without a view return null.
     */
    public ViewGroup getContextView(int clickMode, IAdNativeView nativeView, AdThirdListener listener) {
        return null;
    }

    /**
     * Loaded, not shown yet, and loaded under an hour ago.
     */
    public boolean isValid() {
        return loaded && !shown && System.currentTimeMillis() - loadedAt < VALID_MILLIS;
    }

    /**
     * Marks the ad shown; subclasses then show it.
     */
    public void showAd(AdThirdListener listener) {
        shown = true;
    }

    /**
     * Called by subclasses when a new ad has arrived; it starts a fresh hour, unshown.
     */
    protected void markLoaded() {
        loaded = true;
        shown = false;
        loadedAt = System.currentTimeMillis();
    }
}
