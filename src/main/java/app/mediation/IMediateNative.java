package app.mediation;

import android.view.View;

import app.adapi.IAdNativeView;

public interface IMediateNative {
    View getContextView(IAdNativeView nativeView);

    /**
     * An AdChoices placement, or -1 for the default options.
     */
    int getNativeAdOptions();
}
