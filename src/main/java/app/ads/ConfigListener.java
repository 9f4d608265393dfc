package app.ads;

/**
 * Follows the strategy requests of AdEnvironment.
 */
public interface ConfigListener {
    void onStart(String msg);

    void onLoad(String msg);

    void onFail(String msg);

    /**
     * The back end answered with an app id other than the last one.
     */
    void onAppId(String appId);
}
