/*
 * Sends purchases to the back end for checking and reports the result through the request's
 * VerificationCallback. When signature checking is off, start answers at once on the main thread.
 * Otherwise the async thread builds a JSON body from the saved app key and each purchase's
 * original JSON and signature, posts it to "verify", and keeps only the purchases whose tokens
 * come back. Every path ends in exactly one onSuccess or onFailure call, always posted to the main
 * thread, so callers may touch UI in the callback.
 */
package app.ads.verify;

import android.content.Context;

import app.adapi.BusinessThreadExecutorProxy;
import app.ads.AdEnvironment;

import com.android.billingclient.api.Purchase;
import com.start.game.AppContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks purchases with the back end's "verify" and tells the request's callback, on the main
 * thread, which of them passed.
 */
public class PurchaseVerificationTask {
    private Context context;
    private PurchaseVerificationRequest request;

    public PurchaseVerificationTask(Context context, PurchaseVerificationRequest request) {
        // The application context is what the async thread later uses for preferences and the
        // post, so the passed context itself is not held.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /**
     * Without signature checking (AppContext.isVerifySignature() false) every purchase passes.
     * Otherwise only the purchases whose token the back end lists as verified pass; an error or
     * an empty list is a failure.
     */
    public void start() {
        final VerificationCallback callback = request.getCallback();
        final List<Purchase> purchases = request.getPurchases();
        // With checking off, the whole list passes unchanged, even when it is empty.
        if (!AppContext.getInstance().isVerifySignature()) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(purchases);
                }
            });
            return;
        }
        // Network work runs off the main thread; only the final callback returns to it.
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                final List<Purchase> verified = new ArrayList<Purchase>();
                String error = null;
                try {
                    JSONObject body = new JSONObject();
                    // The key StrategyRequester saves on every construction.
                    body.put("app_key", context.getSharedPreferences("save_verify_appkey", 0).getString("verify_appkey", ""));
                    JSONArray array = new JSONArray();
                    for (Purchase purchase : purchases) {
                        JSONObject item = new JSONObject();
                        item.put("original_json", purchase.getOriginalJson());
                        item.put("signature", purchase.getSignature());
                        array.put(item);
                    }
                    body.put("purchases", array);
                    // The one-element array is a slot for the response text, which is read back
                    // from answer[0] below.
                    String[] answer = new String[1];
                    int code = AdEnvironment.post(context, "verify", body, answer);
                    if (code == 200) {
                        // A missing "verified" key gives null, which the loop condition below
                        // treats like an empty array.
                        JSONArray tokens = new JSONObject(answer[0]).optJSONArray("verified");
                        Set<String> passed = new HashSet<String>();
                        for (int i = 0; tokens != null && i < tokens.length(); i++) {
                            passed.add(tokens.optString(i));
                        }
                        // Matching is by purchase token, and the order of the request is kept. For
                        // example, with purchases A and B and an answer of {"verified":["B","X"]},
                        // only B passes, and the unknown X is ignored.
                        for (Purchase purchase : purchases) {
                            if (passed.contains(purchase.getPurchaseToken())) {
                                verified.add(purchase);
                            }
                        }
                        // A 200 answer that verifies nothing counts as a failure. This includes an
                        // empty purchase list.
                        if (verified.isEmpty()) {
                            error = "No purchase verified";
                        }
                    } else {
                        error = "Verify failed: " + code + " " + answer[0];
                    }
                } catch (Exception e) {
                    // This also catches a non-JSON 200 body and errors thrown while building the
                    // request.
                    error = "Verify failed: " + e.getMessage();
                }
                // The result is copied into a final local so the main-thread Runnable can read it.
                final String failure = error;
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFailure(failure);
                        } else {
                            callback.onSuccess(verified);
                        }
                    }
                });
            }
        });
    }
}
