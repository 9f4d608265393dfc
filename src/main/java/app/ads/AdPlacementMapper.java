package app.ads;

/**
 * Matching is exact and case-sensitive, e.g. "FB_INS" is returned as is. A recognised name becomes
 * the decimal id of its AdNetwork, and null stays null.
 */
public class AdPlacementMapper {
    /**
     * Maps an ad source name to its network id string.
     * Unrecognized values are returned unchanged.
     */
    public static String mapPlacement(String entrance) {
        if (entrance == null) return null;
        // Facebook
        if (entrance.equals("fb_sdk") || entrance.equals("fb_ins") || entrance.equals("fb_sdban")
                || entrance.equals("fb_ban") || entrance.equals("fb_reban") || entrance.equals("fb_rvideo")) {
            return String.valueOf(AdNetwork.FB.getId());
        }
        // AdMob
        if (entrance.equals("am_adnative") || entrance.equals("am_ins") || entrance.equals("am_rvideo")
                || entrance.equals("am_ban")) {
            return String.valueOf(AdNetwork.ADMOB.getId());
        }
        // MoPub
        if (entrance.equals("mop_sdk") || entrance.equals("mop_ins") || entrance.equals("mop_ban")) {
            return String.valueOf(AdNetwork.MOPUB.getId());
        }
        // Unity
        if (entrance.equals("unity_rvideo")) {
            return String.valueOf(AdNetwork.UNITY.getId());
        }
        // Tcash
        if (entrance.equals("tcash_ins") || entrance.equals("tcash_video")) {
            return String.valueOf(AdNetwork.TCASH.getId());
        }
        // IronSource
        if (entrance.equals("iron_ins") || entrance.equals("iron_rvideo")) {
            return String.valueOf(AdNetwork.IRONSOURCE.getId());
        }
        return entrance;
    }
}
