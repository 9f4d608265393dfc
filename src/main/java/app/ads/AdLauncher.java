/*
 * Launches ad screens by sending PendingIntents from the application context, so no Activity is
 * needed. showAd picks a path by the ad's interface: interstitials go through showInterstitial,
 * videos show themselves, and banner or native entries are parked in AdServiceCache. For those,
 * the unit ID and service ID go as extras to the target activity, which can look the entry up
 * again. launchAdActivity does the same for any entry and can add loading-time and float-rectangle
 * extras from a TabConfig. If a send is cancelled, the parked entry is removed from the cache.
 */
package app.ads;

import android.app.PendingIntent;
import android.content.Intent;

import app.ads.TabConfigs.TabConfig;
import app.adapi.BusinessThreadExecutorProxy;
import app.mediation.IMediateBanner;
import app.mediation.IMediateInterstitial;
import app.mediation.IMediateNative;
import app.mediation.IMediateVideo;

import com.start.game.AppContext;

public class AdLauncher {

    /**
     * loadingTime is the loading delay in seconds, passed on to the loading screen.
     */
    private static void showLoadingActivity(float loadingTime) {
        Intent i = new Intent(AppContext
                .getInstance()
                .getContext(), AdMobLoadingActivity.class);

        // NEW_TASK is required because the context is not an Activity. CLEAR_TOP brings an
        // existing loading screen to the front instead of stacking a second one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            i.putExtra("intent_admob_loading_time", loadingTime);
            PendingIntent pi = PendingIntent
                    .getActivity(
                            AppContext.getInstance().getContext(),
                            (int) (Math.random() * 100),
                            i,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            // send() starts the activity at once; it throws CanceledException if the PendingIntent
            // has been cancelled.
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按广告类型展示广告
     */
    public static void showAd(AdEntry entry,
            int showTime,
            float loadingTime,
            Class<?> target) {

        // The interstitial check comes first, so an entry that also implements IMediateVideo is
        // treated as an interstitial. An entry of none of these four types is ignored without any
        // callback.
        if (entry instanceof IMediateInterstitial) {
            showInterstitial((IMediateInterstitial) entry,
                    loadingTime);

        } else if (entry instanceof IMediateVideo) {
            ((IMediateVideo) entry).showAd();

        } else if (entry instanceof IMediateBanner
                || entry instanceof IMediateNative) {

            // 启动广告展示界面
            Intent i = new Intent(AppContext.getInstance().getContext(), target);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // The entry is saved before the send so the target activity can find it, under its
                // unit ID and service ID, when it starts.
                AdServiceCache
                        .getInstance()
                        .saveAd(entry);

                i.putExtra("intent_ad_unit", entry.getAdUnitId());
                i.putExtra("intent_ad_service", entry.getServiceId());
                // A showTime of zero or less leaves the extra out.
                if (showTime > 0)
                    i.putExtra("intent_ad_show_time_key", showTime);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target
                // class and replaces its extras with the newest ones.
                PendingIntent pi = PendingIntent.getActivity(AppContext.getInstance().getContext(),
                        0,
                        i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                // Undoes the saveAd above, so a launch that never happened leaves no entry behind.
                AdServiceCache
                        .getInstance()
                        .removeAd(entry.getAdUnitId(), entry.getServiceId());
                e.printStackTrace();
            }
        }
    }

    /**
     * A null entry opens the target with no ad extras and touches no cache. A null config skips
     * the loading-time and float extras.
     */
    public static void launchAdActivity(AdEntry entry, Class<?> target, TabConfig config) {
        Intent i = new Intent(AppContext.getInstance().getContext(), target);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            if (entry != null) {
                AdServiceCache
                        .getInstance()
                        .saveAd(entry);

                i.putExtra("intent_ad_unit", entry.getAdUnitId());
                i.putExtra("intent_ad_service", entry.getServiceId());
                if (config != null) {
                    i.putExtra("intent_admob_loading_time",
                            config.getAdmobInsLoading());
                    // This putExtra overload only accepts Serializable or Parcelable values, so
                    // AdFloatRect must be one of them.
                    i.putExtra("intent_ad_float_time",
                            new AdFloatRect(config.getFloatLeft(),
                                    config.getFloatTop(),
                                    config.getFloatRight(),
                                    config.getFloatBottom()));
                }
            }

            PendingIntent pi = PendingIntent.getActivity(AppContext.getInstance().getContext(),
                    0,
                    i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            if (entry != null) {
                AdServiceCache
                        .getInstance()
                        .removeAd(entry.getAdUnitId(), entry.getServiceId());
            }
            e.printStackTrace();
        }
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitial(final IMediateInterstitial interstitial, float loadingTime) {
        // Only a DelayedInterstitial with a positive delay shows the loading screen first. showAd
        // then runs on an async thread after loadingTime seconds, e.g. 1.5 → 1500 ms.
        if (interstitial instanceof DelayedInterstitial && loadingTime > 0.0f) {
            // 先展示加载界面，延迟后再展示插屏
            showLoadingActivity(loadingTime);

            // The cast to long truncates the milliseconds, for example 1.2345 s gives 1234 ms.
            BusinessThreadExecutorProxy
                    .runOnAsyncThread(new Runnable() {
                        @Override
                        public void run() {
                            interstitial.showAd();
                        }
                    }, (long) (loadingTime * 1000));
        } else {
            // Any other interstitial type, or a loadingTime of zero or less, shows right away on
            // the calling thread.
            interstitial.showAd();
        }
    }
}
