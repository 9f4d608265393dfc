package app.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app state report (open, foreground, background, alive, or the app id), sent by AdLoader as
 * a report of kind "state". The event type and position go out by name; a null field is left out.
 */
public class AdShowRequest {
    private String channel;
    private EventType eventType;
    private AdPosition position;
    private String sessionId;
    private String sceneId;
    private String placementId;
    private String adFormat;
    private String source;
    private String adId;
    private String backgroundKey;
    private String backgroundValue;

    private AdShowRequest() {
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("event_type", eventType == null ? null : eventType.name());
            json.put("position", position == null ? null : position.name());
            json.put("session_id", sessionId);
            json.put("scene_id", sceneId);
            json.put("placement_id", placementId);
            json.put("ad_format", adFormat);
            json.put("source", source);
            json.put("ad_id", adId);
            json.put("background_key", backgroundKey);
            json.put("background_value", backgroundValue);
        } catch (JSONException e) {
            Logger.log("state not written: " + e.getMessage());
        }
        return json;
    }

    public static class Builder {
        private final AdShowRequest request = new AdShowRequest();

        /**
         * The context is not read here; AdLoader adds what comes from the app when it sends.
         */
        public Builder(Context context) {
        }

        public Builder setChannel(String channel) {
            request.channel = channel;
            return this;
        }

        public Builder setEventType(EventType eventType) {
            request.eventType = eventType;
            return this;
        }

        public Builder setPosition(AdPosition position) {
            request.position = position;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            request.sessionId = sessionId;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            request.sceneId = sceneId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            request.placementId = placementId;
            return this;
        }

        public Builder setAdFormat(String adFormat) {
            request.adFormat = adFormat;
            return this;
        }

        public Builder setSource(String source) {
            request.source = source;
            return this;
        }

        public Builder setAdId(String adId) {
            request.adId = adId;
            return this;
        }

        public Builder setBackgroundKey(String backgroundKey) {
            request.backgroundKey = backgroundKey;
            return this;
        }

        public Builder setBackgroundValue(String backgroundValue) {
            request.backgroundValue = backgroundValue;
            return this;
        }

        public AdShowRequest build() {
            return request;
        }
    }
}
