/*
 * Turns an ad source name into the decimal id string of its ad network by exact match against
 * fixed name lists.
 */
package app.ads;

public class AdPlacementMapper {
    /**
     * Maps an ad source name to its network id string.
     * Unrecognized values are returned unchanged.
     */
    public static String mapPlacement(String sdkName) {
        // A null name yields null, so an unset source passes straight through callers such as
        // sendEventAsync.
        if (sdkName == null) return null;
        // Facebook
        if (sdkName.equals("fb_sdk") || sdkName.equals("fb_ins") || sdkName.equals("fb_sdban")
                || sdkName.equals("fb_ban") || sdkName.equals("fb_reban") || sdkName.equals("fb_rvideo")) {
            // For example "fb_ins" yields String.valueOf(AdNetwork.FB.getId()); matching is exact
            // and case-sensitive, so "FB_INS" or " fb_ins" falls through to the final return.
            return String.valueOf(AdNetwork.FB.getId());
        }
        // AdMob
        if (sdkName.equals("am_adnative") || sdkName.equals("am_ins") || sdkName.equals("am_rvideo")
                || sdkName.equals("am_ban")) {
            return String.valueOf(AdNetwork.ADMOB.getId());
        }
        // MoPub
        if (sdkName.equals("mop_sdk") || sdkName.equals("mop_ins") || sdkName.equals("mop_ban")) {
            return String.valueOf(AdNetwork.MOPUB.getId());
        }
        // Unity
        if (sdkName.equals("unity_rvideo")) {
            return String.valueOf(AdNetwork.UNITY.getId());
        }
        // Tcash
        if (sdkName.equals("tcash_ins") || sdkName.equals("tcash_video")) {
            return String.valueOf(AdNetwork.TCASH.getId());
        }
        // IronSource
        if (sdkName.equals("iron_ins") || sdkName.equals("iron_rvideo")) {
            return String.valueOf(AdNetwork.IRONSOURCE.getId());
        }
        // The result can be either a network id or the raw name, so callers cannot tell from the
        // type alone which one they got.
        return sdkName;
    }
}
