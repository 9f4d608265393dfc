package app.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics event (a stage of the ad flow), sent by AdLoader as a report of kind "event".
 * The stage goes out as its code; a null field is left out.
 */
public class AdEventRequest {
    private String channel;
    private AdStage stage;
    private String leftId;
    private String rightId;
    private String sceneId;
    private String sessionId;
    private String placement;
    private String adId;
    private String adFormat;
    private String source;
    private String type;
    private String extra0;
    private String extra1;
    private String extra2;
    private String extra3;

    private AdEventRequest() {
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("stage", stage == null ? null : stage.getCode());
            json.put("left_id", leftId);
            json.put("right_id", rightId);
            json.put("scene_id", sceneId);
            json.put("session_id", sessionId);
            json.put("placement", placement);
            json.put("ad_id", adId);
            json.put("ad_format", adFormat);
            json.put("source", source);
            json.put("type", type);
            json.put("extra0", extra0);
            json.put("extra1", extra1);
            json.put("extra2", extra2);
            json.put("extra3", extra3);
        } catch (JSONException e) {
            Logger.log("event not written: " + e.getMessage());
        }
        return json;
    }

    public static class Builder {
        private final AdEventRequest request = new AdEventRequest();

        /**
         * The context is not read here; AdLoader adds what comes from the app when it sends.
         */
        public Builder(Context context) {
        }

        public Builder setChannel(String channel) {
            request.channel = channel;
            return this;
        }

        public Builder setStage(AdStage stage) {
            request.stage = stage;
            return this;
        }

        public Builder setLeftId(String leftId) {
            request.leftId = leftId;
            return this;
        }

        public Builder setRightId(String rightId) {
            request.rightId = rightId;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            request.sceneId = sceneId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            request.sessionId = sessionId;
            return this;
        }

        public Builder setPlacement(String placement) {
            request.placement = placement;
            return this;
        }

        public Builder setAdId(String adId) {
            request.adId = adId;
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

        public Builder setType(String type) {
            request.type = type;
            return this;
        }

        public Builder setExtra0(String extra0) {
            request.extra0 = extra0;
            return this;
        }

        public Builder setExtra1(String extra1) {
            request.extra1 = extra1;
            return this;
        }

        public Builder setExtra2(String extra2) {
            request.extra2 = extra2;
            return this;
        }

        public Builder setExtra3(String extra3) {
            request.extra3 = extra3;
            return this;
        }

        public AdEventRequest build() {
            return request;
        }
    }
}
