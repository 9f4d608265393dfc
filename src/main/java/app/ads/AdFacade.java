package app.ads;

import android.content.Context;

/**
 * 广告服务外观类
 */
public class AdFacade {

    /**
     * Holds no state; every method hands off unchanged to AdLoader, AdTracker or AdDebugManager.
     */
    private volatile static AdFacade instance;

    public static AdFacade getInstance() {
        if (instance == null) {
            synchronized (AdFacade.class) {
                if (instance == null) {
                    instance = new AdFacade();
                }
            }
        }
        return instance;
    }

    public void loadInterstitial(Context context, AdEventRequest request) {
        AdLoader.getInstance().loadInterstitial(context, request);
    }

    public void loadNative(Context context, AdShowRequest request) {
        AdLoader.getInstance().loadNative(context, request);
    }
    public void loadReward(Context context, AdRewardRequest request) {
        AdLoader.getInstance().loadReward(context, request);
    }

    public void loadAd(Context context, String adUnitId) {
        AdLoader.getInstance().loadAd(context, adUnitId);
    }

    /**
     * Tracking and clearing both go through AdTracker, keyed by the same event id string.
     */
    public void trackEvent(String eventId) {
        AdTracker.track(eventId);
    }

    public void setDebugMode(boolean isDebug) {
        AdDebugManager.setDebug(isDebug);
    }

    public void preloadAd(Context cxt,String adUnitId){
        AdLoader.getInstance().preloadAd(cxt,adUnitId);
    }

    public void clearAd(String eventId){
        AdTracker.clear(eventId);
    }
}
