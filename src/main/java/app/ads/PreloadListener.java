package app.ads;

import java.util.List;

/**
 * Load events of an AdUnitLoader.
 */
public interface PreloadListener {
    /**
     * errors holds those of the SDKs tried before the one that loaded.
     */
    void onPreloadSuccess(AdEntry entry, List<AdLoadError> errors);

    /**
     * An SDK is about to request its ad: its name, the ad unit and the request's service ids.
     */
    void onPreloading(String name, String pkg, int... serviceId);

    /**
     * Every SDK failed, or there was none; one error each.
     */
    void onPreloadFailure(List<AdLoadError> errors);
}
