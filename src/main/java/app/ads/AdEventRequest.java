package app.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics event (a stage of the ad flow), sent by ReportSender as a report of kind "event".
 * The stage goes out as its code; a null field is left out.
 */
public class AdEventRequest {
    private final JSONObject json = new JSONObject();

    private AdEventRequest() {
    }

    JSONObject toJson() {
        return json;
    }

    public static class Builder {
        private final AdEventRequest request = new AdEventRequest();

        /**
         * The context is not read here; ReportSender adds what comes from the app when it sends.
         */
        public Builder(Context context) {
        }

        public Builder setChannel(String channel) {
            return put("channel", channel);
        }

        public Builder setStage(AdStage stage) {
            return put("stage", stage == null ? null : stage.getCode());
        }

        public Builder setLeftId(String leftId) {
            return put("left_id", leftId);
        }

        public Builder setRightId(String rightId) {
            return put("right_id", rightId);
        }

        public Builder setSceneId(String sceneId) {
            return put("scene_id", sceneId);
        }

        public Builder setSessionId(String sessionId) {
            return put("session_id", sessionId);
        }

        public Builder setPlacement(String placement) {
            return put("placement", placement);
        }

        public Builder setAdId(String adId) {
            return put("ad_id", adId);
        }

        public Builder setAdFormat(String adFormat) {
            return put("ad_format", adFormat);
        }

        public Builder setSource(String source) {
            return put("source", source);
        }

        public Builder setType(String type) {
            return put("type", type);
        }

        public Builder setExtra0(String extra0) {
            return put("extra0", extra0);
        }

        public Builder setExtra1(String extra1) {
            return put("extra1", extra1);
        }

        public Builder setExtra2(String extra2) {
            return put("extra2", extra2);
        }

        public Builder setExtra3(String extra3) {
            return put("extra3", extra3);
        }

        /**
         * A null value leaves the field out.
         */
        private Builder put(String key, Object value) {
            try {
                request.json.put(key, value);
            } catch (JSONException e) {
                Logger.log(key + " not written: " + e.getMessage());
            }
            return this;
        }

        public AdEventRequest build() {
            return request;
        }
    }
}
