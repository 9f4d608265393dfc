package app.ads;

import app.ads.ServiceConfig.BaseConfig;
import app.ads.TabConfigs.TabConfig;

import com.start.game.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The common show rules of the scene controllers: switch, paid user, first show count, show
 * interval and transition cooldown. Counts and times live in memory, per service id.
 */
public class AdShowChecker {

    private static final Map<Integer, Integer> showChances = new HashMap<>();
    private static final Map<Integer, Long> transitionShows = new HashMap<>();

    /**
     * Rules in order, the first failing one giving the reason: "ad_switch", "ad_paid",
     * "game_firstshow", "game_interval".
     */
    public static synchronized ApiResult checkShowStrategy(TabConfig config, String scene,
            int serviceId) {
        // 判断广告开关状态
        if (!config.isEnabled()) {
            return new ApiResult("ad_switch");
        }

        // 判断是否是付费用户
        if (AppContext.getInstance().isPaidUser() && !config.isFree()) {
            return new ApiResult("ad_paid");
        }

        // This chance follows those recorded before it, so firstShowCount 1 passes the first call.
        Integer recorded = showChances.get(serviceId);
        int chance = (recorded == null ? 0 : recorded) + 1;
        // A count of 0 or less is taken as 1: the first chance may show.
        int firstShowCount = Math.max(config.getFirstShowCount(), 1);
        if (chance < firstShowCount) {
            return new ApiResult("game_firstshow");
        }

        // From the first show on, every interval-th chance passes, e.g. interval 3 after first
        // show count 2 passes chances 2, 5, 8. An interval of 0 or 1 passes every chance.
        int interval = config.getInterval();
        if (interval > 0 && (chance - firstShowCount) % interval != 0) {
            return new ApiResult("game_interval");
        }

        return new ApiResult();
    }

    /**
     * Counts one show chance of the service, whether or not an ad was shown.
     */
    public static synchronized void recordShow(int serviceId) {
        Integer recorded = showChances.get(serviceId);
        showChances.put(serviceId, (recorded == null ? 0 : recorded) + 1);
    }

    /**
     * Called after an exit ad shows; no rule reads its time.
     */
    public static synchronized void recordLastShow(AdEntry adEntry) {
    }

    /**
     * Keeps the time of the last transition show, under the entry's service id.
     */
    public static synchronized void recordTransitionShow(AdEntry adEntry) {
        transitionShows.put(adEntry.getServiceId(), System.currentTimeMillis());
    }

    /**
     * True while fewer than getIntervalTime() seconds have passed since the service's last
     * transition show. Never true before the first one.
     */
    public static synchronized boolean isInTransitionCooldown(TabConfig config, String scene,
            int serviceId) {
        Long lastShow = transitionShows.get(serviceId);
        return lastShow != null
                && System.currentTimeMillis() - lastShow < config.getIntervalTime() * 1000L;
    }

    /**
     * Ready when the service's cached strategy is a TabConfig, the controller's check passes and
     * a valid ad for its unit is cached. Counts no chance.
     */
    public static boolean isReadyToShow(int serviceId, BaseAdShowController controller) {
        ServiceConfig config = StrategyCache
                .getInstance()
                .getStrategy(serviceId);
        if (config == null) {
            return false;
        }

        BaseConfig object = config.getFirstConfig();
        if (!(object instanceof TabConfig)) {
            return false;
        }

        TabConfig tab = (TabConfig) object;
        return controller.checkStrategy(tab, serviceId).isSuccess()
                && AdUnitCache.getInstance().getAd(tab.getGameId()) != null;
    }
}
