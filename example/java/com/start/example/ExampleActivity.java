/*
 * Sets up three independent flows when the activity is created: a preload callback that shows the
 * rewarded video for scene 101 the first time it is reported as preloaded and available, an
 * interstitial load that shows itself as soon as it loads, and a billing connection. Every outcome
 * goes through print. print appends to the static RESULTS list, which ExampleRun polls, and also
 * writes to standard output.
 */
package com.start.example;

import android.app.Activity;
import android.os.Bundle;

import b.a.ac.AdAppAdapter;
import b.a.ac.AdAppResult;
import b.a.ac.AdPreloadCallback;
import b.a.ac.AdShowStatusListener;
import b.a.ac.GameAdapter;
import b.a.ac.InterstitialAdListener;
import b.a.ac.PurchaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's launcher screen: shows a rewarded video once it has loaded, loads and shows
 * an interstitial of its own unit, and connects to billing. Each result is printed.
 */
public class ExampleActivity extends Activity {

    /**
     * Static and never cleared, so it collects lines from every activity instance and from
     * ExampleGame within the process.
     */
    public static final List<String> RESULTS = new ArrayList<>();
    /**
     * Keeps later preloads of scene 101 from starting another show.
     */
    private boolean videoShown;

    /**
     * Package-private and static so ExampleGame's attribution callbacks can write into the same
     * list.
     */
    static void print(String line) {
        RESULTS.add(line);
        System.out.println("[example] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameAdapter.getInstance().setAdPreloadCallback(new AdPreloadCallback() {
            @Override
            public void onAdPreloaded(int serviceId) {
                print("preloaded scene " + serviceId);
                // The video scene is loaded again after each show: show it once.
                if (serviceId == 101 && !videoShown && GameAdapter.getInstance().isRewardedVideoAvailable(101)) {
                    // The flag is set before the show call, so a preload reported while the show
                    // runs cannot start a second one.
                    videoShown = true;
                    // videoListener is a field initializer, so it is already set when onCreate
                    // runs, even though it is declared below.
                    GameAdapter.getInstance().showRewardedVideoAd(videoListener, 101);
                }
            }

            @Override
            public void onAdPreloadFailed(int serviceId, String error) {
                print("preload failed for scene " + serviceId + ": " + error);
            }
        });
        // This interstitial uses a unit id of its own, separate from the scene ids in
        // ExampleGame's config.
        AdAppAdapter.loadInterstitialAd(this, "ca-app-pub-3940000000000000/2000000001", new InterstitialAdListener() {
            @Override
            public void onAdLoaded(AdAppResult result) {
                print("interstitial loaded");
                // Shows the ad with the same result it was loaded with; its close prints the line
                // ExampleRun waits for.
                AdAppAdapter.showInterstitial(result);
            }

            @Override
            public void onAdError(String error) {
                print("interstitial error: " + error);
            }

            @Override
            public void onAdClosed(AdAppResult result) {
                print("interstitial closed");
            }

            @Override
            public void onAdImpression() {
                print("interstitial shown");
            }

            @Override
            public void onAdClicked(AdAppResult result) {
                print("interstitial clicked");
            }
        });
        // Only a finished setup is printed; this listener gets no failure callback.
        PurchaseAdapter.getInstance().connectionService(this, new PurchaseAdapter.ServiceConnectionListener() {
            @Override
            public void onClientSetupFinished() {
                print("billing connected");
            }
        });
    }

    /**
     * Its onClose prints "rewarded video closed: scene_video 101" for scene 101, which is one of
     * the two lines ExampleRun waits for.
     */
    private final AdShowStatusListener videoListener = new AdShowStatusListener() {
        @Override
        public void onSuccess(String scene, int serviceId) {
            print("rewarded video shown: " + scene + " " + serviceId);
        }

        @Override
        public void onFailure(String scene, int serviceId) {
            print("rewarded video failed: " + scene + " " + serviceId);
        }

        @Override
        public void onClose(String scene, int serviceId) {
            print("rewarded video closed: " + scene + " " + serviceId);
        }

        @Override
        public void onRewardedVideoCompleted(String scene, int serviceId) {
            print("reward earned: " + scene + " " + serviceId);
        }

        @Override
        public void onExit() {
        }
    };
}
