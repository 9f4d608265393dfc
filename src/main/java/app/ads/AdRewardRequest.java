package app.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One attribution report (the conversion payload as its link), sent by ReportSender as a report of
 * kind "reward". A null field is left out.
 */
public class AdRewardRequest {
    private final JSONObject json = new JSONObject();

    private AdRewardRequest() {
    }

    JSONObject toJson() {
        return json;
    }

    public static class Builder {
        private final AdRewardRequest request = new AdRewardRequest();

        /**
         * The context is not read here; ReportSender adds what comes from the app when it sends.
         */
        public Builder(Context context) {
        }

        public Builder setIconUrl(String iconUrl) {
            return put("icon_url", iconUrl);
        }

        public Builder setReferAdType(int referAdType) {
            return put("refer_ad_type", referAdType);
        }

        public Builder setDuration(int duration) {
            return put("duration", duration);
        }

        public Builder setLink(String link) {
            return put("link", link);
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

        public AdRewardRequest build() {
            return request;
        }
    }
}
