/*
 * Robolectric tests that drive each scene-ad entry point of the GameAdapter singleton and check
 * what the game sees. The entry points are treasure box, transition, native transition, rewarded
 * video, pause, exit, exit interstitial, banner and the preload callback. Each test starts the app
 * in setUp, opens the game with open and waits until the ads of the services it uses sit in
 * AdUnitCache, then calls a show method. The shared listener appends "kind serviceId" strings to
 * events, which tests either poll for or compare whole to pin order. Library work is asynchronous,
 * so most checks poll through await rather than assert at once.
 */
package com.start.game;

import static com.start.game.GameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdMobLoadingActivity;
import app.ads.AdUnitCache;
import app.ads.ExitNativeAdActivity;
import app.ads.NativeAdActivity;
import app.ads.ThanksActivity;
import b.a.ac.AdPreloadCallback;
import b.a.ac.AdShowStatusListener;
import b.a.ac.AlarmListener;
import b.a.ac.GameAdapter;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class SceneAdTest {

    /**
     * Filled only by listener below, as strings such as "success 101" or "close 103"; tests that
     * compare it whole with assertEquals rely on the callbacks arriving in that order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One listener serves every show in a test, so events holds the whole test's history; onExit
     * carries no service id and is recorded as plain "exit".
     */
    private final AdShowStatusListener listener = new AdShowStatusListener() {
        public void onSuccess(String scene, int serviceId) { events.add("success " + serviceId); }
        public void onFailure(String scene, int serviceId) { events.add("failure " + serviceId); }
        public void onClose(String scene, int serviceId) { events.add("close " + serviceId); }
        public void onRewardedVideoCompleted(String scene, int serviceId) { events.add("reward " + serviceId); }
        public void onExit() { events.add("exit"); }
    };
    private GameAdapter game;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a freshly started application with a recording callback, and the
        // adapter singleton is fetched only after that start.
        app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        game = GameAdapter.getInstance();
    }

    /**
     * Builds the unit id that the test data pairs with a service: unit(101) gives
     * "ca-app-pub-3940000000000000/1000000101". Ads are cached under this string, and a native
     * ad's headline is expected to read "Ad " followed by it.
     */
    private static String unit(int serviceId) {
        return "ca-app-pub-3940000000000000/1000000" + serviceId;
    }

    /** Opens the game and waits until the scene ads of the given services are cached. */
    private Activity open(int... serviceIds) throws Exception {
        // get() yields the created game activity; each listed id is then polled in AdUnitCache, so
        // a show call made afterwards finds its ad already loaded. With no ids, as in the preload
        // test, only the game is opened.
        Activity activity = GameTestSupport.openGame(app).get();
        for (int id : serviceIds) {
            String unit = unit(id);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AdUnitCache.getInstance().getAd(unit) != null;
                }
            });
        }
        return activity;
    }

    private void awaitEvents(String... expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks presence only, not order or count, so earlier or extra events never fail
                // it; exact sequences are asserted separately with assertEquals.
                return events.containsAll(Arrays.asList(expected));
            }
        });
    }

    /** True once the library has started a screen. */
    private Callable<Boolean> screenStarted() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the intent queued so the test can take it with
                // getNextStartedActivity; taking it consumes it, so the next
                // await(screenStarted()) waits for a new start.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        };
    }

    @Test
    public void treasureBoxAlarmCallsTimeUpAndShowRearmsIt() throws Exception {
        open(GameTestSupport.BOX);
        // A box scene switched off on the back end is refused, though its unit's ad is cached.
        game.showTreasureBox(listener, GameTestSupport.BOX_OFF);
        // The refused show reports failure for 109, the id of BOX_OFF.
        awaitEvents("failure 109");
        List<Integer> timeUps = new CopyOnWriteArrayList<>();
        // initTreasureBox schedules an alarm; the window (50000, 60000] ms accepts about one
        // minute less the time spent between scheduling and reading the clock.
        game.initTreasureBox(new AlarmListener() {
            public void timeUp(int serviceId) { timeUps.add(serviceId); }
        }, GameTestSupport.BOX);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm first = shadowOf(alarms).getNextScheduledAlarm();
        long delay = first.triggerAtTime - System.currentTimeMillis();
        assertTrue("first show after 1 min: " + delay, delay > 50000 && delay <= 60000);

        // Sending the PendingIntent fires the alarm at once, so the test need not wait the minute;
        // the library answers with timeUp for BOX.
        first.operation.send();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timeUps.contains(GameTestSupport.BOX);
            }
        });
        assertTrue(game.isTreasureBoxAvailable(GameTestSupport.BOX));
        game.showTreasureBox(listener, GameTestSupport.BOX);
        awaitEvents("success 102", "reward 102", "close 102");
        // After a completed show the alarm is set again, now about two minutes out: delay must
        // fall in (110000, 120000] ms.
        ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        delay = next.triggerAtTime - System.currentTimeMillis();
        assertTrue("rearmed after 2 min: " + delay, delay > 110000 && delay <= 120000);
    }

    @Test
    public void transitionAdShowsThenCooldownRejectsTheNext() throws Exception {
        open(GameTestSupport.TRANSITION);
        game.showTransitionsAd(listener, GameTestSupport.TRANSITION);
        awaitEvents("success 103", "close 103");
        // Called right after the first show closed, this second show is refused and reports
        // failure 103.
        game.showTransitionsAd(listener, GameTestSupport.TRANSITION);
        awaitEvents("failure 103");
        // Whole-list equality pins both the order and that no further events arrived.
        assertEquals(Arrays.asList("success 103", "close 103", "failure 103"), events);
    }

    @Test
    public void nativeTransitionShowsItsScreenAndCloseReachesTheScene() throws Exception {
        open(GameTestSupport.TRANSITION_NATIVE);
        game.showTransitionsAd(listener, GameTestSupport.TRANSITION_NATIVE);
        await(screenStarted());
        // setup() runs create, start and resume on the started intent, so the screen's layout with
        // the ad's title is built before it is read.
        Activity screen = Robolectric.buildActivity(NativeAdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView headline = screen.findViewById(R.id.native_ad_title);
        assertEquals("Ad " + unit(GameTestSupport.TRANSITION_NATIVE), headline.getText().toString());
        // The close click reports success and close for 108 and finishes the native screen.
        screen.findViewById(R.id.btn_close).performClick();
        awaitEvents("success 108", "close 108");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rewardedVideoShowsAndMissingStrategyFails() throws Exception {
        open(GameTestSupport.VIDEO);
        assertTrue(game.isRewardedVideoAvailable(GameTestSupport.VIDEO));
        game.showRewardedVideoAd(listener, GameTestSupport.VIDEO);
        awaitEvents("success 101", "reward 101", "close 101");
        // 999 is no configured service, so the show reports failure 999 instead of showing
        // anything.
        game.showRewardedVideoAd(listener, 999);
        awaitEvents("failure 999");
    }

    @Test
    public void pauseAdAddsNativeViewAndHideRemovesIt() throws Exception {
        Activity activity = open(GameTestSupport.PAUSE);
        // The pause ad is added as a view inside the game activity; both its appearance and its
        // removal after hidePauseAd are polled because they happen asynchronously.
        game.showPauseAd(GameTestSupport.PAUSE, activity);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.native_ad_title) != null;
            }
        });
        TextView headline = activity.findViewById(R.id.native_ad_title);
        assertEquals("Ad " + unit(GameTestSupport.PAUSE), headline.getText().toString());
        game.hidePauseAd();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.native_ad_title) == null;
            }
        });
    }

    @Test
    public void exitAdOpensExitScreenWithAdAndExitTellsGame() throws Exception {
        open(GameTestSupport.EXIT);
        game.showExitAd(listener, GameTestSupport.EXIT);
        await(screenStarted());
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity exit = Robolectric.buildActivity(ExitNativeAdActivity.class, intent).setup().get();
        TextView headline = exit.findViewById(R.id.native_ad_title);
        assertEquals("Ad " + unit(GameTestSupport.EXIT), headline.getText().toString());
        // events is compared right after the click with no await, so success 104 must already be
        // recorded and exit must be delivered within the click.
        exit.findViewById(R.id.btn_exit).performClick();
        assertEquals(Arrays.asList("success 104", "exit"), events);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitInterstitialShowsAfterLoadingScreenAndItsCloseThanks() throws Exception {
        open(GameTestSupport.EXIT_INTERSTITIAL);
        game.showExitAd(listener, GameTestSupport.EXIT_INTERSTITIAL);
        await(screenStarted());
        // Setting up the exit screen leads to the next start, AdMobLoadingActivity; each
        // getNextStartedActivity consumes its intent so the following await waits for a new
        // screen.
        Robolectric.buildActivity(ExitNativeAdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(screenStarted());
        assertEquals(AdMobLoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        awaitEvents("success 107", "close 107");
        // After the interstitial's close the library starts ThanksActivity.
        await(screenStarted());
        assertEquals(ThanksActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerAdAddedAtXyAndHideRemovesIt() throws Exception {
        Activity activity = open(GameTestSupport.BANNER);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // x and y become the AdView's left and top margins: 10 and 20 here. The content frame must
        // hold no other child, since the wait expects exactly one.
        game.showBannerAd(GameTestSupport.BANNER, 10, 20, activity);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content.getChildCount() == 1;
            }
        });
        assertTrue(content.getChildAt(0) instanceof AdView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        game.hideBannerAd();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content.getChildCount() == 0;
            }
        });
    }

    @Test
    public void preloadCallbackToldPerSceneService() throws Exception {
        List<Integer> preloaded = new ArrayList<>();
        game.setAdPreloadCallback(new AdPreloadCallback() {
            public void onAdPreloaded(int serviceId) { preloaded.add(serviceId); }
            // Failures are stored as negated ids, so a failure of 103 adds -103; the wait counts
            // failures too, but containsAll of 101 to 106 passes only when all six loaded.
            public void onAdPreloadFailed(int serviceId, String error) { preloaded.add(-serviceId); }
        });
        // The callback is set before the game opens so that it sees the preloads the open starts.
        open();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preloaded.size() >= 6;
            }
        });
        assertTrue(preloaded.toString(), preloaded.containsAll(Arrays.asList(101, 102, 103, 104, 105, 106)));
    }
}
