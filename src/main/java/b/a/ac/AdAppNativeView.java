/*
 * Plain holder for the layout and child-view resource ids of a native ad; getNativeView hands it,
 * with the ad result, to an AdViewBinder. Each field is a bare int, written by its own setter and
 * read back unchanged with no checks. Any id left unset reads as 0, the int default, which Android
 * never assigns to a resource.
 */
package b.a.ac;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

public final class AdAppNativeView {

    @IdRes
    private int mAdHeadlineViewResId;

    @IdRes
    private int mAdBodyViewResId;

    @IdRes
    private int mAdCallToActionViewResId;

    @IdRes
    private int mAdIconViewResId;

    @IdRes
    private int mAdIconImageResId;

    @IdRes
    private int mAdChoiceViewResId;

    @IdRes
    private int mAdChoiceImageResId;

    @IdRes
    private int mAdMediaViewResId;

    @IdRes
    private int mAdMainImageResId;

    private int mAdCloseViewResId;

    @LayoutRes
    private int mLayoutViewResId;

    public int getAdBodyViewResId() {
        return mAdBodyViewResId;
    }

    public int getAdCallToActionViewResId() {
        return mAdCallToActionViewResId;
    }

    public int getAdChoiceImageResId() {
        return mAdChoiceImageResId;
    }

    public int getAdChoiceViewResId() {
        return mAdChoiceViewResId;
    }

    public int getAdCloseViewResId() {
        return mAdCloseViewResId;
    }

    public int getAdHeadlineViewResId() {
        return mAdHeadlineViewResId;
    }

    public int getAdIconImageResId() {
        return mAdIconImageResId;
    }

    public int getAdIconViewResId() {
        return mAdIconViewResId;
    }

    public int getAdMainImageResId() {
        return mAdMainImageResId;
    }

    public int getAdMediaViewResId() {
        return mAdMediaViewResId;
    }

    public int getLayoutViewResId() {
        return mLayoutViewResId;
    }

    /**
     * Setters return void, so unlike AdKeyConfig.Builder they can't be chained; set each id with
     * its own call.
     */
    public void setAdBodyViewResId(int adBodyViewResId) {
        mAdBodyViewResId = adBodyViewResId;
    }

    public void setAdCallToActionViewResId(int adCallToActionViewResId) {
        mAdCallToActionViewResId = adCallToActionViewResId;
    }

    public void setAdChoiceImageResId(int adChoiceImageResId) {
        mAdChoiceImageResId = adChoiceImageResId;
    }

    public void setAdChoiceViewResId(int adChoiceViewResId) {
        mAdChoiceViewResId = adChoiceViewResId;
    }

    public void setAdCloseViewResId(int adCloseViewResId) {
        mAdCloseViewResId = adCloseViewResId;
    }

    public void setAdHeadlineViewResId(int adHeadlineViewResId) {
        mAdHeadlineViewResId = adHeadlineViewResId;
    }

    public void setAdIconImageResId(int adIconImageResId) {
        mAdIconImageResId = adIconImageResId;
    }

    public void setAdIconViewResId(int adIconViewResId) {
        mAdIconViewResId = adIconViewResId;
    }

    public void setAdMainImageResId(int adMainImageResId) {
        mAdMainImageResId = adMainImageResId;
    }

    public void setAdMediaViewResId(int adMediaViewResId) {
        mAdMediaViewResId = adMediaViewResId;
    }

    public void setLayoutViewResId(int layoutViewResId) {
        mLayoutViewResId = layoutViewResId;
    }
}
