/*
 * Wraps a banner provider as an AdEntry named am_ban, which SdkRegistry builds for type 0; callers
 * reach its view through IMediateBanner.
 */
package app.ads;

import android.view.View;

import app.adapi.AdSize;
import app.ads2.BannerAdProvider;
import app.mediation.IMediateBanner;

/**
 * AdMob banner.
 */
public class BannerAdEntry extends AdEntry implements IMediateBanner {

    /**
     * SdkRegistry keys entries by this name and matches it in comma-separated lists.
     */
    public static final String NAME = "am_ban";

    public BannerAdEntry() {
        super(NAME);
        provider = new BannerAdProvider(this);
    }

    /**
     * Each call reports an impression.
     */
    @Override
    public View getContextView() {
        // Passes no native view ids, since a banner has none.
        return provider.getContextView(0, null, this);
    }

    /**
     * No size: a smart banner.
     */
    @Override
    public AdSize getAdSize() {
        return null;
    }
}
