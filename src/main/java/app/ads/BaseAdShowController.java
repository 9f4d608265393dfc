/*
 * Runs the show path for one ad scene. showAd looks up the scene's strategy in StrategyCache and
 * runs the overridable checkStrategy. It then shows an entry taken from AdUnitCache, reloads
 * through an AdUnitLoader when the subclass allows it, or reports the rejection and calls
 * onShowFailed. onAdShowing reports pre-show statistics, evicts the entry from AdUnitCache and
 * registers the float window for interstitials and videos; subclasses extend it to display the ad.
 * The AdShowListener callbacks pass results to the status listener given to showAd and trigger
 * preloading of the next ad.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.ads.ServiceConfig.BaseConfig;
import app.ads.TabConfigs.TabConfig;
import b.a.ac.AdShowStatusListener;
import app.mediation.IMediateInterstitial;
import app.mediation.IMediateVideo;

import com.start.game.AppContext;

import java.util.List;

/**
 * Shows a cached ad for one scene. Each showAd call replaces statusListener and currentSource, so
 * a controller tracks one show at a time.
 */
public abstract class BaseAdShowController implements AdShowListener, SceneProvider {

    private Context context;
    /**
     * Replaced by each showAd call and may be null, so every use checks it first.
     */
    private AdShowStatusListener statusListener;
    /**
     * Set only when the strategy's first config is a TabConfig. It keeps its previous value
     * otherwise and is null until the first such call.
     */
    private TabConfig currentSource;

    public BaseAdShowController() {
        this.context = AppContext.getInstance().getContext().getApplicationContext();
    }

    private void reloadAd(final String adunit,
            final int serviceId,
            final ServiceConfig config) {

        // The reload path looks up the loader by unit and service ID, unlike the unit-only lookup
        // in showAd.
        final AdUnitLoader adLoader = AdLoaderPool
                .getInstance()
                .getLoader(adunit, serviceId);

        adLoader.setListener(new PreloadListener() {
            @Override
            public void onPreloadSuccess(AdEntry entry, List<AdLoadError> errors) {
                // 保存serviceId
                entry.setServiceId(serviceId);
                // 保存场景
                if (entry.getAdInfo() != null) {
                    entry.getAdInfo().setScene(getSceneName());
                    // currentSource is read when the load completes, so it reflects the latest
                    // showAd call.
                    entry.getAdInfo().setLastShown(currentSource.getLastShown());
                    // 保存广告策略
                    entry.getAdInfo().setPriority(String.valueOf(config.getGroupId()));
                    entry.getAdInfo().setWeight(String.valueOf(config.getPlanId()));
                    entry.getAdInfo().setStrategy(String.valueOf(config.getFirstConfig().getConfigId()));
                }
                // 设置回调监听
                adLoader.setCallback(BaseAdShowController.this);
                // A reloaded entry goes straight to display without being stored in AdUnitCache
                // first.
                onAdShowing(entry);
            }

            @Override
            public void onPreloading(String name, String pkg, int... serviceId) {
                AdLogger.info("ad reload from network", pkg, serviceId);
            }

            @Override
            public void onPreloadFailure(List<AdLoadError> errors) {
                AdLogger.error("ad reload failure",
                         errors.size() != 0 ? errors.get(0).getSource() : null,
                         errors.size() != 0 ? errors.get(0).getMessage() : null);

                // A reload failure only notifies the status listener. It does not call
                // onShowFailed, so no preload is triggered here.
                if (getStatusListener() != null) {
                    getStatusListener().onFailure(getSceneName(), serviceId);
                }
            }
        });

        adLoader.load();
    }

    public ApiResult checkStrategy(TabConfig config, int serviceId) {
        // 判断广告开关状态
        if (config.isEnabled()) {
            return new ApiResult();
        }

        return new ApiResult("ad_switch");
    }

    /**
     * After logging, this starts a preload so a later show may find a cached ad, then notifies the
     * status listener.
     */
    public void onShowFailed(int serviceId, String excluding) {
        AdLogger.info("ad can not show," + excluding, getSceneName(), serviceId);

        // 广告加载流程
        AdPreloader
                .getInstance()
                .loadAds();

        if (getStatusListener() != null) {
            getStatusListener().onFailure(getSceneName(), serviceId);
        }
    }

    public void onAdShowing(AdEntry adEntry) {
        // 上报展示前统计数据
        if (adEntry != null && adEntry.getAdInfo() != null) {
            AdStatistics
                    .getInstance()
                    .reportShowBefore(adEntry.getAdUnitId(),
                            adEntry.getPlacementId(),
                            adEntry.getSdkName(),
                            String.valueOf(adEntry.getAdInfo().getSourceServiceId()),
                            adEntry.getAdInfo().getPriority(),
                            adEntry.getAdInfo().getWeight(),
                            adEntry.getAdInfo().getStrategy());
        }

        // Evicting the entry keeps the same cached ad from being handed out twice.
        if (adEntry != null) {
            // 显示广告，移除cache
            AdUnitCache
                .getInstance()
                .removeAd(adEntry.getAdUnitId());
        }

        // The float rectangle comes from currentSource, which showAd set.
        if (adEntry instanceof IMediateInterstitial
               || (adEntry instanceof IMediateVideo)) {
            // 更新悬浮窗口的配置
            FloatWindowManager
                    .getInstance()
                    .updateOffset(adEntry,
                            new AdFloatRect(currentSource.getFloatLeft(),
                                    currentSource.getFloatTop(),
                                    currentSource.getFloatRight(),
                                    currentSource.getFloatBottom()));
            // 设置悬浮窗注册
            FloatWindowManager
                    .getInstance()
                    .register();
        }

        AdLogger.info("ad is showing",
                getSceneName(),
                adEntry.getServiceId(),
                adEntry.getSdkName(),
                adEntry.getPlacementId(),
                adEntry.getAdUnitId());
    }

    /**
     * Outcomes are reported with a control code: 1 when a cached ad is shown, 2 when it is
     * reloaded, and 0 when it is rejected.
     */
    public void showAd(AdShowStatusListener listener, int serviceId) {
        AdStatistics
                .getInstance()
                .reportLoader(String.valueOf(serviceId), 0);

        // The listener is replaced before any check, so failure callbacks from this call reach the
        // new listener.
        this.statusListener = listener;

        ServiceConfig config = StrategyCache
                .getInstance()
                .getStrategy(serviceId);
        // A non-empty excluding marks a rejection, and rejectType is its statistics reason. If a
        // config exists but its first config is not a TabConfig, both stay empty: nothing is
        // shown, reported or failed, and only recordShow runs.
        String excluding = "";
        String rejectType = "";

        if (config != null) {
            BaseConfig object = config.getFirstConfig();
            if (object != null && object instanceof TabConfig) {

                currentSource = (TabConfig) object;
                // 判断策略是否可行
                ApiResult result = checkStrategy(currentSource, serviceId);
                if (result.isSuccess()) {
                    // 获取广告加载器
                    AdUnitLoader adLoader = AdLoaderPool
                            .getInstance()
                            .getLoader(currentSource.getGameId());

                    // 从缓存中获取该广告
                    AdEntry adEntry = AdUnitCache
                            .getInstance()
                            .getAd(currentSource.getGameId());

                    // Both the loader and a valid cached entry are needed to show at once.
                    if (adLoader != null && adEntry != null) {

                        AdStatistics
                                .getInstance()
                                .reportStrategyControl(1,
                                       rejectType,
                                       currentSource.getGameId(),
                                       config.getType(),
                                       config.getGroupId(),
                                       config.getPlanId(),
                                       config.getFirstConfig().getConfigId());
                        // 保存serviceId
                        adEntry.setServiceId(serviceId);
                        // 保存场景
                        if (adEntry.getAdInfo() != null) {
                            adEntry.getAdInfo().setScene(getSceneName());
                            adEntry.getAdInfo().setLastShown(currentSource.getLastShown());
                            // 保存广告策略
                            adEntry.getAdInfo().setPriority(String.valueOf(config.getGroupId()));
                            adEntry.getAdInfo().setWeight(String.valueOf(config.getPlanId()));
                            adEntry.getAdInfo().setStrategy(String.valueOf(config.getFirstConfig().getConfigId()));
                        }
                        adLoader.setCallback(this);
                        onAdShowing(adEntry);

                    } else {
                        // Defaults to false; TransitionAdController returns true.
                        if (shouldReloadOnMiss()) {
                            AdLogger
                                    .info("ad cache is null,ad reload", currentSource.getGameId(), new int[]{serviceId});
                            AdStatistics
                                    .getInstance()
                                    .reportStrategyControl(2,
                                            rejectType,
                                            currentSource.getGameId(),
                                            config.getType(),
                                            config.getGroupId(),
                                            config.getPlanId(),
                                            config.getFirstConfig().getConfigId());
                            //重新加载广告
                            reloadAd(currentSource.getGameId(), serviceId, config);
                            // The early return skips recordShow and the rejection report; the
                            // result arrives later through the preload listener.
                            return;
                        }

                        excluding = "ad cache is null";
                        rejectType = "ad_cache_null";
                    }
                } else {
                    excluding = "strategy control is not pass";
                    rejectType = result.getMessage();
                }
            }
        } else {
            excluding = "strategy is null";
            rejectType = "config_null";
        }

        // Records the attempt on every path except the reload, for shown and rejected requests
        // alike.
        AdShowChecker
                .recordShow(serviceId);

        if (!TextUtils.isEmpty(excluding)) {
            // When a config was found, the report names it; the strategy-null case falls back to
            // the request's service ID and zeros.
            if (currentSource != null && config != null) {
                AdStatistics
                        .getInstance()
                        .reportStrategyControl(0,
                                rejectType,
                                currentSource.getGameId(),
                                config.getType(),
                                config.getGroupId(),
                                config.getPlanId(),
                                config.getFirstConfig().getConfigId());
            } else {
                AdStatistics
                        .getInstance()
                        .reportStrategyControl(0,
                                rejectType,
                                "",
                                serviceId,
                                0,
                                0,
                                0);
            }

            onShowFailed(serviceId, excluding);
        }
    }

    /**
     * Hook that decides whether a cache miss triggers a reload instead of a failure.
     */
    public boolean shouldReloadOnMiss() {
        return false;
    }

    @Override
    public void onShowSuccess(AdEntry adEntry) {
        AdLogger.info("ad is show success",
                getSceneName(),
                adEntry.getServiceId(),
                adEntry.getSdkName(),
                adEntry.getPlacementId(),
                adEntry.getAdUnitId());

        if (getStatusListener() != null) {
            getStatusListener().onSuccess(getSceneName(), adEntry.getServiceId());
        }

        // Unregisters the float window that onAdShowing registered for these types.
        if (adEntry instanceof IMediateInterstitial
                || (adEntry instanceof IMediateVideo)) {
            // 注销悬浮窗口
            FloatWindowManager
                    .getInstance()
                    .unregister();
        }

        // 记录广告显示
        AdShowChecker
                .recordLastShow(adEntry);

        // For these four SDK names the reload is requested on close instead, through
        // AdPreloader.reload. getSdkName must not be null.
        if (!adEntry.getSdkName().equals("am_rvideo")
                && !adEntry.getSdkName().equals("unity_rvideo")
                && !adEntry.getSdkName().equals("iron_ins")
                && !adEntry.getSdkName().equals("iron_rvideo")) {
            // 广告加载流程
            AdPreloader
                    .getInstance()
                    .loadAds();
        }
    }

    /**
     * Readiness is decided by AdShowChecker, which is given this controller as well as the service
     * ID.
     */
    public boolean isAdReady(int serviceId) {
        return AdShowChecker
                .isReadyToShow(serviceId, this);
    }

    @Override
    public void onAdClosed(AdEntry adEntry) {
        AdLogger.info("ad is closed",
                getSceneName(),
                adEntry.getServiceId(),
                adEntry.getSdkName(),
                adEntry.getPlacementId(),
                adEntry.getAdUnitId());

        if (getStatusListener() != null) {
            getStatusListener().onClose(getSceneName(), adEntry.getServiceId());
        }

        // For these four SDK names the closed unit is reloaded here; all others started their
        // preload in onShowSuccess.
        if (adEntry.getSdkName().equals("am_rvideo")
                || adEntry.getSdkName().equals("unity_rvideo")
                || adEntry.getSdkName().equals("iron_ins")
                || adEntry.getSdkName().equals("iron_rvideo")) {
            AdPreloader
                    .getInstance()
                    .reload(adEntry.getAdUnitId());
        }
    }

    public AdShowStatusListener getStatusListener() {
        return statusListener;
    }

    @Override
    public void onAdClicked(AdEntry adEntry) {
        AdLogger.info("ad is clicked",
                getSceneName(),
                adEntry.getServiceId(),
                adEntry.getSdkName(),
                adEntry.getPlacementId(),
                adEntry.getAdUnitId());
    }

    /**
     * Null until showAd has found a TabConfig.
     */
    public TabConfig getCurrentSource() {
        return currentSource;
    }

    @Override
    public void onRewardCompleted(AdEntry adEntry) {
        if (getStatusListener() != null) {
            getStatusListener().onRewardedVideoCompleted(getSceneName(), adEntry.getServiceId());
        }

        AdLogger.info("rewarded video completed",
                getSceneName(),
                adEntry.getServiceId(),
                adEntry.getSdkName(),
                adEntry.getPlacementId(),
                adEntry.getAdUnitId());
    }
}
