// Stand-in for the AppsFlyer SDK, written for this project; not the vendor's code.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the conversion listener given to init; tracking sends nothing of its own. It follows the
 * app's activities and resolves a deep link the plain way: the query parameters of a resumed
 * activity's data URI are the attribution data, handed to AppsFlyerLib$4 (no parameters: a
 * failure). Declares fewer than four inner classes, since the name AppsFlyerLib$4 belongs to
 * another file.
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
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            /** The last Intent whose deep link was resolved, so a resume of the same one is not. */
            private Intent handled;

            @Override
            public void onActivityResumed(Activity activity) {
                Intent intent = activity.getIntent();
                Uri uri = intent == null ? null : intent.getData();
                if (uri == null || intent == handled) {
                    return;
                }
                handled = intent;
                Map<String, String> params = new HashMap<>();
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
                t.b_2 callback = new AppsFlyerLib$4(AppsFlyerLib.this, params, new WeakReference<Context>(activity));
                if (params.isEmpty()) {
                    callback.ॱ("no attribution data in " + uri);
                } else {
                    callback.ˎ(Collections.singletonMap("link", uri.toString()));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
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
