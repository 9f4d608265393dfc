/*
 * Settings object for the library's keys and service ids, made only through the nested Builder
 * because the constructor is private. The Builder writes straight into one AdKeyConfig it creates
 * up front. build returns that same instance rather than a copy, so setters called after build
 * still change the object already handed out. Getters return the fields unchanged, including the
 * int arrays themselves.
 */
package b.a.ac;

public class AdKeyConfig {

    private String appsFlyerKey = "APPSFLYER_DEV_KEY_PLACEHOLDER";
    /**
     * Without a setter call, appKey reads as an empty string, entranceId as 1, and the remaining
     * strings and arrays as null, so readers must allow null there.
     */
    private String appKey = "";
    private int entranceId = 1;
    private String displayIoKey;
    private String unityGameId;
    private String tcashKey;
    private String vungleKey;
    private String ironSourceKey;
    private int[] serviceIds;
    private int[] purchaseServiceIds;
    /**
     * The rewarded ad unit that is loaded again when the app opens.
     */
    private String rewardedSdk;

    private AdKeyConfig(){ }

    public String getAppsFlyerKey() {
        return appsFlyerKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getEntranceId() {
        return entranceId;
    }

    public String getDisplayIoKey() {
        return displayIoKey;
    }

    public String getUnityGameId() {
        return unityGameId;
    }

    public String getTcashKey() {
        return tcashKey;
    }

    public String getVungleKey() {
        return vungleKey;
    }

    public String getIronSourceKey() {
        return ironSourceKey;
    }

    public int[] getServiceIds() {
        return serviceIds;
    }

    public int[] getPurchaseServiceIds() {
        return purchaseServiceIds;
    }

    public String getRewardedSdk() {
        return rewardedSdk;
    }

    public static class Builder {
        private AdKeyConfig config = new AdKeyConfig();

        /**
         * Overrides the preset AppsFlyer key.
         */
        public Builder setAppsFlyerKey(String appsFlyerKey) {
            config.appsFlyerKey = appsFlyerKey;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setEntranceId(int entranceId) {
            config.entranceId = entranceId;
            return this;
        }

        public Builder setDisPlayIoKey(String displayIoKey) {
            config.displayIoKey = displayIoKey;
            return this;
        }

        public Builder setUnityGameId(String unityGameId) {
            config.unityGameId = unityGameId;
            return this;
        }

        public Builder setTcashKey(String tcashKey) {
            config.tcashKey = tcashKey;
            return this;
        }

        public Builder setVungleKey(String vungleKey) {
            config.vungleKey = vungleKey;
            return this;
        }

        public Builder setIronSourceKey(String ironSourceKey) {
            config.ironSourceKey = ironSourceKey;
            return this;
        }

        /**
         * setServiceIds(1, 2, 3) stores a new array {1, 2, 3}, but passing an existing int[]
         * stores that very array, so later edits to it show through getServiceIds;
         * setPurchaseServiceIds works the same way.
         */
        public Builder setServiceIds(int... serviceIds) {
            config.serviceIds = serviceIds;
            return this;
        }

        public Builder setPurchaseServiceIds(int... purchaseServiceIds) {
            config.purchaseServiceIds = purchaseServiceIds;
            return this;
        }

        public Builder setRewardedSdk(String rewardedSdk) {
            config.rewardedSdk = rewardedSdk;
            return this;
        }

        /**
         * Can be called more than once; each call returns the same object.
         */
        public AdKeyConfig build() {
            return config;
        }
    }
}
