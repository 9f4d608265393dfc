package app.ads;

import android.app.Activity;

import b.a.ac.AdShowStatusListener;
import b.a.ac.AlarmListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each GameAdapter scene call to its controller: treasure boxes (one slot per service id),
 * transitions, rewarded video, exit, and the pause and banner scenes.
 */
public class AdDisplayManager {

    private static volatile AdDisplayManager instance;

    private final Map<Integer, BoxAdController> slots = new HashMap<>();
    private PauseSceneListener pauseScene;
    private BannerSceneListener bannerScene;

    public static AdDisplayManager getInstance() {
        if (instance == null) {
            synchronized (AdDisplayManager.class) {
                if (instance == null) {
                    instance = new AdDisplayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the listener to the box slot of each id.
     */
    public void initTreasureBox(AlarmListener listener, int... serviceIds) {
        for (int serviceId : serviceIds) {
            getSlot(serviceId).bindListener(listener, serviceId);
        }
    }

    /**
     * The box slot of the id, created on first use. The alarm calls this off the main thread.
     */
    public synchronized BoxAdController getSlot(int serviceId) {
        BoxAdController slot = slots.get(serviceId);
        if (slot == null) {
            slot = new BoxAdController();
            slots.put(serviceId, slot);
        }
        return slot;
    }

    public boolean isTreasureBoxAvailable(int serviceId) {
        return getSlot(serviceId).isAdReady(serviceId);
    }

    public void showTreasureBox(AdShowStatusListener listener, int serviceId) {
        getSlot(serviceId).showAd(listener, serviceId);
    }

    public void showTransitionsAd(AdShowStatusListener listener, int serviceId) {
        TransitionAdController.getInstance().showAd(listener, serviceId);
    }

    public boolean isRewardedVideoAvailable(int serviceId) {
        return VideoAdController.getInstance().isAdReady(serviceId);
    }

    public void showRewardedVideoAd(AdShowStatusListener listener, int serviceId) {
        VideoAdController.getInstance().showAd(listener, serviceId);
    }

    public void showExitAd(AdShowStatusListener listener, int serviceId) {
        ExitAdController.getInstance().showAd(listener, serviceId);
    }

    /**
     * Starts the pause scene in the activity. A pause scene still showing is released first.
     */
    public void showPauseAd(int serviceId, Activity activity) {
        hidePauseAd();
        pauseScene = new PauseSceneListener();
        pauseScene.initialize(serviceId, activity);
    }

    public void hidePauseAd() {
        if (pauseScene != null) {
            pauseScene.release();
            pauseScene = null;
        }
    }

    /**
     * Starts the banner scene at x, y px in the activity. A banner still showing is released
     * first.
     */
    public void showBannerAd(int serviceId, int x, int y, Activity activity) {
        hideBannerAd();
        bannerScene = new BannerSceneListener(x, y);
        bannerScene.initialize(serviceId, activity);
    }

    public void hideBannerAd() {
        if (bannerScene != null) {
            bannerScene.release();
            bannerScene = null;
        }
    }
}
