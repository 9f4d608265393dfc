package app.ads;

import android.util.Log;

import java.util.Arrays;

/**
 * Ad event log: the message followed by its arguments, e.g. "ad is closed,scene_video,101".
 */
public class AdLogger {
    private static final String TAG = "GameAdLib";

    public static void info(String msg, Object... args) {
        Log.i(TAG, join(msg, args));
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, join(msg, args));
    }

    /**
     * An int[] argument is written as its elements, e.g. [101].
     */
    private static String join(String msg, Object... args) {
        StringBuilder builder = new StringBuilder(msg);
        for (Object arg : args) {
            builder.append(',');
            builder.append(arg instanceof int[] ? Arrays.toString((int[]) arg) : String.valueOf(arg));
        }
        return builder.toString();
    }
}
