// Stand-in for the AppsFlyer SDK, written for this project; not the vendor's code.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Keeps the conversion listener given to init; tracking itself sends nothing. Declares no inner
 * classes, since the name AppsFlyerLib$4 belongs to another file.
 */
public class AppsFlyerLib {
    private static volatile AppsFlyerLib instance;

    /** The conversion listener given to init. */
    static AppsFlyerConversionListener ˋॱ;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerLib.class) {
                if (instance == null) {
                    instance = new AppsFlyerLib();
                }
            }
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        ˋॱ = conversionListener;
        return this;
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setAndroidIdData(String androidId) {
    }

    public void startTracking(Application application) {
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    /**
     * Stores a value in the app's AppsFlyer preferences.
     */
    static void ˏ(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Hands app-open attribution data to the kept listener, if any.
     */
    static void access$8800(Map<String, String> map) {
        if (ˋॱ != null) {
            ˋॱ.onAppOpenAttribution(map);
        }
    }
}
