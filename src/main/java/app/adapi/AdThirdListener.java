package app.adapi;

/**
 * Events a network provider reports for one ad.
 */
public interface AdThirdListener {
    void onAdRequested(String adId);

    void onAdLoaded(Object ad);

    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    /**
     * A rewarded video earned its reward.
     */
    void onRewarded();
}
