package b.a.ac;

/**
 * Told per scene service when its ad has loaded or failed to load.
 */
public interface AdPreloadCallback {
    void onAdPreloaded(int serviceId);

    void onAdPreloadFailed(int serviceId, String error);
}
