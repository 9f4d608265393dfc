package app.ads;

import org.json.JSONObject;

/**
 * Answer of one strategy request, on the main thread. requestId is the id the request was sent
 * with.
 */
public interface AdResponseCallback {
    void onResponse(JSONObject response, int requestId);

    void onError(RequestError error, int requestId);
}
