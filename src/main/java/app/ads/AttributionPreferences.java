/*
 * Lazily created singleton around a private SharedPreferences file. Writes are queued with
 * apply().
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the attributed media source in the "attribution" preferences.
 */
public class AttributionPreferences {

    private static volatile AttributionPreferences instance;
    private SharedPreferences preferences;

    private AttributionPreferences(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences("attribution", Context.MODE_PRIVATE);
    }

    public static AttributionPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AttributionPreferences.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts given later are ignored.
                    instance = new AttributionPreferences(context);
                }
            }
        }
        return instance;
    }

    public void setMediaSource(String mediaSource) {
        // apply() writes in the background and reports no result. A later call overwrites the
        // earlier value.
        preferences.edit().putString("media_source", mediaSource).apply();
    }
}
