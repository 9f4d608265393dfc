/*
 * Tells the game when a native ad loads, fails to load, closes or is clicked.
 */
package b.a.ac;

public interface NativeAdListener {
    void onAdLoaded(AdAppResult result);

    void onAdError(String error);

    void onAdClosed(AdAppResult result);

    void onAdClicked(AdAppResult result);
}
