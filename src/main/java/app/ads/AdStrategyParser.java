package app.ads;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * Parses every entry under "configs" as an AdStrategyConfig. Created by ServiceConfig.parse with
 * newInstance, so it keeps the public no-arg constructor.
 */
public class AdStrategyParser extends ServiceConfig<AdStrategyParser.AdStrategyConfig> {

    public AdStrategyParser() {
    }

    @Override
    protected AdStrategyConfig parseConfig(@NonNull JSONObject jsonObj) {
        AdStrategyConfig config = new AdStrategyConfig();
        config.parseBase(jsonObj);
        return config;
    }

    public static class AdStrategyConfig extends BaseConfig {
        private String adId;

        @Override
        protected void parseBase(@NonNull JSONObject jsonObj) {
            super.parseBase(jsonObj);
            // A missing ad_id gives an empty id.
            this.adId = jsonObj.optString("ad_id", "");
        }

        public String getAdId() {
            return this.adId;
        }
    }
}
