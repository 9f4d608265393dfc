package app.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.adapi.BusinessThreadExecutorProxy;
import app.mediation.IMediateNative;

import java.util.List;
import java.util.Map;

/**
 * Pause scene: loads a native ad and shows it centred in the activity's content until released.
 */
public class PauseSceneListener extends BaseAdListener {

    private View adView;

    @Override
    public String getSceneName() {
        return "scene_pause";
    }

    @Override
    public Map<String, AdEntry> getAdMap() {
        return SdkRegistry.create().getNativeSdks();
    }

    /**
     * The view is added on the main thread, and only if the scene is still active there, so a
     * load that arrives after release shows nothing.
     */
    @Override
    public void onAdLoaded(final AdEntry adEntry, List<AdLoadError> error) {
        super.onAdLoaded(adEntry, error);

        if (adEntry instanceof IMediateNative) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!active) {
                        return;
                    }
                    adView = ((IMediateNative) adEntry).getContextView(new NativeAdViewIds());
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    content.addView(adView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER));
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
