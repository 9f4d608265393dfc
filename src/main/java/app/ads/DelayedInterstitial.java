package app.ads;

/**
 * Marks an interstitial that may be shown after the loading screen.
 */
public interface DelayedInterstitial {
}
