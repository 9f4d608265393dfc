/*
 * Lets an interstitial ad entry be shown through a single showAd call.
 */
package app.mediation;

public interface IMediateInterstitial {
    void showAd();
}
