package app.ads;

import app.ads.ServiceConfig.BaseConfig;
import app.ads.TabConfigs.TabConfig;
import b.a.ac.AdPreloadCallback;

import com.start.game.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the strategies of the configured scene services, caches them and loads the ad of each
 * enabled scene that has no valid cached ad yet.
 */
public class AdPreloader {

    private static volatile AdPreloader instance;

    private AdPreloadCallback preloadCallback;

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    /**
     * Told per service when its preload succeeds or fails. Replaces any earlier callback.
     */
    public void setPreloadCallback(AdPreloadCallback callback) {
        this.preloadCallback = callback;
    }

    /**
     * Does nothing when the app config lists no service ids.
     */
    public void loadAds() {
        int[] serviceIds = AppContext.getInstance().getConfig().getServiceIds();
        if (serviceIds == null || serviceIds.length == 0) {
            return;
        }

        AdRequester
                .getInstance()
                .requestTabs(new AdRequester.ConfigCallback() {
                    @Override
                    public void onConfigLoaded(ArrayList<ServiceConfig> list) {
                        // Null means the request failed; nothing is cached or loaded then.
                        if (list == null) {
                            return;
                        }
                        for (ServiceConfig config : list) {
                            // 缓存策略
                            StrategyCache
                                    .getInstance()
                                    .saveStrategy(config);

                            BaseConfig object = config.getFirstConfig();
                            if (object instanceof TabConfig) {
                                TabConfig tab = (TabConfig) object;
                                // Only enabled scenes without a valid cached ad are loaded.
                                if (tab.isEnabled() && AdUnitCache
                                        .getInstance()
                                        .getAd(tab.getGameId()) == null) {
                                    preload(tab.getGameId(), config.getType());
                                }
                            }
                        }
                    }
                }, serviceIds);
    }

    /**
     * Loads the unit again through its existing loader. Nothing happens for a null unit or a
     * unit that has no loader yet.
     */
    public void reload(String adUnit) {
        if (adUnit == null) {
            return;
        }

        AdUnitLoader adLoader = AdLoaderPool
                .getInstance()
                .getLoader(adUnit);
        if (adLoader != null) {
            adLoader.load();
        }
    }

    /**
     * The pool's loader for the unit gets a listener that tells the preload callback the
     * outcome for this service.
     */
    private void preload(String adUnit, final int serviceId) {
        AdUnitLoader adLoader = AdLoaderPool
                .getInstance()
                .getLoader(adUnit, serviceId);

        adLoader.setListener(new PreloadListener() {
            @Override
            public void onPreloadSuccess(AdEntry entry, List<AdLoadError> errors) {
                AdLogger.info("ad preload success", serviceId);
                if (preloadCallback != null) {
                    preloadCallback.onAdPreloaded(serviceId);
                }
            }

            @Override
            public void onPreloading(String name, String pkg, int... serviceIds) {
                AdLogger.info("ad preloading from network", name, pkg, serviceIds);
            }

            @Override
            public void onPreloadFailure(List<AdLoadError> errors) {
                // Only the first error's message is passed on. An empty list passes null.
                String message = errors.size() != 0 ? errors.get(0).getMessage() : null;
                AdLogger.error("ad preload failure", serviceId, message);
                if (preloadCallback != null) {
                    preloadCallback.onAdPreloadFailed(serviceId, message);
                }
            }
        });

        adLoader.load();
    }
}
