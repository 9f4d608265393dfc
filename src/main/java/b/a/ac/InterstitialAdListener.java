/*
 * Tells the game what happens to an interstitial. Most events carry the AdAppResult whose
 * onAdClosed ends the ad.
 */
package b.a.ac;

public interface InterstitialAdListener {
    void onAdLoaded(AdAppResult result);

    void onAdError(String error);

    void onAdClosed(AdAppResult result);

    void onAdImpression();

    void onAdClicked(AdAppResult result);
}
