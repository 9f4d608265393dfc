/*
 * Tests the app guide popup of GameAdapter and the score and feedback guides of GuideAdapter on a
 * Robolectric activity. Each test starts the library and builds a fresh GameActivity; the popup is
 * found by scanning the views the shadow window manager holds, and started intents are read from
 * the shadow application in the order they were started. Packages installed through the shadow
 * package manager steer which games the guide shows and whether links open in the store app or the
 * browser.
 */
package com.start.game;

import static com.start.game.GameTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.GuideView;
import app.ads.ScoreGuideActivity;
import b.a.ac.GameAdapter;
import b.a.ac.GuideAdapter;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Both are rebuilt before each test by setUp.
     */
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        activity = Robolectric.buildActivity(GameTestSupport.GameActivity.class).setup().get();
    }

    /**
     * Marks a package as installed, which the guide reads both for its game list and to decide
     * whether the store app is present.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The guide view in the activity's window manager, or null. */
    private GuideView guide() {
        // The shadow window manager lists every view added to the activity's window, the popup
        // among them.
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(activity.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof GuideView) {
                return (GuideView) view;
            }
        }
        return null;
    }

    /** Shows the guide and waits for the game it shows. */
    private GuideView show(final String name) throws Exception {
        // The int overload gives the popup position; the await then waits until the popup shows
        // the named game, since games can change as the guide rotates.
        GameAdapter.getInstance().showAppGuide(activity, 10, 20);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return guide() != null && name.equals(((TextView) guide().findViewById(R.id.tv_app_name)).getText().toString());
            }
        });
        return guide();
    }

    private Intent awaitStarted() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity removes the intent, so the next call sees the one after it,
        // whereas peek leaves it in place.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appGuideRotatesUninstalledGamesOpensStoreOrBrowserAndHides() throws Exception {
        // With com.example.two installed, the guide passes over it: the shows below give One, then
        // Three, then Four.
        install("com.example.two");
        final GuideView first = show("Example One");
        // Waits for the cover image to be set before clicking.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) first.findViewById(R.id.iv_cover)).getDrawable() != null;
            }
        });
        first.performClick();
        // With no store app installed, the click opens the web store link with the game's id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one", shadowOf(app).getNextStartedActivity().getDataString());

        // Once the store package is installed, clicks send a VIEW intent with a market link aimed
        // at that package.
        install("com.android.vending");
        show("Example Three").performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.three", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // A plain web link (no "id=") is a game that is not installed, and opens in the browser.
        show("Example Four").performClick();
        assertEquals("https://www.example.com/games/four", shadowOf(app).getNextStartedActivity().getDataString());

        // hideAppGuide removes the popup at once, so no await is needed before checking.
        show("Example One");
        GameAdapter.getInstance().hideAppGuide();
        assertNull(guide());
    }

    @Test
    public void appGuidePercentOverloadPlacesByScreenShares() throws Exception {
        // The float overload takes fractions of the screen instead of positions.
        GameAdapter.getInstance().showAppGuide(activity, 0.25f, 0.5f);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return guide() != null;
            }
        });
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) guide().getLayoutParams();
        // The fractions reach GuidePopupManager.show in the order given (its percentX, percentY).
        assertEquals(0.25f, params.horizontalMargin, 0.01f);
        assertEquals(0.5f, params.verticalMargin, 0.01f);
        // The size shares are fractions of the display: a share of 0.5 on a 480-pixel-wide display
        // must give a width of 240 within one pixel.
        float[] share = GameAdapter.getInstance().getAppGuideSizePercent();
        assertEquals(share[0] * app.getResources().getDisplayMetrics().widthPixels, params.width, 1);
        assertEquals(share[1] * app.getResources().getDisplayMetrics().heightPixels, params.height, 1);
    }

    @Test
    public void feedbackEmailGoesToTheServiceAddressWithVersionedSubject() throws Exception {
        // seedEmail starts a send intent directly, read back with awaitStarted.
        GuideAdapter.seedEmail(activity);
        Intent mail = awaitStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@localhost"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject joins the package name, version name and version code.
        assertEquals("User feedback from the com.start.game_V1.0_VC1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void scoreGuideShowsServiceTextsAndItsButtonsOpenStoreAndMail() throws Exception {
        // showScoreGuide only starts ScoreGuideActivity; Robolectric does not launch it, so it is
        // built here from the captured intent.
        GuideAdapter.showScoreGuide(activity);
        Intent intent = awaitStarted();
        assertEquals(ScoreGuideActivity.class.getName(), intent.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(ScoreGuideActivity.class, intent).setup().get();
        // Ids and texts are paired by index.
        int[] ids = {R.id.tv_guide_title, R.id.tv_praise_guide, R.id.btn_praise, R.id.tv_feedback_guide, R.id.btn_feedback};
        String[] texts = {"Enjoying the game?", "Give us five stars on the store.", "Rate now",
                "Tell us what we can do better.", "Send feedback"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) guide.findViewById(ids[i])).getText().toString());
        }
        // Praise opens the store details for this app's own package; feedback then sends mail to
        // the same address as seedEmail.
        guide.findViewById(R.id.btn_praise).performClick();
        assertEquals("market://details?id=com.start.game", shadowOf(app).getNextStartedActivity().getDataString());
        guide.findViewById(R.id.btn_feedback).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@localhost"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
