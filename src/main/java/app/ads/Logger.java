package app.ads;

import android.util.Log;

/**
 * The library's log. log() writes only while debugEnabled is on; info and warn always write.
 */
public class Logger {
    private static final String TAG = "GameAdLib";

    /**
     * Set from the app's debuggable flag when AppContext starts.
     */
    public static boolean debugEnabled;

    public static void log(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
