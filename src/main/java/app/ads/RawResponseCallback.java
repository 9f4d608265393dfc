/*
 * Receives a request's JSON answer or its failure; id matches the request.
 */
package app.ads;

import org.json.JSONObject;

public interface RawResponseCallback {
    void onSuccess(JSONObject response, int id);

    void onFail(int code, String msg, int id);
}
