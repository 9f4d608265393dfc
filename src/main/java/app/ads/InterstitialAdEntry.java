/*
 * Wraps an interstitial provider as an AdEntry named am_ins, which SdkRegistry builds for type 1.
 */
package app.ads;

import app.ads2.InterstitialAdProvider;
import app.mediation.IMediateInterstitial;

/**
 * AdMob interstitial. It may wait behind the loading screen.
 */
public class InterstitialAdEntry extends AdEntry implements IMediateInterstitial, DelayedInterstitial {

    public static final String NAME = "am_ins";

    public InterstitialAdEntry() {
        super(NAME);
        provider = new InterstitialAdProvider(this);
    }

    @Override
    public void showAd() {
        // Showing goes straight to the provider.
        provider.showAd(this);
    }
}
