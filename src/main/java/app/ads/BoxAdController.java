/*
 * Shows rewarded-video ads for the treasure-box scene on a timer. bindListener stores the alarm
 * listener and service ID and starts the first alarm from the config's first-show time.
 * TreasureBoxAlarm later routes the broadcast back to notifyTimeUp, which tells the listener.
 * After each box ad closes, the alarm is set again with the interval read by the last strategy
 * check, so checkStrategy must have run before onAdClosed.
 */
package app.ads;

import app.ads.ServiceConfig.BaseConfig;
import app.ads.TabConfigs.TabConfig;
import b.a.ac.AlarmListener;
import app.mediation.IMediateVideo;

import com.start.game.AppContext;

public class BoxAdController extends BaseAdShowController {

    private AlarmListener listener;
    /**
     * The first-show timer starts at most once per instance; later alarms go through scheduleTimer
     * directly.
     */
    private boolean timerPending = true;
    private int intervalMinutes;
    private int serviceId;

    private void scheduleTimer(int minutes) {
        // Minutes become milliseconds, for example 5 gives 300000. The product is int arithmetic,
        // so values above 35791 minutes overflow before widening to long.
        TreasureBoxAlarm
                .getInstance()
                .scheduleAlarm(minutes * 60 *1000, serviceId);
    }

    @Override
    public ApiResult checkStrategy(TabConfig config, int serviceId) {
        // The interval is stored even when the check below fails.
        intervalMinutes = config.getIntervalTime();

        ApiResult parentResult = super.checkStrategy(config, serviceId);
        if (parentResult.isSuccess()) {
            // 判断是否是付费用户
            return AppContext.getInstance().isPaidUser()
                   && !config.isFree() ? new ApiResult("ad_paid")
                                 : new ApiResult();
        }

        return parentResult;
    }

    public void notifyTimeUp() {
        if (listener != null) {
            listener.timeUp(serviceId);
        }
    }

    public void startTimer(int minutes) {
        // A service ID of 0 means bindListener has not set one, so no timer starts.
        if (timerPending && serviceId != 0) {
            timerPending = false;
            scheduleTimer(minutes);
        }
    }

    @Override
    public void onAdShowing(AdEntry adEntry) {
        super.onAdShowing(adEntry);

        // After the base steps, only video entries are played; any other type is reported as a
        // failed show.
        if (adEntry instanceof IMediateVideo) {
            ((IMediateVideo) adEntry).showAd();
        } else {
            // 广告类型不匹配，展示失败
            onShowFailed(adEntry.getServiceId(), "ad type is failure");
        }
    }

    public void bindListener(AlarmListener l, int serviceId) {
        this.listener = l;
        this.serviceId = serviceId;

        ServiceConfig config = StrategyCache
                .getInstance()
                .getStrategy(serviceId);

        if (config != null) {
            BaseConfig object = config.getFirstConfig();
            if (object != null && object instanceof TabConfig) {
                startTimer(((TabConfig) object).getFirstShowTime());
            }
        }
    }

    @Override
    public String getSceneName() {
        return "scene_box";
    }

    /**
     * 判断缓存中是否已有可展示的广告
     */
    @Override
    public boolean isAdReady(int serviceId) {
        // Unlike the base method, no strategy check is made here. A cache hit returns true; a miss
        // starts a reload of the unit and returns false, so callers can ask again later.
        ServiceConfig serviceConfig = StrategyCache.getInstance().getStrategy(serviceId);
        if (serviceConfig != null) {
            BaseConfig object = serviceConfig.getFirstConfig();
            if (object != null && object instanceof TabConfig) {
                TabConfig item = (TabConfig) object;
                // 先判断缓存中是否存在广告
                AdEntry adEntry = AdUnitCache.getInstance().getAd(item.getGameId());
                if (adEntry != null) {
                    return true;
                }

                AdPreloader.getInstance().reload(item.getGameId());
                return false;
            }
        }
        return false;
    }

    @Override
    public void onAdClosed(AdEntry adEntry) {
        super.onAdClosed(adEntry);

        // 重新开始定时器
        scheduleTimer(intervalMinutes);
    }
}
