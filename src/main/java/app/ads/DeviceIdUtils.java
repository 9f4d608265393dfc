package app.ads;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {

    /**
     * The device's ANDROID_ID; null when the system has none.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
