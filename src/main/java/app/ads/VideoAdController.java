/*
 * Shows rewarded-video ads for the video scene through the shared show path, with the strategy
 * check delegated to AdShowChecker. Only entries that implement IMediateVideo are played; any
 * other type is reported as a failed show. A cache miss is not reloaded, because
 * shouldReloadOnMiss keeps its default.
 */
package app.ads;

import app.ads.TabConfigs.TabConfig;
import app.mediation.IMediateVideo;

public class VideoAdController extends BaseAdShowController {

    private static volatile VideoAdController instance;

    public static VideoAdController getInstance() {
        if (instance == null) {
            synchronized (VideoAdController.class) {
                if (instance == null) {
                    instance = new VideoAdController();
                }
            }
        }
        return instance;
    }

    @Override
    public ApiResult checkStrategy(TabConfig config, int serviceId) {
        return AdShowChecker
                .checkShowStrategy(config, getSceneName(), serviceId);
    }

    @Override
    public void onAdShowing(AdEntry adEntry) {
        super.onAdShowing(adEntry);

        // The base steps run first (statistics, cache eviction and float-window registration),
        // then the video is played directly.
        if (adEntry instanceof IMediateVideo) {
            ((IMediateVideo) adEntry).showAd();
        } else {
            // 广告类型不匹配，展示失败
            onShowFailed(adEntry.getServiceId(), "ad type is failure");
        }
    }

    @Override
    public String getSceneName() {
        return "scene_video";
    }
}
