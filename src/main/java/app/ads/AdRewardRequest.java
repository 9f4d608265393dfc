package app.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One attribution report (the conversion payload as its link), sent by AdLoader as a report of
 * kind "reward". A null field is left out.
 */
public class AdRewardRequest {
    private String iconUrl;
    private int referAdType;
    private int duration;
    private String link;

    private AdRewardRequest() {
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("icon_url", iconUrl);
            json.put("refer_ad_type", referAdType);
            json.put("duration", duration);
            json.put("link", link);
        } catch (JSONException e) {
            Logger.log("reward not written: " + e.getMessage());
        }
        return json;
    }

    public static class Builder {
        private final AdRewardRequest request = new AdRewardRequest();

        /**
         * The context is not read here; AdLoader adds what comes from the app when it sends.
         */
        public Builder(Context context) {
        }

        public Builder setIconUrl(String iconUrl) {
            request.iconUrl = iconUrl;
            return this;
        }

        public Builder setReferAdType(int referAdType) {
            request.referAdType = referAdType;
            return this;
        }

        public Builder setDuration(int duration) {
            request.duration = duration;
            return this;
        }

        public Builder setLink(String link) {
            request.link = link;
            return this;
        }

        public AdRewardRequest build() {
            return request;
        }
    }
}
