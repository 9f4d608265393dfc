/*
 * Loads banner, interstitial, native and rewarded video ads. Each load pairs a per-type map of SDK
 * entries with a request builder, then translates the builder's generic load callbacks into calls
 * on the type-specific listener. Each SDK map is fetched from a new SdkRegistry on the first load
 * of that type and is reused afterwards by the same AdManager. A null context falls back to the
 * app-wide context, and every request is tagged with type "inApp". Load failures are flattened
 * into one text string by formatErrors before the listener sees them.
 */
package app.ads;

import android.content.Context;

import b.a.ac.BannerAdListener;
import b.a.ac.InterstitialAdListener;
import b.a.ac.NativeAdListener;
import b.a.ac.VideoAdListener;

import com.start.game.AppContext;

import java.util.List;
import java.util.Map;

public class AdManager {

    /**
     * SDK maps per ad type; each stays null until its load method first runs and is not cleared
     * afterwards.
     */
    private Map<String, AdEntry> bannerCache;
    private Map<String, AdEntry> interstitialCache;
    private Map<String, AdEntry> nativeCache;
    private Map<String, AdEntry> videoCache;

    /**
     * Builds and starts one banner load; only load, error and click events reach the listener, and
     * each forward is skipped when the listener is null.
     */
    public void loadBanner(Context context, String adUnitId, int width, int height, final BannerAdListener listener) {
        if (bannerCache == null) {
            // Banners use the generic per-type lookup with 0, while the other formats use
            // dedicated registry methods.
            bannerCache = SdkRegistry.create().getSdksForType(0);
        }
        Context ctx = context;
        if (ctx == null) {
            // Callers passing null get the application-level context from AppContext instead.
            ctx = AppContext.getInstance().getContext();
        }
        // A fresh params object per request, so one request's params are not shared with another.
        final AdRequestParams params = new AdRequestParams();
        // Every format sends this same type tag.
        params.setType("inApp");
        // build() assembles the loader from the SDK map, params, unit id and callback, and load()
        // starts it; outcomes come back only through the callback methods below.
        new AdRequestBuilder
                .AdLoaderBuilder(ctx)
                .withSdks(bannerCache)
                .withParams(params)
                .withAdUnitId(adUnitId)
                .withListener(new AdLoadListener() {
                    // Loading progress is ignored for every format; only final outcomes and user
                    // events are forwarded.
                    @Override
                    public void onLoading(String message, String error, int... codes) {

                    }

                    @Override
                    public void onLoaded(AdEntry adEntry, List<AdSourceError> errors) {
                        // A success without an entry is dropped, and the per-source errors that
                        // came with the success are not passed on.
                        if (adEntry != null && listener != null) {
                            listener.onAdLoaded(adEntry);
                        }
                    }

                    @Override
                    public void onError(List<AdSourceError> errors) {
                        if (listener != null) {
                            // The listener receives one string rather than the error list; see
                            // formatErrors for its layout.
                            listener.onAdError(formatErrors(errors));
                        }
                    }

                    // Close, impression and completion are no-ops for banners.
                    @Override
                    public void onClosed(AdEntry adEntry) {
                    }

                    @Override
                    public void onImpression(AdEntry adEntry) {
                    }

                    @Override
                    public void onClicked(AdEntry adEntry) {
                        if (listener != null) {
                            listener.onAdClicked(adEntry);
                        }
                    }

                    @Override
                    public void onCompleted(AdEntry adEntry) {

                    }
                })
                .build().load();
    }

    public void loadBanner(Context context, String adUnitId, final BannerAdListener listener) {
        // Delegates with -1 for both size values.
        loadBanner(context, adUnitId, -1, -1, listener);
    }

    /**
     * Same flow as the banner load, but close and impression events are also forwarded.
     */
    public void loadInterstitial(Context context, String adUnitId, final InterstitialAdListener listener) {
        if (interstitialCache == null) {
            // Filled once per AdManager instance from the interstitial SDK list.
            interstitialCache = SdkRegistry.create().getInterstitialSdks();
        }
        Context ctx = context;
        if (ctx == null) {
            ctx = AppContext.getInstance().getContext();
        }
        final AdRequestParams params = new AdRequestParams();
        params.setType("inApp");
        new AdRequestBuilder
                .AdLoaderBuilder(ctx)
                .withSdks(interstitialCache)
                .withAdUnitId(adUnitId)
                .withParams(params)
                .withListener(new AdLoadListener() {
                    @Override
                    public void onLoading(String message, String error, int... codes) {

                    }

                    @Override
                    public void onLoaded(AdEntry adEntry, List<AdSourceError> errors) {
                        if (adEntry != null && listener != null) {
                            listener.onAdLoaded(adEntry);
                        }
                    }

                    @Override
                    public void onError(List<AdSourceError> errors) {
                        if (listener != null) {
                            listener.onAdError(formatErrors(errors));
                        }
                    }

                    @Override
                    public void onClosed(AdEntry adEntry) {
                        if (listener != null) {
                            listener.onAdClosed(adEntry);
                        }
                    }

                    @Override
                    public void onImpression(AdEntry adEntry) {
                        if (listener != null) {
                            // The impression callback on the listener takes no entry, so the
                            // AdEntry argument is discarded.
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onClicked(AdEntry adEntry) {
                        if (listener != null) {
                            listener.onAdClicked(adEntry);
                        }
                    }

                    @Override
                    public void onCompleted(AdEntry adEntry) {

                    }
                })

                .build().load();
    }

    /**
     * Native loads forward load, error, close and click events; impressions and completion are
     * ignored.
     */
    public void loadNative(Context context, String adUnitId, final NativeAdListener listener) {
        if (nativeCache == null) {
            nativeCache = SdkRegistry.create().getNativeSdks();
        }
        Context ctx = context;
        if (ctx == null) {
            ctx = AppContext.getInstance().getContext();
        }
        final AdRequestParams params = new AdRequestParams();
        params.setType("inApp");
        new AdRequestBuilder
                .AdLoaderBuilder(ctx)
                .withSdks(nativeCache)
                .withAdUnitId(adUnitId)
                .withParams(params)
                .withListener(new AdLoadListener() {
                    @Override
                    public void onLoading(String message, String error, int... codes) {

                    }

                    @Override
                    public void onLoaded(AdEntry adEntry, List<AdSourceError> errors) {
                        if (adEntry != null && listener != null) {
                            listener.onAdLoaded(adEntry);
                        }
                    }

                    @Override
                    public void onError(List<AdSourceError> errors) {
                        if (listener != null) {
                            listener.onAdError(formatErrors(errors));
                        }
                    }

                    @Override
                    public void onClosed(AdEntry adEntry) {
                        if (listener != null) {
                            listener.onAdClosed(adEntry);
                        }
                    }

                    // Native impressions are not forwarded.
                    @Override
                    public void onImpression(AdEntry adEntry) {

                    }

                    @Override
                    public void onClicked(AdEntry adEntry) {
                        if (listener != null) {
                            listener.onAdClicked(adEntry);
                        }
                    }

                    @Override
                    public void onCompleted(AdEntry adEntry) {

                    }
                })
                .build().load();
    }

    /**
     * Rewarded video is the only format that forwards every event, including completion.
     */
    public void loadVideo(Context context, String adUnitId, final VideoAdListener listener) {
        if (videoCache == null) {
            videoCache = SdkRegistry.create().getVideoSdks();
        }
        Context ctx = context;
        if (ctx == null) {
            ctx = AppContext.getInstance().getContext();
        }
        final AdRequestParams params = new AdRequestParams();
        params.setType("inApp");
        new AdRequestBuilder
                .AdLoaderBuilder(ctx)
                .withSdks(videoCache)
                .withParams(params)
                .withAdUnitId(adUnitId)
                .withListener(new AdLoadListener() {
                    @Override
                    public void onLoading(String message, String error, int... codes) {

                    }

                    @Override
                    public void onLoaded(AdEntry adEntry, List<AdSourceError> errors) {
                        if (adEntry != null && listener != null) {
                            listener.onAdLoaded(adEntry);
                        }
                    }

                    @Override
                    public void onError(List<AdSourceError> errors) {
                        // Video failures use the same formatted string as the other formats.
                        if (listener != null) {
                            listener.onAdError(formatErrors(errors));
                        }
                    }

                    @Override
                    public void onClosed(AdEntry adEntry) {
                        if (listener != null) {
                            listener.onAdClosed(adEntry);
                        }
                    }

                    // Unlike native, video impressions reach the listener.
                    @Override
                    public void onImpression(AdEntry adEntry) {
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onClicked(AdEntry adEntry) {
                        if (listener != null) {
                            listener.onAdClicked(adEntry);
                        }
                    }

                    @Override
                    public void onCompleted(AdEntry adEntry) {
                        if (listener != null) {
                            // Completion is mapped to the rewarded-video callback together with
                            // the finished entry.
                            listener.onRewardedVideoCompleted(adEntry);
                        }
                    }
                })
                .build().load();
    }

    /**
     * Joins errors as stage|message|code with two spaces between entries, e.g. two errors give
     * "load|timeout|3  show|busy|7"; an empty list gives an empty string.
     */
    private String formatErrors(List<AdSourceError> errors) {
        StringBuilder buffer = new StringBuilder();
        for (AdSourceError error : errors) {
            // The separator is only added before the second and later entries, so there is no
            // leading space.
            if (buffer.length() != 0) {
                buffer.append("  ");
            }
            buffer.append(error.getStage());
            buffer.append("|");
            // Each error must carry a nested error object, from which both the message and the
            // code are read.
            buffer.append(error.getError().getErrorMsg());
            buffer.append("|");
            buffer.append(error.getError().getErrorCode());
        }
        return buffer.toString();
    }
}
