/*
 * Robolectric tests for AdShowChecker's rules, run against configs parsed from small JSON strings.
 * The chance helper asks for a verdict and then always records the show, so each call advances
 * that service's count whether it passed or not. The first test walks the rules in order: switch,
 * paid user, first-show count and interval. It also shows that counts are kept per service id. The
 * second test checks that the transition cooldown depends on the last recorded show of the same
 * service and on game_intervaltime being set.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.TabConfigs.TabConfig;
import b.a.ac.GameAdLib;

import com.start.game.GameTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdShowCheckerTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a freshly started game test setup.
        GameTestSupport.start(new GameTestSupport.RecordingCallback());
    }

    /**
     * This wraps the fields in a one-element configs array. For example, "\"game_switch\":0"
     * becomes {"configs":[{"game_switch":0}]}, which is parsed as service 1, and the first config
     * is returned.
     */
    private static TabConfig tab(String fields) {
        String json = "{\"configs\":[{" + fields + "}]}";
        return ServiceConfig.parse(1, json, TabConfigs.class).getFirstConfig();
    }

    /** The reason of one chance of the service ("" when it passes), then the chance is recorded. */
    private static String chance(TabConfig config, int serviceId) {
        String reason = AdShowChecker.checkShowStrategy(config, "scene", serviceId).getMessage();
        AdShowChecker.recordShow(serviceId);
        return reason;
    }

    @Test
    public void showStrategyRulesInOrder() {
        // With the switch off, the very first check refuses, whatever the rest of the config says.
        assertEquals("ad_switch", chance(tab("\"game_switch\":0,\"ad_paid\":0"), 1));

        GameAdLib.getInstance().setPayingUse(true);
        // ad_paid 1 refuses a paid user. The next call, for the same service with ad_paid 0,
        // passes.
        assertEquals("ad_paid", chance(tab("\"game_switch\":1,\"ad_paid\":1"), 2));
        assertEquals("", chance(tab("\"game_switch\":1,\"ad_paid\":0"), 2));
        // The paid flag is reset so the ad_paid 1 config below is judged only on counts.
        GameAdLib.getInstance().setPayingUse(false);

        // First show count 3, then every 2nd chance: chances 3, 5 and 7 pass.
        TabConfig rhythm = tab("\"game_switch\":1,\"ad_paid\":1,\"game_firstshow\":3,\"game_interval\":2");
        String[] expected = {"game_firstshow", "game_firstshow", "", "game_interval", "", "game_interval", ""};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("chance " + (i + 1), expected[i], chance(rhythm, 3));
        }
        // Counts are kept per service: another service starts over.
        assertEquals("game_firstshow", chance(rhythm, 4));
    }

    @Test
    public void transitionCooldownFollowsTheLastShowOfTheService() {
        TabConfig config = tab("\"game_switch\":1,\"game_intervaltime\":30");
        // Before any recorded show, no service is in cooldown.
        assertFalse(AdShowChecker.isInTransitionCooldown(config, "scene", 5));

        AdEntry shown = new InterstitialAdEntry();
        shown.setServiceId(5);
        AdShowChecker.recordTransitionShow(shown);
        assertTrue(AdShowChecker.isInTransitionCooldown(config, "scene", 5));
        // A show of service 5 does not put service 6 into cooldown.
        assertFalse(AdShowChecker.isInTransitionCooldown(config, "scene", 6));
        // Without game_intervaltime, even service 5 is not held back.
        assertFalse(AdShowChecker.isInTransitionCooldown(tab("\"game_switch\":1"), "scene", 5));
    }
}
