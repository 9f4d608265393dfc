/*
 * Implemented by rewarded-video entries such as VideoAdEntry, which show through showAd.
 */
package app.mediation;

public interface IMediateVideo {
    void showAd();
}
