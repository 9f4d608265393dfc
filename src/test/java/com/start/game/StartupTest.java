package com.start.game;

import static com.start.game.GameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ads.AdUnitCache;
import b.a.ac.AdShowStatusListener;
import b.a.ac.GameAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void smoke() throws Exception {
        Application app = GameTestSupport.start(new GameTestSupport.RecordingCallback());
        GameTestSupport.openGame(app);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdUnitCache.getInstance().getAd("ca-app-pub-3940000000000000/1000000101") != null;
            }
        });
        final List<String> events = new ArrayList<>();
        GameAdapter.getInstance().showRewardedVideoAd(new AdShowStatusListener() {
            public void onSuccess(String scene, int serviceId) { events.add("success " + serviceId); }
            public void onFailure(String scene, int serviceId) { events.add("failure " + serviceId); }
            public void onClose(String scene, int serviceId) { events.add("close " + serviceId); }
            public void onRewardedVideoCompleted(String scene, int serviceId) { events.add("reward " + serviceId); }
            public void onExit() { events.add("exit"); }
        }, 101);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("close 101");
            }
        });
        System.out.println(events);
        System.out.println(GameTestSupport.reports("kind", "state"));
        assertTrue(events.contains("reward 101"));
    }
}
