/*
 * Singleton facade for in-game ad features: a guide popup, treasure box, transition, rewarded
 * video, pause, exit and banner ads, preloading and sharing. It keeps no state. Each method passes
 * its arguments unchanged to the singleton manager for that feature, so any state and any ordering
 * rules live in GuidePopupManager, AdDisplayManager, AdPreloader and ShareManager. Display calls
 * carry a scene id naming the scene they are made for.
 */
package b.a.ac;

import android.app.Activity;
import android.content.Intent;

import app.ads.AdDisplayManager;
import app.ads.AdPreloader;
import app.ads.GuidePopupManager;
import app.ads.ShareManager;
import app.common.FacebookShareCallback;
import app.common.FacebookShareLinkContent;
import app.common.FacebookSharePhoto;

public class GameAdapter {

    /**
     * Created lazily with double-checked locking; volatile makes the constructed instance visible
     * to threads that skip the lock.
     */
    private volatile static GameAdapter instance = null;

    public static GameAdapter getInstance() {
        if (instance == null) {
            synchronized (GameAdapter.class) {
                if (instance == null) {
                    instance = new GameAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * The popup can be placed two ways: this overload takes int x and y through showAt, the next
     * takes float top and left values through show. The size getters likewise report floats from
     * getScale and ints from getSize.
     */
    public void showAppGuide(final Activity activity, final int x, final int y) {
        GuidePopupManager.getInstance().showAt(activity, x, y);
    }

    public void showAppGuide(final Activity activity, final float topPct,
            final float leftPct) {
        GuidePopupManager.getInstance().show(activity, topPct, leftPct);
    }

    public float[] getAppGuideSizePercent() {
        return GuidePopupManager.getInstance().getScale();
    }

    public int[] getAppGuideSizePx() {
        return GuidePopupManager.getInstance().getSize();
    }

    public void hideAppGuide() {
        GuidePopupManager.getInstance().dismiss();
    }

    /**
     * initTreasureBox(l, 1, 2) passes the array {1, 2}; with no scene ids it passes an empty
     * array, not null.
     */
    public void initTreasureBox(AlarmListener listener, final int... sceneList) {
        AdDisplayManager.getInstance().initTreasureBox(listener, sceneList);
    }

    public boolean isTreasureBoxAvailable(final int sceneId) {
        return AdDisplayManager.getInstance().isTreasureBoxAvailable(sceneId);
    }

    public void showTreasureBox(final AdShowStatusListener listener, final int sceneId) {
        AdDisplayManager.getInstance().showTreasureBox(listener, sceneId);
    }

    public void showTransitionsAd(final AdShowStatusListener listener, final int sceneId) {
        AdDisplayManager.getInstance().showTransitionsAd(listener, sceneId);
    }

    public boolean isRewardedVideoAvailable(final int sceneId) {
        return AdDisplayManager.getInstance().isRewardedVideoAvailable(sceneId);
    }

    public void showRewardedVideoAd(final AdShowStatusListener listener, final int sceneId) {
        AdDisplayManager.getInstance().showRewardedVideoAd(listener, sceneId);
    }

    public void showPauseAd(final int sceneId, final Activity activity) {
        AdDisplayManager.getInstance().showPauseAd(sceneId, activity);
    }

    public void hidePauseAd() {
        AdDisplayManager.getInstance().hidePauseAd();
    }

    public void showExitAd(final AdShowStatusListener listener, final int sceneId) {
        AdDisplayManager.getInstance().showExitAd(listener, sceneId);
    }

    public void showBannerAd(final int sceneId, final int x, final int y,
            final Activity activity) {
        AdDisplayManager.getInstance().showBannerAd(sceneId, x, y, activity);
    }

    public void hideBannerAd() {
        AdDisplayManager.getInstance().hideBannerAd();
    }

    public void setAdPreloadCallback(AdPreloadCallback callback) {
        AdPreloader.getInstance().setPreloadCallback(callback);
    }


    public void shareInit(Activity activity) {
        ShareManager.getInstance().initFacebook(activity);
    }

    /**
     * Takes the same three arguments as Activity.onActivityResult, so an activity can hand its
     * results straight on to ShareManager.
     */
    public void shareActivityResult(int requestCode, int resultCode, Intent data) {
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void shareLinkContent(FacebookShareLinkContent shareLinkContent, final FacebookShareCallback shareCallback) {
        ShareManager.getInstance().shareLink(shareLinkContent, shareCallback);
    }

    public void sharePhotoContent(FacebookSharePhoto sharePhoto, final FacebookShareCallback shareCallback) {
        ShareManager.getInstance().sharePhoto(sharePhoto, shareCallback);
    }
}
