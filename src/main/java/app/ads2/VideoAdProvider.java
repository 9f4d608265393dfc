/*
 * Loads and shows an AdMob rewarded video and turns the SDK's callbacks into AdThirdListener
 * events. loadAd gets the SDK instance, then on the main thread attaches a listener and starts the
 * load. Only a successful load stores the instance in the field and calls markLoaded, which is
 * what lets isValid, showAd and destroyAd act on it. showAd marks the ad shown in the base class
 * and then displays it on the main thread. Every event goes to the listener given to loadAd, not
 * the one passed to showAd.
 */
package app.ads2;

import android.content.Context;

import app.adapi.AdError;
import app.adapi.AdThirdListener;
import app.adapi.BusinessThreadExecutorProxy;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * 谷歌激励视频广告提供者
 */
public class VideoAdProvider extends AdProvider {

    /**
     * Assigned only after a successful load with a listener, so a failed reload keeps the previous
     * ad.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * This holds the context of the latest loadAd call, which destroyAd passes to the SDK.
     */
    private Context context;

    @Override
    public void destroyAd() {
        // This does nothing until some load has succeeded. The field is not cleared afterwards.
        if (rewardedVideoAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAd.destroy(context);
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // The SDK must still report the video as loaded, and the base class must find it unshown
        // and under an hour old.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded() && super.isValid();
    }

    @Override
    public void loadAd(final Context context, final String adId, final AdThirdListener listener, boolean isTest) {
        this.context = context;
        AdRequest.Builder builder = new AdRequest.Builder();
        // In test mode, the MD5-based id from AdDeviceIds marks this device as a test device.
        if (isTest) {
            builder.addTestDevice(AdDeviceIds.getTestDeviceId(context));
        }
        final AdRequest adRequest = builder.build();
        // This local shadows the field, which is only set in onRewardedVideoAdLoaded.
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // Both the listener setup and the load run on the main thread.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        if (listener != null) {
                            VideoAdProvider.this.rewardedVideoAd = rewardedVideoAd;
                            // markLoaded runs before onAdLoaded, so a listener that checks isValid
                            // right away already sees true.
                            markLoaded();
                            listener.onAdLoaded(rewardedVideoAd);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        if (listener != null) {
                            listener.onAdOpened();
                            // Opening is also counted as the impression.
                            listener.onAdImpression();
                        }
                    }

                    // The start and completion of playback are not reported. The reward arrives
                    // through onRewarded.
                    @Override
                    public void onRewardedVideoStarted() {
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        if (listener != null) {
                            listener.onRewarded();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        if (listener != null) {
                            // Leaving the app is reported as a click.
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            // The SDK code is mapped and also kept as the message. For example, no
                            // fill (3) becomes AdError(1004, "3").
                            listener.onAdError(new AdError(AdDeviceIds.toErrorCode(errorCode), errorCode + ""));
                        }
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                    }
                });

                if (listener != null) {
                    // The listener is told about the request before loadAd, so the request is
                    // reported even if the load fails at once.
                    listener.onAdRequested(adId);
                }
                rewardedVideoAd.loadAd(adId, adRequest);
            }
        });
    }

    /**
     * The listener parameter receives no callbacks; events keep going to the one given to loadAd.
     */
    @Override
    public void showAd(AdThirdListener listener) {
        // This runs before the null check, so even a call that shows nothing uses up the ad, and
        // isValid then stays false until the next load.
        super.showAd(listener);
        if (rewardedVideoAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing is shown, and no callback fires, when the video is gone.
                    if (rewardedVideoAd.isLoaded()) {
                        rewardedVideoAd.show();
                    }
                }
            });
        }
    }
}
