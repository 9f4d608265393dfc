// Stand-in for the Google Mobile Ads SDK, written for this project; not the vendor's code.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.StandInAds;

/**
 * Holds a native ad's asset views. setNativeAd reports an impression, and a click on the
 * call-to-action view reports a click, both through the ad's AdListener.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View iconView;
    private View callToActionView;
    private MediaView mediaView;
    private View advertiserView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setAdvertiserView(View advertiserView) {
        this.advertiserView = advertiserView;
    }

    /**
     * Reports the impression as soon as the posted task runs, even if the view is never shown, and
     * only the call-to-action view gets a click listener. The SDK waits until the ad is visible
     * and counts clicks on any registered asset view.
     */
    public void setNativeAd(final UnifiedNativeAd nativeAd) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (nativeAd.adListener != null) {
                    nativeAd.adListener.onAdImpression();
                }
            }
        });
        if (callToActionView != null) {
            callToActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (nativeAd.adListener != null) {
                        nativeAd.adListener.onAdClicked();
                    }
                }
            });
        }
    }
}
