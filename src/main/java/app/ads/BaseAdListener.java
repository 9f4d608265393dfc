/*
 * Base for scene loaders that fetch ad configuration and then request an ad. initialize stores the
 * activity and service ID, reports a loader event and asks AdRequester for tab configs, with this
 * object as the ConfigCallback. onConfigLoaded checks the first config's strategy and, if it
 * passes, builds an ad request whose listener is again this object, so onAdLoaded or
 * onAdLoadFailed follows. Every config outcome, passed or not, is reported to AdStatistics.
 * Subclasses supply the scene name and the SDK map.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import app.ads.AdRequester.ConfigCallback;
import app.ads.ServiceConfig.BaseConfig;
import app.ads.TabConfigs.TabConfig;

import com.start.game.AppContext;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdListener implements SceneLoadListener, AdSceneProvider, ConfigCallback {

    /**
     * Holds the application context, so this listener does not keep an Activity alive through the
     * context.
     */
    protected Context context;
    protected boolean debugEnabled;
    protected Activity activity;
    protected int serviceId;
    /**
     * Set true by initialize and false by deactivate; nothing in this class reads it.
     */
    protected boolean active;

    public BaseAdListener() {
        this.context = AppContext.getInstance().getContext().getApplicationContext();
        this.debugEnabled = AppContext.getInstance().isDebug();
    }

    private void sendAdRequest(ServiceConfig config, String adUnitId, int cacheStrategy) {
        AdRequestParams adParams = new AdRequestParams();
        // Strategy identifiers travel as strings: group ID as priority, plan ID as weight, and the
        // first config's ID as strategy. Only the config's own type is requested as a service ID.
        adParams.setPriority(String.valueOf(config.getGroupId()));
        adParams.setWeight(String.valueOf(config.getPlanId()));
        adParams.setStrategy(String.valueOf(config.getFirstConfig().getConfigId()));
        adParams.setServiceIds(new int[]{config.getType()});
        adParams.setScene(getSceneName());
        adParams.setCacheStrategy(cacheStrategy);

        new AdRequestBuilder.AdLoaderBuilder(context)
            .withAdUnitId(adUnitId)
            .withParams(adParams)
            .withSdks(getAdMap())
            .withListener(this)
            .build()
            .load();
    }

    /**
     * Only the enable switch is checked here. A disabled config gives the reason "ad_switch",
     * which onConfigLoaded reports.
     */
    public ApiResult checkStrategy(TabConfig config, int serviceId) {
        if (config.isEnabled()) {
            return new ApiResult();
        }

        return new ApiResult("ad_switch");
    }

    public void initialize(int serviceId, Activity activity) {
        this.activity = activity;
        this.serviceId = serviceId;
        this.active = true;

        // The loader event is reported with 0 before the config request goes out.
        AdStatistics
                .getInstance()
                .reportLoader(String.valueOf(serviceId), 0);

        AdRequester
                .getInstance()
                .requestTabs(this, serviceId);
    }

    /**
     * Logs only when debug is enabled; it does not retry.
     */
    protected void onShowFailed(int serviceId, String excluding) {
        if (debugEnabled)
            AdLogger.info("ad can not show," + excluding, getSceneName(), serviceId);
    }

    @Override
    public void onShowSuccess(AdEntry entry) {
        AdLogger.info("ad is show success",
                getSceneName(),
                entry.getServiceId(),
                entry.getSdkName(),
                entry.getPlacementId(),
                entry.getAdUnitId());
    }

    /**
     * 广告加载成功后回调此方法
     */
    @Override
    public void onAdLoaded(AdEntry adEntry, List<AdLoadError> error) {
        if (adEntry != null) {
            // 记录策略来源ID
            adEntry.setServiceId(adEntry.getAdInfo().getSourceServiceId());
            AdLogger.info("ad load success",
                    adEntry.getAdInfo().getScene(),
                    adEntry.getServiceId(),
                    adEntry.getAdUnitId());
            // 上报展示前统计数据
            reportLoadSuccess(adEntry);
        }
    }

    /**
     * 广告正在从网络加载时回调
     */
    @Override
    public void onAdLoading(String name, String pkg, int... serviceId) {
        // The varargs array may be empty; only the first ID is logged.
        if (serviceId.length > 0) {
            AdLogger.info("ad loading from network", name, serviceId[0], pkg);
        }
    }

    /**
     * 请求策略后的回调
     */
    @Override
    public void onConfigLoaded(ArrayList<ServiceConfig> arrays) {
        // These defaults describe the no-usable-config case: pass 0, reason "config_null", an
        // empty unit, this listener's own service ID and zero strategy IDs.
        int pass = 0;
        String reason = "config_null";
        String adunit = "";
        int serviceId = this.serviceId;
        int weight = 0;
        int priority = 0;
        int strategy = 0;

        if (arrays != null && arrays.size() > 0) {
            // Only the first config in the list is considered.
            ServiceConfig config = arrays.get(0);
            if (config != null) {
                BaseConfig object = config.getFirstConfig();
                // A first config that is not a TabConfig falls through to the default report.
                if (object != null && object instanceof TabConfig) {

                    TabConfig tab = (TabConfig) object;
                    // 判断策略是否可行
                    ApiResult result = checkStrategy(tab, config.getType());
                    if (result.isSuccess()) {
                        sendAdRequest(config, tab.getGameId(), tab.getCacheStrategy());
                        pass = 1;
                    }

                    // These values are filled in even when the check fails, so a rejection report
                    // still names the rejected config and its reason, such as "ad_switch".
                    adunit = tab.getGameId();
                    serviceId = config.getType();
                    priority = config.getGroupId();
                    weight = config.getPlanId();
                    strategy = config.getFirstConfig().getConfigId();
                    reason = result.getMessage();
                }
            }
        }

        AdStatistics
                .getInstance()
                .reportStrategyControl(pass,
                        reason,
                        adunit,
                        serviceId,
                        priority,
                        weight,
                        strategy);
    }

    /**
     * 广告加载失败时回调此方法
     */
    @Override
    public void onAdLoadFailed(List<AdLoadError> error) {
        // An empty error list logs nulls instead of failing.
        AdLogger.error("ad load failure",
                error.size() != 0 ? error.get(0).getSource() : null,
                error.size() != 0 ? error.get(0).getMessage() : null);
    }

    /**
     * 广告被点击时回调此方法
     */
    @Override
    public void onAdClicked(AdEntry entry) {
        AdLogger.info("ad is clicked",
                getSceneName(),
                entry.getServiceId(),
                entry.getSdkName(),
                entry.getPlacementId(),
                entry.getAdUnitId());
    }

    /**
     * 广告被关闭时回调此方法
     */
    @Override
    public void onAdClosed(AdEntry entry) {
        AdLogger.info("ad is closed",
                getSceneName(),
                entry.getServiceId(),
                entry.getSdkName(),
                entry.getPlacementId(),
                entry.getAdUnitId());
    }

    public void deactivate() {
        this.active = false;
    }

    /**
     * 激励视频完成后回调
     */
    @Override
    public void onRewardCompleted(AdEntry entry) {
        AdLogger.info("rewarded video completed",
                getSceneName(),
                entry.getServiceId(),
                entry.getSdkName(),
                entry.getPlacementId(),
                entry.getAdUnitId());
    }

    /**
     * 上报广告展示前的统计数据
     */
    public void reportLoadSuccess(AdEntry adEntry) {
        // Entries without ad info are skipped, because the report needs the source service ID and
        // the strategy values.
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
    }
}
