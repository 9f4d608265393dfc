package app.ads;

import java.util.List;

/**
 * A scene listener's view of one load; the shown ad's events come through AdShowListener.
 */
public interface SceneLoadListener extends AdShowListener {
    void onAdLoaded(AdEntry adEntry, List<AdLoadError> errors);

    void onAdLoading(String name, String pkg, int... serviceId);

    void onAdLoadFailed(List<AdLoadError> errors);
}
