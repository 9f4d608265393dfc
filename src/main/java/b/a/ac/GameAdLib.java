/*
 * Singleton front door of the library that holds no state of its own. Every call forwards to the
 * AppContext singleton, which receives the application, the AdKeyConfig and the callback at init.
 */
package b.a.ac;

import android.app.Application;

import com.start.game.AppContext;

/**
 * Library entrance
 */
public class GameAdLib {
    /**
     * volatile plus the second null check inside the lock make lazy creation yield exactly one
     * instance, even when threads race on first use.
     */
    private static volatile GameAdLib instance = null;

    public static GameAdLib getInstance() {
        if (instance == null) {
            synchronized (GameAdLib.class) {
                if (instance == null) {
                    instance = new GameAdLib();
                }
            }
        }
        return instance;
    }

    /**
     * Initializing the SDK
     *
     * @param config Configuration items:{@link AdKeyConfig}
     */
    public void init(Application app, AdKeyConfig config, GameAdCallback callback) {
        // The three-argument form is the four-argument form with isVerifySignature set to false.
        AppContext.getInstance().init(app, config, callback, false);
    }

    public void init(Application app, AdKeyConfig config, GameAdCallback callback, boolean isVerifySignature) {
        AppContext.getInstance().init(app, config, callback, isVerifySignature);
    }

    /**
     * @return whether the current process is the main process
     */
    public boolean isMainProcess(Application application) {
        return AppContext.getInstance().isMainProcess(application);
    }

    public void setABTest(String testInfo) {
        AppContext.getInstance().setABTest(testInfo);
    }

    public void onDestroy(Application app) {
        AppContext.getInstance().onDestroy(app);
    }

    public void setFCMServiceListener(FCMBaseServiceListener mListener) {
        AppContext.getInstance().setFCMServiceListener(mListener);
    }

    public void setPayingUse(boolean isPurchase) {
        AppContext.getInstance().setPayingUse(isPurchase);
    }
}
