/*
 * Parses "service_<id>" strategy blocks whose entries describe a promoted game and its ad timing
 * settings, using ServiceConfig's generic parsing with TabConfig as the entry type. parseConfig
 * routes each entry object through TabConfig's static factory, which relies on the overridden
 * parseBase to fill every field.
 */
package app.ads;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class TabConfigs extends ServiceConfig<TabConfigs.TabConfig> {
    /**
     * Protected so a subclass can change how an entry is built while parseConfig keeps calling
     * through it.
     */
    protected TabConfig parseTabConfig(@NonNull JSONObject jsonObj) {
        return TabConfig.parseTabConfig(jsonObj);
    }

    @Override
    protected TabConfig parseConfig(@NonNull JSONObject jsonObj) {
        return parseTabConfig(jsonObj);
    }

    /**
     * Returns the letters of "tab" in reverse order; the result is the middle part of the game id
     * key read in parseBase.
     */
    private static String tabKeyPart() {
        return new StringBuilder("tab").reverse().toString();
    }

    public static class TabConfig extends BaseConfig {
        private float admobBlockTime;
        private float admobInsLoading;
        private float admobRewardBlockTime;
        private boolean enabled;
        private float fbBlockTime;
        private float fbRewardBlockTime;
        private boolean free;
        private String gameId;

        /**
         * Only this factory calls parseBase, so a TabConfig created any other way has a null
         * gameId, and getGameId would throw.
         */
        private static TabConfig parseTabConfig(@NonNull JSONObject jsonObj) {
            TabConfig tabConfig = new TabConfig();
            tabConfig.parseBase(jsonObj);
            return tabConfig;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public String getGameId() {
            // trim cannot remove inner spaces, but parseBase has already removed every plain space
            // character from the value.
            return this.gameId.trim();
        }

        @Override
        protected void parseBase(@NonNull JSONObject jsonObj) {
            super.parseBase(jsonObj);
            boolean z = false;
             // Only a "game_switch" of exactly 1 enables the entry.
             this.enabled = jsonObj.optInt("game_switch", 0) == 1;
             // The key is "game_" plus the reversed letters of "tab" plus "id"; replaceAll(" ",
             // "") strips plain spaces only, so tabs and newlines survive until getGameId trims
             // the ends.
             this.gameId = jsonObj.optString("game_" + TabConfigs.tabKeyPart() + "id", "").replaceAll(" ", "");
             // The default is 1 here, while the other integer fields default to 0.
             this.firstShowCount = jsonObj.optInt("game_firstshow", 1);
             this.interval = jsonObj.optInt("game_interval", 0);
             this.lastShown = jsonObj.optInt("game_last", 0);
             this.gameType = jsonObj.optString("game_type", "").replaceAll(" ", "");
             this.refreshInterval = jsonObj.optInt("game_refreshinterval", 0);
             this.firstShowTime = jsonObj.optInt("game_firstshowtime", 0);
             // The same "game_intervaltime" key is read both as an int here and as text on the
             // next read: a stored "30" gives intervalTime 30 and intervalTimeText "30", while
             // "abc" gives 0 and "abc".
             this.intervalTime = jsonObj.optInt("game_intervaltime", 0);
             this.imageUrl = jsonObj.optString("game_img", "");
             this.downloadUrl = jsonObj.optString("game_down", "");
             this.gameName = jsonObj.optString("game_name", "");
             this.intervalTimeText = jsonObj.optString("game_intervaltime", "");
             // optDouble falls back to 0.0 for an absent or non-numeric value, and the cast to
             // float can lose precision.
             this.admobBlockTime = (float) jsonObj.optDouble("admob_blocktime", 0.0d);
             this.fbBlockTime = (float) jsonObj.optDouble("fb_blocktime", 0.0d);
             this.admobRewardBlockTime = (float) jsonObj.optDouble("admob_reward_blocktime", 0.0d);
             this.fbRewardBlockTime = (float) jsonObj.optDouble("fb_reward_blocktime", 0.0d);
             this.admobInsLoading = (float) jsonObj.optDouble("admob_ins_loading", 0.0d);
             this.cacheStrategy = jsonObj.optInt("cache_strategy", 0);
             // Fractions of the screen for the float window over a full-screen ad.
             this.floatLeft = (float) jsonObj.optDouble("float_left", 0.0d);
             this.floatTop = (float) jsonObj.optDouble("float_top", 0.0d);
             this.floatRight = (float) jsonObj.optDouble("float_right", 0.0d);
             this.floatBottom = (float) jsonObj.optDouble("float_bottom", 0.0d);
            // Free only when "ad_paid" is present and exactly 0; an absent key falls back to 1, so
            // free stays false.
            if (jsonObj.optInt("ad_paid", 1) == 0) {
                z = true;
            }

            this.free = z;
        }
        /**
         * These fields are declared after parseBase but are ordinary instance fields; they start
         * at 0, false or null until parseBase assigns them.
         */
        private int firstShowCount;
        private int interval;
        private int lastShown;
        private String gameType;
        private int refreshInterval;
        private String intervalTimeText;
        private int firstShowTime;
        private int intervalTime;
        private String imageUrl;
        private String downloadUrl;
        private String gameName;
        private int cacheStrategy;
        private float floatLeft;
        private float floatTop;
        private float floatRight;
        private float floatBottom;

        public int getFirstShowCount() {
            return this.firstShowCount;
        }

        public int getInterval() {
            return this.interval;
        }

        public int getLastShown() {
            return this.lastShown;
        }

        public int getRefreshInterval() {
            return this.refreshInterval;
        }

        public int getFirstShowTime() {
            return this.firstShowTime;
        }

        public int getIntervalTime() {
            return this.intervalTime;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getDownloadUrl() {
            return this.downloadUrl;
        }

        public String getGameName() {
            return this.gameName;
        }

        /**
         * Comma-separated SDK names, e.g. "am_ins,am_adnative".
         */
        public String getGameType() {
            return this.gameType;
        }

        public int getCacheStrategy() {
            return this.cacheStrategy;
        }

        public float getFloatLeft() {
            return this.floatLeft;
        }

        public float getFloatTop() {
            return this.floatTop;
        }

        public float getFloatRight() {
            return this.floatRight;
        }

        public float getFloatBottom() {
            return this.floatBottom;
        }

        public boolean isFree() {
            return this.free;
        }

        public float getAdmobBlockTime() {
            return this.admobBlockTime;
        }

        public float getFbBlockTime() {
            return this.fbBlockTime;
        }

        public float getAdmobRewardBlockTime() {
            return this.admobRewardBlockTime;
        }

        public float getFbRewardBlockTime() {
            return this.fbRewardBlockTime;
        }

        public float getAdmobInsLoading() {
            return this.admobInsLoading;
        }
    }
}
