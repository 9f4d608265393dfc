/*
 * Calls AdAppAdapter's static entry points directly: loads of the four ad kinds for a good, an
 * empty and an unknown unit, showing and viewing loaded results, and the raw config fetch. One
 * Recorder class serves every load because it takes all four listener interfaces, and it keeps
 * each callback as a string in arrival order so tests can compare whole lists. Waits go through
 * GameTestSupport.await, which runs the main looper between checks, so callbacks posted there only
 * run while a test is waiting.
 */
package com.start.game;

import static com.start.game.GameTestSupport.UNIT;
import static com.start.game.GameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import app.ads.AdEnvironment;
import b.a.ac.AdAppAdapter;
import b.a.ac.AdAppNativeView;
import b.a.ac.AdAppResult;
import b.a.ac.BannerAdListener;
import b.a.ac.InterstitialAdListener;
import b.a.ac.NativeAdListener;
import b.a.ac.VideoAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAppAdapterTest {

    /** Banner [0], interstitial [1], native [2] and video [3] listener in one. */
    static class Recorder implements BannerAdListener, InterstitialAdListener, NativeAdListener, VideoAdListener {
        /**
         * Events in arrival order; tests compare the whole list as text.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The result of the last onAdLoaded, handed on to the show and view calls.
         */
        AdAppResult result;

        public void onAdLoaded(AdAppResult r) { result = r; events.add("loaded"); }
        public void onAdError(String error) { events.add("error " + error); }
        public void onAdClosed(AdAppResult r) { events.add("closed"); }
        public void onAdImpression() { events.add("impression"); }
        public void onAdClicked(AdAppResult r) { events.add("clicked"); }
        public void onRewardedVideoCompleted(AdAppResult r) { events.add("reward"); }
    }

    /**
     * The array order is banner, interstitial, native, video, matching the indices the tests read.
     */
    private static Recorder[] loadAll(Context context, String unit) {
        Recorder[] r = {new Recorder(), new Recorder(), new Recorder(), new Recorder()};
        AdAppAdapter.loadBannerAd(context, unit, r[0]);
        AdAppAdapter.loadInterstitialAd(context, unit, r[1]);
        AdAppAdapter.loadNativeAd(context, unit, r[2]);
        AdAppAdapter.loadVideo(context, unit, r[3]);
        return r;
    }

    /**
     * An empty wanted string means any event at all: awaitEvents(bad, "") returns once each of the
     * four recorders has some event, whatever it is.
     */
    private static void awaitEvents(final Recorder[] recorders, final String... wanted) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Recorder r : recorders) {
                    for (String w : wanted) {
                        // A recorder fails the check when it lacks the wanted event, unless the
                        // wanted event is empty and the recorder already has something.
                        if (!r.events.contains(w) && !(w.isEmpty() && !r.events.isEmpty())) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void directLoadsReportLoadedErrorOrNothing() throws Exception {
        Application app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        Recorder[] ok = loadAll(app, UNIT);
        // The empty unit gets no callback at all, so it cannot be awaited; it is checked only
        // after the good and bad loads have answered.
        Recorder[] empty = loadAll(app, "");
        Recorder[] bad = loadAll(app, "bad-unit");
        awaitEvents(ok, "loaded");
        awaitEvents(bad, "");
        // Each kind's error starts with its own prefix, and the rest of the text is the same for
        // all four.
        assertEquals("[error am_ban|1|1002]", bad[0].events.toString());
        assertEquals("[error am_ins|1|1002]", bad[1].events.toString());
        assertEquals("[error am_adnative|1|1002]", bad[2].events.toString());
        assertEquals("[error am_rvideo|1|1002]", bad[3].events.toString());
        for (Recorder r : empty) {
            assertTrue(r.events.isEmpty());
        }
    }

    @Test
    public void directShowsAndViews() throws Exception {
        Application app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        Recorder[] r = loadAll(app, UNIT);
        awaitEvents(r, "loaded");

        AdAppAdapter.showInterstitial(r[1].result);
        AdAppAdapter.showVideo(r[3].result);
        // Impression and reward are checked once closed has arrived.
        awaitEvents(new Recorder[] {r[1], r[3]}, "closed");
        assertTrue(r[1].events.contains("impression"));
        assertTrue(r[3].events.contains("reward"));

        assertNotNull(AdAppAdapter.getBannerView(r[0].result));
        // The resource ids tell getNativeView which layout to inflate and which views to fill; the
        // headline gets "Ad " followed by the unit.
        AdAppNativeView ids = new AdAppNativeView();
        ids.setLayoutViewResId(R.layout.activity_exit_admob_child);
        ids.setAdHeadlineViewResId(R.id.native_ad_title);
        ids.setAdBodyViewResId(R.id.native_ad_body);
        ids.setAdIconImageResId(R.id.native_ad_icon);
        ids.setAdMediaViewResId(R.id.native_ad_media_container);
        ids.setAdCallToActionViewResId(R.id.native_ad_call_to_action);
        TextView title = AdAppAdapter.getNativeView(r[2].result, ids).findViewById(R.id.native_ad_title);
        assertEquals("Ad " + UNIT, title.getText().toString());

        // Null and wrong-type results give no view and show nothing.
        assertNull(AdAppAdapter.getBannerView(r[1].result));
        assertNull(AdAppAdapter.getNativeView(null, ids));
        assertNull(AdAppAdapter.getNativeView(r[0].result, ids));
        // Counts events before the mismatched and null show calls; the count is unchanged
        // afterwards only if none of them reached a listener.
        int before = r[1].events.size() + r[3].events.size();
        AdAppAdapter.showInterstitial(r[3].result);
        AdAppAdapter.showVideo(r[1].result);
        AdAppAdapter.showInterstitial(null);
        // Runs anything those calls posted to the main looper before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, r[1].events.size() + r[3].events.size());
    }

    @Test
    public void rawConfigAnswersJsonOrError() throws Exception {
        GameTestSupport.start(new GameTestSupport.RecordingCallback());
        final List<Object> answers = new ArrayList<>();
        AdAppAdapter.LoadCallback callback = new AdAppAdapter.LoadCallback() {
            public void onResponse(JSONObject response) { answers.add(response); }
            public void onError(String errorDetail) { answers.add(errorDetail); }
        };
        // The JSON answer holds a key named after the requested service number.
        AdAppAdapter.getToolAction(callback, true, 201);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 1;
            }
        });
        assertTrue(((JSONObject) answers.get(0)).has("service_201"));

        // A wrong app key makes the same call answer through onError with the error text instead
        // of JSON.
        AdEnvironment.setAppKey("wrong");
        AdAppAdapter.getToolAction(callback, true, 201);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 2;
            }
        });
        assertEquals("wrong App-Key or Secret", answers.get(1));
    }
}
