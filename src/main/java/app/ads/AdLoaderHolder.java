/*
 * Lazily creates one shared holder and uses it to request ad strategies for the given service ids,
 * with the app key and entrance id taken from the app config.
 */
package app.ads;

import android.content.Context;

import com.start.game.AppContext;

public class AdLoaderHolder {

    private Context context;
    public static AdLoaderHolder instance;

    private AdLoaderHolder(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; context arguments on later calls are ignored.
     */
    public static AdLoaderHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdLoaderHolder(context);
                }
            }
        }
        return instance;
    }

    public void loadAds(AdResponseCallback callback, int... serviceIds) {
        StrategyRequester requester = new StrategyRequester(context, AppContext.getInstance().getConfig().getAppKey(), AppContext.getInstance().getConfig().getEntranceId());
        requester.requestStrategy(callback, false, serviceIds);
    }
}
