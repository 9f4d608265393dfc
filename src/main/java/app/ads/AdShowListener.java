/*
 * Receives lifecycle events for a shown ad entry: show, close, click and reward completion.
 */
package app.ads;

public interface AdShowListener {
    void onShowSuccess(AdEntry adEntry);
    void onAdClosed(AdEntry adEntry);
    void onAdClicked(AdEntry adEntry);
    void onRewardCompleted(AdEntry adEntry);
}
