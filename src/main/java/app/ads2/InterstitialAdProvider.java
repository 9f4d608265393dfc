/*
 * Loads and shows a Mobile Ads interstitial for the mediation layer. `loadAd` builds a new
 * `InterstitialAd`, attaches its listener on the main thread, and starts the load. The ad is
 * published to the `interstitialAd` field only after it loads, and only when a listener exists.
 * `isValid` and `showAd` both rely on that field. SDK events are translated into `AdThirdListener`
 * calls along the way.
 */
package app.ads2;

import android.content.Context;

import app.adapi.AdError;
import app.adapi.AdThirdListener;
import app.adapi.BusinessThreadExecutorProxy;
import app.mediation.IMediateInterstitial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdProvider extends AdProvider {


    /**
     * Stays null until a load succeeds with a listener present; both `isValid` and `showAd` depend
     * on it.
     */
    private InterstitialAd interstitialAd;

    /**
     * The mediation entry is accepted but not used.
     */
    public InterstitialAdProvider(IMediateInterstitial interstitial) {
    }

    @Override
    public void destroyAd() {
        // Teardown only detaches the SDK listener, on the main thread, so no further events reach
        // the caller.
        if (interstitialAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.setAdListener(null);
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // Valid only when an ad has been published, the SDK still reports it loaded, and the base
        // checks pass.
        return interstitialAd != null && interstitialAd.isLoaded() && super.isValid();
    }

    @Override
    public void loadAd(Context context, String adId, final AdThirdListener listener, boolean isTest) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (isTest) {
            builder.addTestDevice(AdDeviceIds.getTestDeviceId(context));
        }
        AdRequest adRequest = builder.build();
        // This local shadows the field; the field is assigned from it only in `onAdLoaded`.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adId);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            listener.onAdError(new AdError(AdDeviceIds.toErrorCode(errorCode), errorCode + ""));
                        }
                        // A failed ad gets no further events; the field keeps any earlier loaded
                        // ad.
                        interstitialAd.setAdListener(null);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (listener != null) {
                            // Leaving the app is reported as a click.
                            listener.onAdClicked();
                        }
                    }


                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {
                            // The qualified `this` is needed to set the field rather than the
                            // shadowing local.
                            InterstitialAdProvider.this.interstitialAd = interstitialAd;
                            markLoaded();
                            listener.onAdLoaded(interstitialAd);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        if (listener != null) {
                            // Opening the ad counts both as opened and as an impression.
                            listener.onAdOpened();
                            listener.onAdImpression();
                        }
                    }
                });

                if (listener != null) {
                    listener.onAdRequested(adId);
                }
                interstitialAd.loadAd(adRequest);
            }
        });


    }

    @Override
    public void showAd(AdThirdListener listener) {
        // The base bookkeeping runs first; the actual show is posted to the main thread.
        super.showAd(listener);
        try {
            if (interstitialAd != null) {
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loaded state is checked again on the main thread, so an ad that is no
                        // longer loaded is skipped without an error.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
