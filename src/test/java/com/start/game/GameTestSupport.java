/*
 * Helpers each test calls first: start drains leftover work, clears the library's static state,
 * starts BackendServer, empties its kept reports and inits GameAdLib with a fixed AdKeyConfig. The
 * order matters: settle comes before reset so late answers from an earlier test land before the
 * caches are cleared, and reset comes before init so init builds fresh singletons. await and
 * settle drive Robolectric's main looper by hand, because posted main-thread work runs only when
 * it is idled. reports filters what the back end kept for assertions.
 */
package com.start.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.adapi.BusinessThreadExecutorProxy;
import b.a.ac.AdKeyConfig;
import b.a.ac.GameAdCallback;
import b.a.ac.GameAdLib;

import backend.BackendServer;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the back-end stand-in and the library as a game does, and clears the library's
 * singletons between tests.
 */
public final class GameTestSupport {

    /**
     * The ad unit the tests load successfully; native ad headlines read "Ad " followed by it.
     */
    public static final String UNIT = "ca-app-pub-3940000000000000/10000001";
    /**
     * Service ids given to setServiceIds in config; 301, the purchase service, is set separately.
     */
    public static final int VIDEO = 101, BOX = 102, TRANSITION = 103, EXIT = 104, PAUSE = 105, BANNER = 106,
            EXIT_INTERSTITIAL = 107, TRANSITION_NATIVE = 108, BOX_OFF = 109;

    /** The game's launcher activity. */
    public static class GameActivity extends Activity {
    }

    /** Records the attribution callbacks the game gets. */
    public static class RecordingCallback implements GameAdCallback {
        /**
         * Callbacks in arrival order, with their arguments in text form.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onInstallConversionDataLoaded(Map<String, String> map) {
            calls.add("installData " + map);
        }

        @Override
        public void onInstallConversionFailure(String s) {
            calls.add("installFailure " + s);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            calls.add("appOpen " + map);
        }

        @Override
        public void onAttributionFailure(String s) {
            calls.add("attributionFailure " + s);
        }
    }

    /**
     * Classes whose static fields reset walks by reflection; a class not listed keeps its static
     * state from one test to the next, and a name that cannot be loaded makes Class.forName throw,
     * failing start.
     */
    private static final String[] SINGLETONS = {
            "b.a.ac.GameAdLib", "b.a.ac.GameAdapter", "b.a.ac.PurchaseAdapter", "com.start.game.AppContext",
            "app.ads.AdRequester", "app.ads.AdStatistics", "app.ads.AdFacade", "app.ads.ShareManager",
            "app.ads.LifecycleProviderHolder", "app.ads.ActivityStack", "app.ads.AdStrategyPreloader",
            "app.ads.AdLoaderHolder", "app.ads.AdServiceCache", "app.ads.AdUnitCache", "app.ads.KeyValueStore",
            "app.ads.PurchaseCache", "app.ads.PurchaseManager", "app.ads.AttributionTracker",
            "app.ads.GuidePopupManager", "app.ads.TreasureBoxAlarm", "app.ads.ExitAdController",
            "app.ads.TransitionAdController", "app.ads.VideoAdController", "app.ads.AdEnvironment",
            "app.ads.ReportSender", "app.ads.AdPreloader", "app.ads.AdLoaderPool", "app.ads.StrategyCache",
            "app.ads.AdDisplayManager", "app.ads.FloatWindowManager", "app.ads.AdContext",
            "app.ads.AttributionPreferences", "app.ads.AdShowChecker", "app.ads.AdTracker",
            "com.appsflyer.AppsFlyerLib"};

    private GameTestSupport() {
    }

    /**
     * Builds a new config on every call; PurchaseTest calls it again to re-init with verification
     * on.
     */
    public static AdKeyConfig config() {
        return new AdKeyConfig.Builder().setAppKey("game-app-key").setEntranceId(1)
                .setServiceIds(VIDEO, BOX, TRANSITION, EXIT, PAUSE, BANNER, EXIT_INTERSTITIAL,
                        TRANSITION_NATIVE, BOX_OFF).setPurchaseServiceIds(301)
                .setRewardedSdk("ca-app-pub-3940000000000000/1000000101").build();
    }

    /**
     * Clears the singletons and static state, starts the back end and inits the library.
     */
    public static Application start(GameAdCallback callback) throws Exception {
        settle();
        reset();
        BackendServer.start();
        BackendServer.clearReports();
        Application app = RuntimeEnvironment.getApplication();
        GameAdLib.getInstance().init(app, config(), callback);
        return app;
    }

    /**
     * Lets the answers of work an earlier test left on the async thread land before the reset,
     * so they cannot fill this test's caches (e.g. a preload with no callback); in a test, lets
     * every answer that is coming land.
     */
    public static void settle() throws Exception {
        boolean idle;
        // Posts a marker to the async thread and waits up to 20 s for it, so work queued there
        // before it has run; the main looper is then checked and idled. Idling may run answers
        // that queue more async work, so the loop repeats until a pass finds the main looper
        // already idle.
        do {
            final CountDownLatch done = new CountDownLatch(1);
            BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            done.await(20, TimeUnit.SECONDS);
            // Read before idle(), since idle() always leaves the looper idle and would end the
            // loop after one pass.
            idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
        } while (!idle);
    }

    /**
     * Nulls every static singleton field and empties static collections of the library.
     */
    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Primitive fields cannot hold null and instance fields have no static value, so
                // both are skipped.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                // Final fields are not reassigned here; a final Map or Collection is emptied in
                // place and any other final value is left as it is.
                if (Modifier.isFinal(field.getModifiers())) {
                    Object value = field.get(null);
                    if (value instanceof java.util.Map) {
                        ((java.util.Map<?, ?>) value).clear();
                    } else if (value instanceof java.util.Collection) {
                        ((java.util.Collection<?>) value).clear();
                    }
                } else {
                    // Nulling the static reference makes the next getInstance build a new object.
                    field.set(null, null);
                }
            }
        }
        // Billing and logger state are reset here, apart from the reflective walk; debug logging
        // is turned off.
        BillingClient.reset();
        app.ads.Logger.debugEnabled = false;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds; with 20 ms sleeps that is at most about 500 rounds, and the
        // condition is always tested right after an idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Registers GameActivity as the launcher and opens it: the app-open sequence runs.
     */
    public static ActivityController<GameActivity> openGame(Application app) {
        ComponentName cn = new ComponentName(app, GameActivity.class);
        // Adds GameActivity to the package manager with a MAIN/LAUNCHER filter so a launcher
        // lookup finds it; setup then takes it through create, start and resume.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * The reports the back end kept that have the given key and value.
     */
    public static List<JSONObject> reports(String key, Object value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject report : BackendServer.reports()) {
            // The value is compared as text against optString, so a number such as 997 matches a
            // stored "997".
            if (String.valueOf(value).equals(report.optString(key))) {
                found.add(report);
            }
        }
        return found;
    }
}
