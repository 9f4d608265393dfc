/*
 * Checks that AdStatistics sends every report until a service config has arrived, then holds back
 * the stages that config excludes, and that strategy requests that come back empty or fail send
 * stage-0 reports. Each test starts the library through GameTestSupport and then reads the reports
 * the back end kept. A run tag from System.nanoTime keeps this run's reports apart from any others
 * the back end holds.
 */
package app.ads;

import static com.start.game.GameTestSupport.await;
import static com.start.game.GameTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.start.game.GameTestSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** Waits for a report the back end kept, without running the main looper. */
    private static JSONObject awaitReport(String key, String value) throws Exception {
        // Polls up to 500 times, 20 ms apart, so it gives up after about ten seconds; because the
        // main looper is never idled here, a config answer posted to it stays pending while this
        // waits.
        for (int i = 0; i < 500; i++) {
            List<JSONObject> found = reports(key, value);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no report with " + key + " " + value);
    }

    @Test
    public void serviceConfigHoldsBackExcludedStages() throws Exception {
        GameTestSupport.start(new GameTestSupport.RecordingCallback());
        final AdStatistics stats = AdStatistics.getInstance();
        // Every report key used below starts with this tag, so a value matches only reports sent
        // by this test.
        String run = "stats-" + System.nanoTime();
        // fetchConfig's answer waits on the main looper: until it runs, every stage goes out.
        stats.reportLoader(run + "-early", 1);
        // Stage 7 gets through before any config exists, and the null check after it shows the
        // config answer has still not been applied.
        assertEquals(7, awaitReport("ad_format", run + "-early").getInt("stage"));
        assertNull(stats.getConfig());

        // Unlike awaitReport, await idles the main looper on each round, which lets the pending
        // fetchConfig answer land.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stats.getConfig() != null;
            }
        });
        stats.reportLoader(run + "-late", 1);
        stats.reportPriority(1, 0, "", "", run + "-priority", "", "", "");
        stats.reportShow(run + "-show", "", "", "", "", "", "");
        // One worker thread sends in order: once the show is in, the loader was decided.
        assertEquals(3, awaitReport("placement", run + "-show").getInt("stage"));
        assertEquals(5, awaitReport("ad_format", run + "-priority").getInt("stage"));
        // Checked once with no polling, which holds only because the show report, sent after it on
        // the same worker, is already in.
        assertTrue(reports("ad_format", run + "-late").isEmpty());
    }

    @Test
    public void emptyOrFailedStrategyGivesNullAndReports() throws Exception {
        GameTestSupport.start(new GameTestSupport.RecordingCallback());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdStatistics.getInstance().getConfig() != null;
            }
        });
        // Service 201 holds STRATEGY (stage 0) reports back; forget it as before its answer.
        Field config = AdStatistics.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(AdStatistics.getInstance(), null);

        // Each onConfigLoaded call adds one entry, null included, so the list's size counts
        // answers.
        final List<ArrayList<ServiceConfig>> loaded = new ArrayList<>();
        AdRequester.ConfigCallback callback = new AdRequester.ConfigCallback() {
            @Override
            public void onConfigLoaded(ArrayList<ServiceConfig> list) {
                loaded.add(list);
            }
        };
        // The back end holds no service 999: an answer without services.
        AdRequester.getInstance().requestTabs(callback, 999);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.size() == 1;
            }
        });
        assertNull(loaded.get(0));
        // The empty answer is reported with the scene_id text shown and stage 0.
        assertEquals(0, awaitReport("scene_id", "Strategy Empty").getInt("stage"));

        // A wrong secret: 401, one failure report per requested type.
        AdEnvironment.setSecret("wrong");
        AdRequester.getInstance().requestTabs(callback, 997, 998);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.size() == 2;
            }
        });
        assertNull(loaded.get(1));
        // reports compares values as text, so the type number 997 matches an ad_format of "997".
        for (String type : new String[] {"997", "998"}) {
            JSONObject report = awaitReport("ad_format", type);
            assertEquals(0, report.getInt("stage"));
            assertEquals("wrong App-Key or Secret", report.getString("scene_id"));
        }
    }
}
