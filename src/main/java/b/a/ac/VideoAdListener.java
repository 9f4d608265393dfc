/*
 * Tells the game about a rewarded video's load, error, close, impression, click and completion.
 * The events other than error and impression carry its AdAppResult.
 */
package b.a.ac;

public interface VideoAdListener {
    void onAdLoaded(AdAppResult result);

    void onAdError(String error);

    void onAdClosed(AdAppResult result);

    void onAdImpression();

    void onAdClicked(AdAppResult result);

    void onRewardedVideoCompleted(AdAppResult result);
}
