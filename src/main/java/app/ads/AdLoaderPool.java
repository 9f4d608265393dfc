package app.ads;

import app.ads.TabConfigs.TabConfig;

import com.start.game.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * One loader per ad unit for the scenes' cached ads, built from the service's cached strategy.
 */
public class AdLoaderPool {

    private static volatile AdLoaderPool instance;

    public static AdLoaderPool getInstance() {
        if (instance == null) {
            synchronized (AdLoaderPool.class) {
                if (instance == null) {
                    instance = new AdLoaderPool();
                }
            }
        }
        return instance;
    }

    private final Map<String, AdUnitLoader> loaders = new HashMap<>();

    /**
     * The unit's loader, or null when none was made yet.
     */
    public synchronized AdUnitLoader getLoader(String adUnit) {
        return loaders.get(adUnit);
    }

    /**
     * The unit's loader, made on first use from the service's strategy in StrategyCache, which
     * must hold a TabConfig: its SDK names, this one service id, and cache strategy 1.
     */
    public synchronized AdUnitLoader getLoader(String adUnit, int serviceId) {
        AdUnitLoader loader = loaders.get(adUnit);
        if (loader == null) {
            TabConfig tab = (TabConfig) StrategyCache
                    .getInstance()
                    .getStrategy(serviceId)
                    .getFirstConfig();
            AdRequestParams params = new AdRequestParams();
            params.setServiceIds(new int[]{serviceId});
            params.setCacheStrategy(1);
            loader = new AdRequestBuilder.AdLoaderBuilder(AppContext.getInstance().getContext())
                    .withSdks(SdkRegistry.create().getSdks(tab.getGameType()))
                    .withParams(params)
                    .withAdUnitId(adUnit)
                    .build();
            loaders.put(adUnit, loader);
        }
        return loader;
    }
}
