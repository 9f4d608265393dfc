/*
 * Wraps a Mobile Ads `AdView` as a banner provider for the mediation layer. The constructor fixes
 * the banner size from the mediation entry. `loadAd` builds the request, then on the main thread
 * attaches an SDK listener and starts the load. That listener forwards SDK events to the caller's
 * `AdThirdListener`. A successful load stores the view in `adView` and marks the provider loaded,
 * after which `getContextView` hands that view out and `destroyAd` can release it.
 */
package app.ads2;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.adapi.AdError;
import app.adapi.AdThirdListener;
import app.adapi.BusinessThreadExecutorProxy;
import app.adapi.IAdNativeView;
import app.mediation.IMediateBanner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdProvider extends AdProvider {

    /**
     * Set only in `onAdLoaded`, and only when a listener was supplied; until then it stays null,
     * so `getContextView` defers to the base class and `destroyAd` does nothing.
     */
    private AdView adView;

    private AdSize adSize = AdSize.SMART_BANNER;
    private AdThirdListener listener;

    public BannerAdProvider(IMediateBanner banner) {
        app.adapi.AdSize size = banner.getAdSize();
        // A missing size from the mediation entry keeps the smart banner size set in the field
        // initialiser.
        if (size != null) {
            // Width and height from the banner entry are passed to AdSize unchanged.
            adSize = new AdSize(size.getWidth(), size.getHeight());
        } else {
            adSize = AdSize.SMART_BANNER;
        }

    }

    @Override
    public void destroyAd() {
        if (adView != null) {
            // The destroy is posted to the main thread, where the view's listener and load were
            // also set up.
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adView.destroy();
                }
            });
        }
    }

    @Override
    public ViewGroup getContextView(int clickMode, IAdNativeView nativeView, AdThirdListener listener) {
        // Each call reports an impression before returning the same cached view, so two calls give
        // two `onAdImpression` events.
        if (adView != null) {
            if (listener != null) {
                listener.onAdImpression();
            }
            return adView;
        }
        return super.getContextView(clickMode, nativeView, listener);
    }

    @Override
    public void loadAd(Context context, String adId, final AdThirdListener listener, boolean isTest) {
        this.listener = listener;
        AdRequest.Builder builder = new AdRequest.Builder();
        // In test mode the request is tagged with this device's test id from `AdDeviceIds`.
        if (isTest) {
            builder.addTestDevice(AdDeviceIds.getTestDeviceId(context));
        }
        AdRequest adRequest = builder.build();

        // Every load creates a new view; an earlier `adView` stays in place until this one loads
        // successfully.
        final AdView view = new AdView(context);
        view.setAdSize(adSize);
        view.setAdUnitId(adId);
        // The listener and the load request both run on the main thread, so callbacks are attached
        // before the request starts.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            // The SDK's integer code is mapped through `AdDeviceIds.toErrorCode`,
                            // and the raw number is kept as the message, e.g. code 3 gives the
                            // message "3".
                            listener.onAdError(new AdError(AdDeviceIds.toErrorCode(errorCode), errorCode + ""));
                        }
                        // The failed view loses its listener and is destroyed so it sends no
                        // further events; `adView` is left unchanged.
                        view.setAdListener(null);
                        view.destroy();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (listener != null) {
                            listener.onAdLeftApplication();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        //移除Banner旧父类
                        ViewParent parent = view.getParent();
                        // Detaching from any previous parent lets the host add the view again
                        // without `addView` rejecting a child that already has a parent.
                        if (parent != null) {
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(view);
                            }
                        }

                        // Without a listener the ad still loads, but `adView` stays unset and the
                        // provider is not marked loaded.
                        if (listener != null) {
                            adView = view;
                            markLoaded();
                            listener.onAdLoaded(view);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        if (listener != null) {
                            // Opening the ad is reported to the caller as a click.
                            listener.onAdClicked();
                        }
                    }
                });

                if (listener != null) {
                    listener.onAdRequested(adId);
                }
                view.loadAd(adRequest);
            }
        });

    }


}
