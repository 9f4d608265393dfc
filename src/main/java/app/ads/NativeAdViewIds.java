/*
 * Maps the view roles of a native ad template to this app's resource IDs for the exit screen's
 * AdMob unified layout, which sits inside a parent layout. Each getter returns a fixed ID.
 */
package app.ads;

import android.support.annotation.NonNull;

import com.start.game.R;

public class NativeAdViewIds extends AdViewBase {

    @Override
    public int getAdMobUnifiedViewId() {
        return R.layout.activity_exit_admob_child;
    }

    @Override
    public int getAdMobUnifiedContainerId() {
        return R.id.native_ad_unified;
    }

    @Override
    @NonNull
    public int getContextViewId() {
        return R.layout.activity_exit_admob_parent;
    }

    @Override
    public int getIconView() {
        return R.id.native_ad_icon;
    }

    @Override
    public int getHeadlineView() {
        return R.id.native_ad_title;
    }

    @Override
    public int getBodyView() {
        return R.id.native_ad_body;
    }

    @Override
    public int getMediaViewContainer() {
        return R.id.native_ad_media_container;
    }

    @Override
    public int getCallToActionView() {
        return R.id.native_ad_call_to_action;
    }

    @Override
    public int getMainImageView() {
        // 0 is not a valid resource ID, so this layout provides no main image view.
        return 0;
    }
}
