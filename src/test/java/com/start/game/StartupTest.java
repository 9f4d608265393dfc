/*
 * Robolectric tests for the library's life cycle outside scene ads. They cover start and config,
 * app open, foreground and background reports, the main-process check, the A/B tag, paying users
 * and destroy, push forwarding, AppsFlyer attribution and sharing. Reports accumulate on the back
 * end across tests and runs, so tests that count them first set this run's TAG. mine then keeps
 * only reports carrying it, and attributionReports counts only reward reports whose link holds it.
 * Reports are sent on the library's async thread, so flush queues a no-op behind them before the
 * back end is read.
 */
package com.start.game;

import static com.start.game.GameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;

import app.adapi.BusinessThreadExecutorProxy;
import app.ads.AdRequester;
import app.ads.AdResponseCallback;
import app.ads.AdUnitCache;
import app.ads.FCMBaseService;
import app.ads.RequestError;
import app.ads.StrategyCache;
import app.ads.ThanksActivity;
import app.common.FacebookShareCallback;
import app.common.FacebookShareLinkContent;
import app.common.FacebookSharePhoto;
import b.a.ac.AdShowStatusListener;
import b.a.ac.FCMBaseServiceListener;
import b.a.ac.GameAdLib;
import b.a.ac.GameAdapter;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Start, app open, foreground/background, main process, A/B tag, paid user and destroy, push,
 * attribution, share.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Set as the A/B tag so that this run's reports can be told from other runs'. */
    private static final String TAG = "startup-" + UUID.randomUUID();
    /**
     * The same string SceneAdTest's unit builds for service 101, the VIDEO service.
     */
    private static final String VIDEO_UNIT = "ca-app-pub-3940000000000000/1000000101";

    @Test
    public void initKeepsConfigAndTalksToBackEndWithAppKey() throws Exception {
        GameTestSupport.RecordingCallback callback = new GameTestSupport.RecordingCallback();
        Application app = GameTestSupport.start(callback);
        // start leaves the application, the conversion listener and the config in AppContext.
        assertSame(app, AppContext.getInstance().getApplication());
        assertSame(callback, AppContext.getInstance().getConversionListener());
        assertEquals("game-app-key", AppContext.getInstance().getConfig().getAppKey());
        // A real app_id rather than {"error": code} shows the back end accepted the credentials
        // the client sends with this config.
        assertEquals("app-001", strategy().optString("app_id"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Passes once any report carries ad_id "app-001", the app_id the strategy answer
                // held.
                return !GameTestSupport.reports("ad_id", "app-001").isEmpty();
            }
        });

        // The tag is set before the game activity starts, so the FOREGROUND report that setup
        // causes carries it; that report's id is the app key.
        GameAdLib.getInstance().setABTest(TAG);
        Robolectric.buildActivity(GameTestSupport.GameActivity.class).setup();
        flush();
        assertEquals("game-app-key", mine("FOREGROUND").get(0).getString("id"));
    }

    @Test
    public void appOpenCachesStrategiesLoadsAdsStartsTrackingAndReportsOpen() throws Exception {
        Application app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        GameAdLib.getInstance().setABTest(TAG);
        GameTestSupport.openGame(app);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdUnitCache.getInstance().getAd(VIDEO_UNIT) != null;
            }
        });
        // Relies on the service ids from VIDEO to BANNER being consecutive; a strategy for each
        // must be cached after the open.
        for (int id = GameTestSupport.VIDEO; id <= GameTestSupport.BANNER; id++) {
            assertNotNull("strategy " + id, StrategyCache.getInstance().getStrategy(id));
        }
        // A listener stored in AppsFlyerLib shows attribution tracking was started.
        assertNotNull(conversionListener());
        flush();
        assertEquals(1, mine("OPEN").size());
    }

    @Test
    public void gameActivityReportsForegroundAndBackgroundButAdScreenDoesNot() throws Exception {
        Application app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        GameAdLib.getInstance().setABTest(TAG);
        ActivityController<GameTestSupport.GameActivity> game = GameTestSupport.openGame(app);
        // Pausing and stopping the game gives one BACKGROUND; a ThanksActivity taken through the
        // same life cycle adds neither kind of report, so each count stays at one.
        game.pause().stop();
        Robolectric.buildActivity(ThanksActivity.class).setup().pause().stop();
        flush();
        assertEquals(1, mine("FOREGROUND").size());
        assertEquals(1, mine("BACKGROUND").size());
    }

    @Test
    public void isMainProcessOnlyInProcessNamedAfterPackage() throws Exception {
        Application app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        // Robolectric's default process carries the package name, so this is true.
        assertTrue(GameAdLib.getInstance().isMainProcess(app));

        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", Process.myPid(), null);
        // Replacing the process list with one entry named package plus ":remote" under the same
        // pid makes the check false.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(remote));
        assertFalse(GameAdLib.getInstance().isMainProcess(app));
    }

    @Test
    public void abTagGoesOnLaterReportsPaidUserLosesVideoDestroyUnregisters() throws Exception {
        Application app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        ActivityController<GameTestSupport.GameActivity> game = GameTestSupport.openGame(app);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameAdapter.getInstance().isRewardedVideoAvailable(GameTestSupport.VIDEO);
            }
        });
        // Set only after openGame, so the FOREGROUND report from that open lacks the tag and is
        // not counted below.
        GameAdLib.getInstance().setABTest(TAG);
        GameAdLib.getInstance().setPayingUse(true);
        // The video was available a moment ago; marking the user as paying alone makes it
        // unavailable.
        assertFalse(GameAdapter.getInstance().isRewardedVideoAvailable(GameTestSupport.VIDEO));
        final List<String> events = new ArrayList<>();
        GameAdapter.getInstance().showRewardedVideoAd(new AdShowStatusListener() {
            public void onSuccess(String scene, int serviceId) { events.add("success " + serviceId); }
            public void onFailure(String scene, int serviceId) { events.add("failure " + serviceId); }
            public void onClose(String scene, int serviceId) { events.add("close " + serviceId); }
            public void onRewardedVideoCompleted(String scene, int serviceId) { events.add("reward " + serviceId); }
            public void onExit() { events.add("exit"); }
        }, GameTestSupport.VIDEO);
        // Checked without await: the failure is reported synchronously inside showRewardedVideoAd.
        assertEquals(Collections.singletonList("failure 101"), events);

        game.pause().stop();
        // The BACKGROUND from the stop still counts, while the game activity started after
        // onDestroy yields no FOREGROUND, showing the life-cycle tracking was unregistered.
        GameAdLib.getInstance().onDestroy(app);
        Robolectric.buildActivity(GameTestSupport.GameActivity.class).setup();
        flush();
        assertEquals(1, mine("BACKGROUND").size());
        assertEquals(0, mine("FOREGROUND").size());
    }

    @Test
    public void pushMessagesAndTokensReachListener() throws Exception {
        GameTestSupport.start(new GameTestSupport.RecordingCallback());
        final List<Object> got = new ArrayList<>();
        FCMBaseService service = Robolectric.buildService(FCMBaseService.class).create().get();
        // Sent before any listener is set, so this token never reaches got.
        service.onNewToken("ignored without a listener");
        GameAdLib.getInstance().setFCMServiceListener(new FCMBaseServiceListener() {
            public void onMessageReceived(Map<String, String> data) { got.add(data); }
            public void onNewToken(String token) { got.add(token); }
        });
        Map<String, String> data = Collections.singletonMap("title", "hello");
        service.onMessageReceived(new RemoteMessage(data));
        service.onNewToken("token-1");
        assertEquals(Arrays.<Object>asList(data, "token-1"), got);
    }

    @Test
    public void conversionDataForwardedSavedAndReportedOncePerPayload() throws Exception {
        GameTestSupport.RecordingCallback callback = new GameTestSupport.RecordingCallback();
        Application app = GameTestSupport.start(callback);
        GameTestSupport.openGame(app);
        AppsFlyerConversionListener listener = conversionListener();
        Map<String, String> first = new HashMap<>();
        first.put("media_source", "googleadwords_int");
        first.put("click_id", TAG);
        // The second call passes an equal copy: both are forwarded to callback, but only one
        // attribution report is sent and media_source is saved.
        listener.onInstallConversionDataLoaded(first);
        listener.onInstallConversionDataLoaded(new HashMap<>(first));
        flush();
        assertEquals("googleadwords_int", app.getSharedPreferences("attribution", 0).getString("media_source", null));
        assertEquals(1, attributionReports());

        Map<String, String> second = new HashMap<>();
        second.put("is_fb", "true");
        second.put("click_id", TAG);
        // A payload with is_fb "true" saves "Facebook Ads" as media source and, being a new
        // payload, adds a second report; the failures and app-open calls that follow are forwarded
        // only, leaving the count at two.
        listener.onInstallConversionDataLoaded(second);
        listener.onInstallConversionFailure("no data");
        listener.onAppOpenAttribution(second);
        listener.onAttributionFailure("no link");
        flush();
        assertEquals("Facebook Ads", app.getSharedPreferences("attribution", 0).getString("media_source", null));
        assertEquals(2, attributionReports());
        // The callback sees every call, duplicates included, in the order made.
        assertEquals(Arrays.asList("installData " + first, "installData " + first, "installData " + second,
                "installFailure no data", "appOpen " + second, "attributionFailure no link"), callback.calls);

        // The game opened from a deep link: its parameters and the link, or a failure without any.
        callback.calls.clear();
        // A deep link with a query gives appOpen with the query's parameters plus the whole link
        // under "link"; one without a query gives attributionFailure naming the link.
        Robolectric.buildActivity(GameTestSupport.GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?media_source=spring&campaign=c1"))).setup();
        Robolectric.buildActivity(GameTestSupport.GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open"))).setup();
        Map<String, String> link = new HashMap<>();
        link.put("media_source", "spring");
        link.put("campaign", "c1");
        link.put("link", "game://open?media_source=spring&campaign=c1");
        assertEquals(Arrays.asList("appOpen " + link, "attributionFailure no attribution data in game://open"),
                callback.calls);
    }

    @Test
    public void shareBeforeInitFailsThenChooserResultsAnswerTheCallback() throws Exception {
        GameTestSupport.start(new GameTestSupport.RecordingCallback());
        GameAdapter adapter = GameAdapter.getInstance();
        final List<String> got = new ArrayList<>();
        FacebookShareCallback callback = new FacebookShareCallback() {
            public void onSuccess() { got.add("success"); }
            public void onCancel() { got.add("cancel"); }
            public void onError(String error) { got.add("error " + error); }
        };
        // Sharing before shareInit answers the callback with "error shareInit was not called".
        adapter.shareLinkContent(new FacebookShareLinkContent("https://example.com/game"), callback);
        Activity activity = Robolectric.buildActivity(GameTestSupport.GameActivity.class).setup().get();
        adapter.shareInit(activity);
        adapter.shareLinkContent(new FacebookShareLinkContent("https://example.com/game"), callback);
        // After init, sharing starts a chooser for result whose wrapped send intent carries the
        // URL as EXTRA_TEXT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/game", send.getStringExtra(Intent.EXTRA_TEXT));
        // The chooser's own request code must be passed back; RESULT_OK gives success, and
        // RESULT_CANCELED below gives cancel.
        adapter.shareActivityResult(chooser.requestCode, Activity.RESULT_OK, null);
        adapter.sharePhotoContent(new FacebookSharePhoto(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)), callback);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        adapter.shareActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("error shareInit was not called", "success", "cancel"), got);
    }

    /** Asks the back end for service 101: the answer, or {"error": code}. */
    private static JSONObject strategy() throws Exception {
        final List<JSONObject> answer = new ArrayList<>();
        // Requests strategies for VIDEO only, with false as the second argument.
        AdRequester.getInstance().requestConfig(new AdResponseCallback() {
            public void onResponse(JSONObject response, int requestId) { answer.add(response); }
            public void onError(RequestError error, int requestId) {
                try {
                    // The error code is wrapped in JSON so that callers get one object either way;
                    // a JSONException here fails the test as an AssertionError.
                    answer.add(new JSONObject().put("error", error.getCode()));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }, false, new int[]{GameTestSupport.VIDEO});
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answer.isEmpty();
            }
        });
        return answer.get(0);
    }

    /** Waits until the reports queued so far on the one async thread have been sent. */
    private static void flush() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // Because this task is queued after the reports, its countdown means they have been handed
        // off.
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // Fails the test if the async thread does not reach the task within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** This run's state reports of the type (those carrying TAG). */
    private static List<JSONObject> mine(String eventType) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject report : GameTestSupport.reports("event_type", eventType)) {
            // Matches TAG as a substring of the serialized tags array.
            if (report.getJSONArray("tags").toString().contains(TAG)) {
                found.add(report);
            }
        }
        return found;
    }

    private static int attributionReports() throws Exception {
        int count = 0;
        // Attribution reports have kind "reward"; each counted link must not end with "&", which
        // would mean a stray separator after the last parameter.
        for (JSONObject report : GameTestSupport.reports("kind", "reward")) {
            if (report.optString("link").contains(TAG)) {
                assertFalse(report.optString("link"), report.optString("link").endsWith("&"));
                count++;
            }
        }
        return count;
    }

    private static AppsFlyerConversionListener conversionListener() throws Exception {
        // Reads the listener AppsFlyerLib keeps in a private static field; setAccessible allows
        // the read, and get(null) works because the field is static.
        Field field = AppsFlyerLib.class.getDeclaredField("\u02cb\u0971");
        field.setAccessible(true);
        return (AppsFlyerConversionListener) field.get(null);
    }
}
