package app.ads;

import android.content.Context;

import app.adapi.BusinessThreadExecutorProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics sender: POSTs each report to the back end's "report". A report is the
 * request's JSON plus "kind" (event, state, reward or refresh), "id" (the reporting id), "tags",
 * "debug" and "package". Failures are logged, never thrown.
 */
public class ReportSender {
    private static volatile ReportSender instance;
    /**
     * Set by setReportId; until then reports go out without an id.
     */
    private volatile String reportId;

    private ReportSender() {
    }

    public static ReportSender getInstance() {
        if (instance == null) {
            synchronized (ReportSender.class) {
                if (instance == null) {
                    instance = new ReportSender();
                }
            }
        }
        return instance;
    }

    /**
     * Sends on the calling thread; AdStatistics calls it on the async thread.
     */
    public void sendEvent(Context context, AdEventRequest request) {
        send(context, "event", request.toJson());
    }

    /**
     * Sends on the calling thread; AdStatistics calls it on the async thread.
     */
    public void sendState(Context context, AdShowRequest request) {
        send(context, "state", request.toJson());
    }

    /**
     * Called on the main thread, so the report is sent on the async thread.
     */
    public void sendReward(final Context context, AdRewardRequest request) {
        final JSONObject json = request.toJson();
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                send(context, "reward", json);
            }
        });
    }

    /**
     * Sets the reporting id; nothing is sent.
     */
    public void setReportId(Context context, String id) {
        this.reportId = id;
    }

    /**
     * Sends a "refresh" report naming the unit, on the calling thread.
     */
    public void sendRefresh(Context context, String adUnit) {
        JSONObject json = new JSONObject();
        try {
            json.put("unit", adUnit);
        } catch (JSONException e) {
            Logger.log("refresh not written: " + e.getMessage());
        }
        send(context, "refresh", json);
    }

    private void send(Context context, String kind, JSONObject json) {
        try {
            json.put("kind", kind);
            json.put("id", reportId);
            json.put("tags", new JSONArray(AdTracker.getTags()));
            json.put("debug", AdDebugManager.isDebug());
            json.put("package", context.getPackageName());
            int code = AdEnvironment.post(context, "report", json, new String[1]);
            if (code != 200) {
                Logger.log("report " + kind + " refused: " + code);
            }
        } catch (Exception e) {
            // Also a null context, when a report outwaits an init that never came.
            Logger.log("report " + kind + " failed: " + e);
        }
    }
}
