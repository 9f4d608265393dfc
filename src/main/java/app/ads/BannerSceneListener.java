package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.adapi.BusinessThreadExecutorProxy;
import app.mediation.IMediateBanner;

import java.util.List;
import java.util.Map;

/**
 * Banner scene: loads a banner and shows it at x, y px in the activity's content until released.
 */
public class BannerSceneListener extends BaseAdListener {

    private final int x;
    private final int y;
    private View adView;

    public BannerSceneListener(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String getSceneName() {
        return "scene_banner";
    }

    @Override
    public Map<String, AdEntry> getAdMap() {
        return SdkRegistry.create().getSdksForType(0);
    }

    /**
     * The view is added on the main thread, and only if the scene is still active there, so a
     * load that arrives after release shows nothing.
     */
    @Override
    public void onAdLoaded(final AdEntry adEntry, List<AdLoadError> error) {
        super.onAdLoaded(adEntry, error);

        if (adEntry instanceof IMediateBanner) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!active) {
                        return;
                    }
                    adView = ((IMediateBanner) adEntry).getContextView();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = x;
                    params.topMargin = y;
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    content.addView(adView, params);
                }
            });
        }
    }

    /**
     * Stops showing at once; the view is removed on the main thread.
     */
    public void release() {
        deactivate();

        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView = null;
            }
        });
    }
}
