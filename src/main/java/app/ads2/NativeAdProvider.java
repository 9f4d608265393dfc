/*
 * Loads a unified native ad through the Mobile Ads `AdLoader` and binds it into an app-supplied
 * layout. `loadAd` saves the context, maps the configured AdChoices placement to options, and
 * starts the loader on the main thread. When the ad arrives it is stored in `nativeAd` and the
 * provider is marked loaded. `getContextView` then inflates the layouts described by
 * `IAdNativeView`, registers the asset views with a `UnifiedNativeAdView`, fills them from the ad,
 * and wires the touch views to the call-to-action. So `loadAd` must succeed before
 * `getContextView` returns a view.
 */
package app.ads2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapi.AdError;
import app.adapi.AdThirdListener;
import app.adapi.BusinessThreadExecutorProxy;
import app.adapi.IAdNativeView;
import app.mediation.IMediateNative;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * 谷歌原生广告提供者
 */
public class NativeAdProvider extends AdProvider {


    /**
     * Holds the most recent ad delivered to a load with a listener; `getContextView` returns null
     * while it is unset.
     */
    private UnifiedNativeAd nativeAd;
    private IMediateNative nativeSource;
    /**
     * Saved by `loadAd` and used later to inflate and create views, so `getContextView` needs an
     * earlier `loadAd` call.
     */
    private Context context;

    public NativeAdProvider(IMediateNative nativeSource) {
        this.nativeSource = nativeSource;
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeAd.destroy();
                }
            });
        }
    }

    @Override
    public ViewGroup getContextView(final int clickMode, final IAdNativeView nativeView, final AdThirdListener listener) {
        if (nativeAd == null) {
            return null;
        }
        // Two layouts are inflated: the outer context view, and an inner content layout that is
        // wrapped in the SDK's ad view and placed inside the outer view's container.
        final ViewGroup adView = (ViewGroup) View.inflate(context, nativeView.getContextViewId(), null);

        //获取内容视图
        final ViewGroup nativeAdView = (ViewGroup) View.inflate(context, nativeView.getAdMobUnifiedViewId(), null);

        //容器，谷歌广告会在这个容器中添加自己的容器
        ViewGroup adContentContainer = adView.findViewById(nativeView.getAdMobUnifiedContainerId());
        //创建谷歌原生广告视图
        UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(context);
        unifiedNativeAdView.addView(nativeAdView);
        adContentContainer.addView(unifiedNativeAdView);

        // Each asset view is looked up by the id that `nativeView` reports; an id missing from the
        // layout gives null.
        ViewGroup mediaViewContainer = adView.findViewById(nativeView.getMediaViewContainer());
        //获取view实例对象
        ImageView iconView = adView.findViewById(nativeView.getIconView());
        TextView headlineView = adView.findViewById(nativeView.getHeadlineView());
        TextView bodyTextView = adView.findViewById(nativeView.getBodyView());
        final View callToActionView = adView.findViewById(nativeView.getCallToActionView());

        MediaView mediaView = null;


        // A media view is created only when the layout has a container for it; that container's
        // old children are removed first.
        if (mediaViewContainer != null) {
            mediaView = new MediaView(context);
            mediaViewContainer.removeAllViews();
            mediaViewContainer.addView(mediaView);
        }
        if (mediaView != null) {
            unifiedNativeAdView.setMediaView(mediaView);
        }
        unifiedNativeAdView.setHeadlineView(headlineView);
        unifiedNativeAdView.setBodyView(bodyTextView);
        unifiedNativeAdView.setIconView(iconView);
        unifiedNativeAdView.setCallToActionView(callToActionView);


        //填充数据
        if (unifiedNativeAdView.getHeadlineView() != null) {
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (unifiedNativeAdView.getBodyView() != null) {
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        // The call-to-action gets text only when it is a `TextView`; other view types are just
        // registered.
        if (unifiedNativeAdView.getCallToActionView() != null) {
            if (unifiedNativeAdView.getCallToActionView() instanceof TextView) {
                ((TextView) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }
        if (unifiedNativeAdView.getIconView() != null) {
            // The icon is set only when the ad supplies one, so a text-only ad leaves the icon
            // view as inflated.
            if (nativeAd.getIcon() != null) {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }
        }
        // The ad is attached after its asset views are registered, so the SDK can find them.
        unifiedNativeAdView.setNativeAd(nativeAd);
        //设置可点击
        if (clickMode != 0 && unifiedNativeAdView.getHeadlineView() != null) {
            unifiedNativeAdView.getHeadlineView().setClickable(false);
        }
        if (clickMode != 0 && unifiedNativeAdView.getBodyView() != null) {
            unifiedNativeAdView.getBodyView().setClickable(false);
        }
        if (clickMode != 0 && unifiedNativeAdView.getIconView() != null) {
            unifiedNativeAdView.getIconView().setClickable(false);
        }
        // The call-to-action is always clickable, because touch views forward their clicks to it.
        if (unifiedNativeAdView.getCallToActionView() != null) {
            unifiedNativeAdView.getCallToActionView().setClickable(true);
        }
        // 点击触摸视图时转发给行动按钮
        for (Integer id : nativeView.getTouchView(clickMode)) {
            adView.findViewById(id).setClickable(true);
            unifiedNativeAdView.setAdvertiserView(adView.findViewById(id));
            adView.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callToActionView != null) {
                        callToActionView.performClick();
                        if (nativeView.getOnClickListener() != null) {
                            nativeView.getOnClickListener().onClick(view);
                        }
                    }

                }
            });

        }

        // `nativeView` gets the final say on the returned view for this click mode.
        return (ViewGroup) nativeView.setView(adView, clickMode);
    }

    @Override
    public void loadAd(final Context context, final String adId, final AdThirdListener listener, final boolean isTest) {
        this.context = context;
        final NativeAdOptions adOptions;
        int adChoicesPlacement = nativeSource.getNativeAdOptions();
        // The four known AdChoices corners pass through unchanged; any other value, for example an
        // unset one, falls to default options.
        switch (adChoicesPlacement) {
            case NativeAdOptions.ADCHOICES_TOP_LEFT:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build();
                break;
            case NativeAdOptions.ADCHOICES_BOTTOM_LEFT:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT).build();
                break;
            case NativeAdOptions.ADCHOICES_BOTTOM_RIGHT:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build();
                break;
            case NativeAdOptions.ADCHOICES_TOP_RIGHT:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();
                break;

            default:
                adOptions = new NativeAdOptions.Builder().build();
                break;
        }
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The request is built on the main thread, with the test device added only in test
                // mode.
                AdRequest.Builder requestBuilder = !isTest ? new AdRequest.Builder() : new AdRequest.Builder().addTestDevice(AdDeviceIds.getTestDeviceId(context));
                AdLoader.Builder builder = new AdLoader.Builder(context, adId);
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Without a listener the delivered ad is dropped, `nativeAd` keeps its
                        // previous value, and nothing is marked loaded.
                        if (listener != null) {
                            nativeAd = unifiedNativeAd;
                            markLoaded();
                            listener.onAdLoaded(unifiedNativeAd);
                        }
                    }
                });


                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                        super.onAdClicked();
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        super.onAdClosed();
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(errorCode);
                        if (listener != null) {
                            // Maps the SDK code through `AdDeviceIds.toErrorCode` and keeps the
                            // raw number as the message. `nativeAd` is not cleared here.
                            listener.onAdError(new AdError(AdDeviceIds.toErrorCode(errorCode), errorCode + ""));
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded
                        // for an ad.
                        super.onAdImpression();
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();
                    }
                }).withNativeAdOptions(adOptions).build();
                adLoader.loadAd(requestBuilder.build());
                // Unlike the banner and interstitial providers, the request is reported after the
                // load call, not before it.
                if (listener != null) {
                    listener.onAdRequested(adId);
                }
            }
        });

    }

}
