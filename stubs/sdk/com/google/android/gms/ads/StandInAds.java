// Stand-in for the Google Mobile Ads SDK, written for this project; not the vendor's code.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The one rule every stand-in ad load follows: answers are posted to the main thread, and only an
 * ad unit id of the shape "ca-app-pub-digits/digits" loads.
 */
public final class StandInAds {

    private StandInAds() {
    }

    public static boolean isValidUnitId(String adUnitId) {
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
