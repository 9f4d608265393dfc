/*
 * Fires one strategy request for every service id in the app config, using its app key and
 * entrance id, and ignores both the response and any error. A shared instance is created lazily on
 * first use.
 */
package app.ads;

import android.content.Context;

import com.start.game.AppContext;

import org.json.JSONObject;

public class AdStrategyPreloader {

    private static volatile AdStrategyPreloader instance;

    public static AdStrategyPreloader getInstance() {
        // Creation errors are swallowed and printed only when debug logging is on; null is
        // returned in that case.
        try {
            if (instance == null) {
                synchronized (AdStrategyPreloader.class) {
                    if (instance == null) {
                        instance = new AdStrategyPreloader();
                    }
                }
            }
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                e.printStackTrace();
            }
        }
        return instance;
    }


    /**
     * A null or empty id list means there is nothing to preload, so no request is made.
     */
    public void preloadAds(Context context) {
        //请求已配置服务的策略，结果不做处理
        if (AppContext.getInstance().getConfig().getServiceIds() == null || AppContext.getInstance().getConfig().getServiceIds().length == 0) {
            return;
        }
        StrategyRequester requester = new StrategyRequester(context, AppContext.getInstance().getConfig().getAppKey(), AppContext.getInstance().getConfig().getEntranceId());
        requester.requestStrategy(new AdResponseCallback() {
            @Override
            public void onError(RequestError adError, int sid) {

            }

            @Override
            public void onResponse(JSONObject response, int sid) {

            }
        }, false, AppContext.getInstance().getConfig().getServiceIds());
    }
}
