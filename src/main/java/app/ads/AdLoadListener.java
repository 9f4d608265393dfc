package app.ads;

import java.util.List;

/**
 * AdManager's view of one load: the load result and then the shown ad's events.
 */
public interface AdLoadListener {
    void onLoading(String name, String pkg, int... serviceId);

    void onLoaded(AdEntry adEntry, List<AdSourceError> errors);

    void onError(List<AdSourceError> errors);

    void onClosed(AdEntry adEntry);

    void onImpression(AdEntry adEntry);

    void onClicked(AdEntry adEntry);

    /**
     * A rewarded video earned its reward.
     */
    void onCompleted(AdEntry adEntry);
}
