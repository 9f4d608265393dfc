package app.ads;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds SDK entries by name. Every call returns new entries, keyed by SDK name in try order.
 */
public class SdkRegistry {

    public static SdkRegistry create() {
        return new SdkRegistry();
    }

    /**
     * 0 banner, 1 interstitial, 2 native, 3 video; any other type gets none.
     */
    public Map<String, AdEntry> getSdksForType(int type) {
        switch (type) {
            case 0:
                return getSdks(BannerAdEntry.NAME);
            case 1:
                return getInterstitialSdks();
            case 2:
                return getNativeSdks();
            case 3:
                return getVideoSdks();
            default:
                return new LinkedHashMap<>();
        }
    }

    public Map<String, AdEntry> getInterstitialSdks() {
        return getSdks(InterstitialAdEntry.NAME);
    }

    public Map<String, AdEntry> getNativeSdks() {
        return getSdks(NativeAdEntry.NAME);
    }

    public Map<String, AdEntry> getVideoSdks() {
        return getSdks(VideoAdEntry.NAME);
    }

    /**
     * Comma-separated names, e.g. "am_ins,am_adnative", kept in order. Unknown names, and a null
     * list, give no entry.
     */
    public Map<String, AdEntry> getSdks(String names) {
        Map<String, AdEntry> sdks = new LinkedHashMap<>();
        if (names == null) {
            return sdks;
        }
        for (String name : names.split(",")) {
            AdEntry entry = newEntry(name.trim());
            if (entry != null) {
                sdks.put(entry.getSdkName(), entry);
            }
        }
        return sdks;
    }

    private AdEntry newEntry(String name) {
        switch (name) {
            case BannerAdEntry.NAME:
                return new BannerAdEntry();
            case InterstitialAdEntry.NAME:
                return new InterstitialAdEntry();
            case NativeAdEntry.NAME:
                return new NativeAdEntry();
            case VideoAdEntry.NAME:
                return new VideoAdEntry();
            default:
                return null;
        }
    }
}
