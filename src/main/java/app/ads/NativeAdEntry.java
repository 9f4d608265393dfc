package app.ads;

import android.view.View;

import app.adapi.IAdNativeView;
import app.ads2.NativeAdProvider;
import app.mediation.IMediateNative;

/**
 * AdMob unified native, drawn in the built-in layout (IndexedSdk).
 */
public class NativeAdEntry extends AdEntry implements IMediateNative, IndexedSdk {

    public static final String NAME = "am_adnative";

    /**
     * Only the call-to-action view takes clicks.
     */
    private static final int CLICK_MODE = 0;

    public NativeAdEntry() {
        super(NAME);
        provider = new NativeAdProvider(this);
    }

    @Override
    public View getContextView(IAdNativeView nativeView) {
        return provider.getContextView(CLICK_MODE, nativeView, this);
    }

    /**
     * -1: default options.
     */
    @Override
    public int getNativeAdOptions() {
        return -1;
    }
}
