package app.adapi;

import android.view.View;

import java.util.List;

/**
 * The layout and view ids a native provider fills.
 */
public interface IAdNativeView {
    int getContextViewId();

    int getAdMobUnifiedViewId();

    int getAdMobUnifiedContainerId();

    int getMediaViewContainer();

    int getIconView();

    int getHeadlineView();

    int getBodyView();

    int getCallToActionView();

    /**
     * Ids of views whose touch is forwarded to the call-to-action view.
     */
    List<Integer> getTouchView(int clickMode);

    View.OnClickListener getOnClickListener();

    /**
     * Returns the view to hand back, built on the filled root.
     */
    View setView(View root, int clickMode);
}
