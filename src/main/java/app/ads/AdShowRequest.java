package app.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app state report (open, foreground, background, alive, or the app id), sent by ReportSender
 * as a report of kind "state". The event type and position go out by name; a null field is left
 * out.
 */
public class AdShowRequest {
    private final JSONObject json = new JSONObject();

    private AdShowRequest() {
    }

    JSONObject toJson() {
        return json;
    }

    public static class Builder {
        private final AdShowRequest request = new AdShowRequest();

        /**
         * The context is not read here; ReportSender adds what comes from the app when it sends.
         */
        public Builder(Context context) {
        }

        public Builder setChannel(String channel) {
            return put("channel", channel);
        }

        public Builder setEventType(EventType eventType) {
            return put("event_type", eventType == null ? null : eventType.name());
        }

        public Builder setPosition(AdPosition position) {
            return put("position", position == null ? null : position.name());
        }

        public Builder setSessionId(String sessionId) {
            return put("session_id", sessionId);
        }

        public Builder setSceneId(String sceneId) {
            return put("scene_id", sceneId);
        }

        public Builder setPlacementId(String placementId) {
            return put("placement_id", placementId);
        }

        public Builder setAdFormat(String adFormat) {
            return put("ad_format", adFormat);
        }

        public Builder setSource(String source) {
            return put("source", source);
        }

        public Builder setAdId(String adId) {
            return put("ad_id", adId);
        }

        public Builder setBackgroundKey(String backgroundKey) {
            return put("background_key", backgroundKey);
        }

        public Builder setBackgroundValue(String backgroundValue) {
            return put("background_value", backgroundValue);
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

        public AdShowRequest build() {
            return request;
        }
    }
}
