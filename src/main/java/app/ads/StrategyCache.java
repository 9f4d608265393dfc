package app.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last strategy received for each service id. The show controllers read it, the
 * preloader fills it.
 */
public class StrategyCache {

    private static volatile StrategyCache instance;

    private final Map<Integer, ServiceConfig> strategies = new ConcurrentHashMap<>();

    public static StrategyCache getInstance() {
        if (instance == null) {
            synchronized (StrategyCache.class) {
                if (instance == null) {
                    instance = new StrategyCache();
                }
            }
        }
        return instance;
    }

    /**
     * Null when no strategy has arrived for the service yet.
     */
    public ServiceConfig getStrategy(int serviceId) {
        return strategies.get(serviceId);
    }

    /**
     * Stored under the service id (getType()), replacing any earlier strategy of that service.
     */
    public void saveStrategy(ServiceConfig config) {
        strategies.put(config.getType(), config);
    }
}
