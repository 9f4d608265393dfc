/*
 * Static entry points that turn ad results into views, start ad loads and show loaded full-screen
 * ads. Each load makes a fresh AdManager or AdRequester and reports only through the listener
 * passed in, so this class keeps no state between calls. The get and show methods take the base
 * AdAppResult and act only when it also implements the matching mediation interface. Otherwise
 * they return null or do nothing, so a result of one ad kind is never shown as another.
 */
package b.a.ac;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.ads.AdViewBinder;
import app.ads.AdManager;
import app.ads.AdRequester;
import app.mediation.IMediateBanner;
import app.mediation.IMediateInterstitial;
import app.mediation.IMediateNative;
import app.mediation.IMediateVideo;

import org.json.JSONObject;

public class AdAppAdapter {
    public static View getBannerView(AdAppResult mAdAppResult) {
        if (mAdAppResult != null && mAdAppResult instanceof IMediateBanner) {
            return ((IMediateBanner) mAdAppResult).getContextView();
        }
        return null;
    }

    /**
     * Wraps the result and the caller's resource-id holder in a new AdViewBinder, which the native
     * result uses to build its view.
     */
    public static View getNativeView(AdAppResult mAdAppResult, AdAppNativeView nativeView) {
        if (mAdAppResult != null && mAdAppResult instanceof IMediateNative) {
            return ((IMediateNative) mAdAppResult).getContextView(new AdViewBinder(mAdAppResult, nativeView));
        }
        return null;
    }

    /**
     * Forwards to a new AdRequester, so the response or the error reaches the caller only through
     * callback.
     */
    public static void getToolAction(LoadCallback callback, boolean isAds, int... adIds) {
        new AdRequester().requestAds(callback, isAds, adIds);
    }

    /**
     * appId goes to the manager as given here, with no empty check.
     */
    public static void loadBannerAd(Context activity, String appId, int width, int height, BannerAdListener bannerAdListener) {
        new AdManager().loadBanner(activity, appId, width, height, bannerAdListener);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing id ends the call quietly and
     * the listener is never invoked; the loaders below behave the same way.
     */
    public static void loadBannerAd(Context activity, String appId, BannerAdListener listener) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        new AdManager().loadBanner(activity, appId, listener);
    }

    public static void loadInterstitialAd(Context activity, String appId, InterstitialAdListener listener) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        new AdManager().loadInterstitial(activity, appId, listener);
    }

    public static void loadNativeAd(Context activity, String appId, NativeAdListener nativeAdListener) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        new AdManager().loadNative(activity, appId, nativeAdListener);
    }

    public static void loadVideo(Context activity, String appId, VideoAdListener videoAdListener) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        new AdManager().loadVideo(activity, appId, videoAdListener);
    }

    public static void showInterstitial(AdAppResult result) {
        if (result != null && result instanceof IMediateInterstitial) {
            ((IMediateInterstitial) result).showAd();
        }
    }

    public static void showVideo(AdAppResult result) {
        if (result != null && result instanceof IMediateVideo) {
            ((IMediateVideo) result).showAd();
        }
    }

    public interface LoadCallback {

        void onResponse(JSONObject response);

        void onError(String errorDetail);

    }
}
