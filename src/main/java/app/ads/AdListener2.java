package app.ads;

import java.util.List;

/**
 * A scene listener's view of one load; the shown ad's events come through AdShowListener.
 */
public interface AdListener2 extends AdShowListener {
    void onAdLoaded(AdEntry adEntry, List<AdError2> errors);

    void onAdLoading(String name, String pkg, int... serviceId);

    void onAdLoadFailed(List<AdError2> errors);
}
