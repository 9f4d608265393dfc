package app.ads;

import b.a.ac.AdAppAdapter;

import org.json.JSONObject;

public class AdRequester {
    /**
     * Forwards the config response to the callback. On error only the message string is passed on,
     * and sid is not used. A null callback drops both results.
     */
    public void requestAds(final AdAppAdapter.LoadCallback callback, boolean forceLoad, int[] enableServices) {
        AdConfigManager.getInstance().requestConfig(new AdResponseCallback() {
            @Override
            public void onError(RequestError adError, int sid) {
                if (callback != null) {
                    callback.onError(adError.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject response, int sid) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        }, forceLoad, enableServices);
    }
}
