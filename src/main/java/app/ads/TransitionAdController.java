/*
 * Shows native or interstitial ads between game screens. Its check adds a cooldown on top of
 * AdShowChecker's shared strategy check. It reloads the ad when the cache is empty, and each
 * successful show is recorded so the next check can measure the interval. Entries are launched
 * through AdLauncher with NativeAdActivity as the target.
 */
package app.ads;

import app.ads.TabConfigs.TabConfig;
import app.mediation.IMediateInterstitial;
import app.mediation.IMediateNative;

public class TransitionAdController extends BaseAdShowController {

    private static volatile TransitionAdController instance;

    public static TransitionAdController getInstance() {
        if (instance == null) {
            synchronized (TransitionAdController.class) {
                if (instance == null) {
                    instance = new TransitionAdController();
                }
            }
        }
        return instance;
    }

    @Override
    public ApiResult checkStrategy(TabConfig config, int serviceId) {
        ApiResult rawResult = AdShowChecker
                .checkShowStrategy(config, getSceneName(), serviceId);

        if (!rawResult.isSuccess()) {
            return rawResult;
        }

        // 判断展示间隔时间
        if (AdShowChecker.isInTransitionCooldown(config, getSceneName(), serviceId)) {
            return new ApiResult("game_interval_time");
        }

        return new ApiResult();
    }

    @Override
    public void onAdShowing(AdEntry adEntry) {
        super.onAdShowing(adEntry);

        if (adEntry instanceof IMediateNative
                || adEntry instanceof IMediateInterstitial) {

            // The show time comes from the entry's ad info, which must not be null. The current
            // config's loading time lets a DelayedInterstitial wait behind the loading screen.
            AdLauncher
                .showAd(adEntry,
                        adEntry.getAdInfo().getLastShown(),
                        getCurrentSource().getAdmobInsLoading(),
                        NativeAdActivity.class);
        } else {
            // 广告类型不匹配，展示失败
            onShowFailed(adEntry.getServiceId(), "ad type is failure");
        }
    }

    @Override
    public boolean shouldReloadOnMiss() {
        // A cache miss reloads the ad instead of failing the show.
        return true;
    }

    @Override
    public String getSceneName() {
        return "scene_transitions";
    }

    @Override
    public void onShowSuccess(AdEntry adEntry) {
        super.onShowSuccess(adEntry);

        // 记录广告显示时间
        AdShowChecker
                .recordTransitionShow(adEntry);
    }
}
