/*
 * Starts the library only in the app's main process. It builds a key config with app key, entrance
 * 1, service ids 101 to 106 and the rewarded unit, then calls init. Attribution results from init
 * are printed through ExampleActivity.print.
 */
package com.start.example;

import android.app.Application;

import b.a.ac.AdKeyConfig;
import b.a.ac.GameAdCallback;
import b.a.ac.GameAdLib;

import java.util.Map;

/**
 * The example game's Application: starts the library in the main process.
 */
public class ExampleGame extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Returning here means init runs only in the main process.
        if (!GameAdLib.getInstance().isMainProcess(this)) {
            return;
        }
        AdKeyConfig config = new AdKeyConfig.Builder()
                .setAppKey("game-app-key")
                .setEntranceId(1)
                .setServiceIds(101, 102, 103, 104, 105, 106)
                .setRewardedSdk("ca-app-pub-3940000000000000/1000000101")
                .build();
        GameAdLib.getInstance().init(this, config, new GameAdCallback() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                ExampleActivity.print("attribution: " + map);
            }

            @Override
            public void onInstallConversionFailure(String error) {
                ExampleActivity.print("attribution failed: " + error);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                ExampleActivity.print("app open attribution: " + map);
            }

            @Override
            public void onAttributionFailure(String error) {
                // Uses the same text as the install-conversion failure, so RESULTS cannot tell the
                // two apart.
                ExampleActivity.print("attribution failed: " + error);
            }
        });
        // Printed as soon as init returns; the attribution callbacks can arrive later.
        ExampleActivity.print("GameAdLib.init done");
    }
}
