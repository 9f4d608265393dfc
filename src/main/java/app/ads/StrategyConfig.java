/*
 * Carries the inputs of one strategy request. The app key and callback are fixed at construction.
 * The request id, the service types and the debug flag are set afterwards through setters that
 * return the same object, so calls can be chained. Unset, the request id is 0, the types are null
 * and debug is false.
 */
package app.ads;

/**
 * One strategy request: the app key sent in the body, the service types asked for, and who hears
 * the answer.
 */
public class StrategyConfig {
    private String appKey;
    private AdResponseCallback callback;
    private int requestId;
    /**
     * The caller's array itself is kept, not a copy, so later changes to it show through
     * getTypes().
     */
    private int[] types;
    private boolean debug;

    public StrategyConfig(String appKey, AdResponseCallback callback) {
        this.appKey = appKey;
        this.callback = callback;
    }

    public StrategyConfig setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    public StrategyConfig setTypes(int[] types) {
        this.types = types;
        return this;
    }

    public StrategyConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public AdResponseCallback getCallback() {
        return callback;
    }

    public int getRequestId() {
        return requestId;
    }

    public int[] getTypes() {
        return types;
    }

    public boolean isDebug() {
        return debug;
    }
}
