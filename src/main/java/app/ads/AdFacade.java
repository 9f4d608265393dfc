/*
 * Singleton that forwards ad reporting calls unchanged: events, states, rewards, refreshes and the
 * report id go to the ReportSender singleton, tag track and clear go to AdTracker's static
 * methods, and the debug flag goes to AdDebugManager.
 */
package app.ads;

import android.content.Context;

/**
 * 广告服务外观类
 */
public class AdFacade {

    /**
     * Holds no state; every method hands off unchanged to ReportSender, AdTracker or
     * AdDebugManager.
     */
    private volatile static AdFacade instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from creating two.
     */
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

    public void reportEvent(Context context, AdEventRequest request) {
        ReportSender.getInstance().sendEvent(context, request);
    }

    public void reportState(Context context, AdShowRequest request) {
        ReportSender.getInstance().sendState(context, request);
    }
    public void reportReward(Context context, AdRewardRequest request) {
        ReportSender.getInstance().sendReward(context, request);
    }

    public void setReportId(Context context, String reportId) {
        ReportSender.getInstance().setReportId(context, reportId);
    }

    /**
     * Tracking and clearing both go through AdTracker, keyed by the same tag string.
     */
    public void addTag(String tag) {
        AdTracker.track(tag);
    }

    public void setDebugMode(boolean isDebug) {
        AdDebugManager.setDebug(isDebug);
    }

    public void reportRefresh(Context context,String adUnitId){
        ReportSender.getInstance().sendRefresh(context,adUnitId);
    }

    public void clearTag(String tag){
        AdTracker.clear(tag);
    }
}
