/*
 * Handles the exit scene, where the exit activity opens on every path. It opens with the ad entry
 * when a native or interstitial ad is available. It opens with no entry when the strategy rejects,
 * the cache is empty or the ad type does not fit. The loading time and float rectangle come from
 * the current TabConfig. Closing an interstitial opens a thanks screen, and notifyExit passes the
 * exit event to the status listener.
 */
package app.ads;

import app.ads.TabConfigs.TabConfig;
import app.mediation.IMediateInterstitial;
import app.mediation.IMediateNative;

public class ExitAdController extends BaseAdShowController {

    private static volatile ExitAdController instance;

    public static ExitAdController getInstance() {
        if (instance == null) {
            synchronized (ExitAdController.class) {
                if (instance == null) {
                    instance = new ExitAdController();
                }
            }
        }
        return instance;
    }

    @Override
    public ApiResult checkStrategy(TabConfig config, int serviceId) {
        // The strategy check is delegated to AdShowChecker with this scene's name.
        return AdShowChecker
                .checkShowStrategy(config, getSceneName(), serviceId);
    }

    @Override
    public void onShowFailed(int serviceId, String excluding) {
        super.onShowFailed(serviceId, excluding);

        // 加载ExitNativeAdActivity
        AdLauncher
                .launchAdActivity(null, ExitNativeAdActivity.class, getCurrentSource());
    }

    @Override
    public void onAdShowing(AdEntry adEntry) {
        if (adEntry != null) {
            // Only native entries go through the base steps of statistics and cache eviction;
            // interstitial entries skip them here.
            if (adEntry instanceof IMediateNative) {
                super.onAdShowing(adEntry);
            }
        }

        if (adEntry instanceof IMediateInterstitial
                || adEntry instanceof IMediateNative) {
            // 加载ExitNativeAdActivity
            AdLauncher
                    .launchAdActivity(
                            adEntry,
                            ExitNativeAdActivity.class,
                            getCurrentSource());

        } else {
            // A null entry reaches this branch and opens the exit activity without logging.
            if (adEntry != null)
                AdLogger.info("ad can not show,ad type is failure", getSceneName(), adEntry.getServiceId());

            // 加载ExitNativeAdActivity
            AdLauncher
                    .launchAdActivity(null, ExitNativeAdActivity.class, getCurrentSource());
        }
    }

    @Override
    public String getSceneName() {
        return "scene_exit";
    }

    @Override
    public void onShowSuccess(AdEntry adEntry) {
        AdLogger.info("ad is show success",
                getSceneName(),
                adEntry.getServiceId(),
                adEntry.getSdkName(),
                adEntry.getPlacementId(),
                adEntry.getAdUnitId());
        // 记录广告最近一次显示
        AdShowChecker
                .recordLastShow(adEntry);

        if (getStatusListener() != null) {
            getStatusListener().onSuccess(getSceneName(), adEntry.getServiceId());
        }

        if (adEntry instanceof IMediateInterstitial) {
            // 注销悬浮窗
            FloatWindowManager
                    .getInstance()
                    .unregister();
        }
    }

    public void notifyExit() {
        if (getStatusListener() != null) {
            getStatusListener().onExit();
        }
    }

    @Override
    public void onAdClosed(AdEntry adEntry) {
        super.onAdClosed(adEntry);

        // 当插屏广告关闭时，弹出致谢界面
        if (adEntry instanceof IMediateInterstitial) {

            // Runs after the base method has notified the listener and, for the four listed SDK
            // names, started a reload.
            ThanksActivity
                    .launch();
        }
    }
}
