/*
 * Process-wide holder for what the game passed at startup. It also wires up the library in a fixed
 * order. init stores the application, the config, the conversion callback and the signature flag.
 * It derives debug mode, then sets up AdRequester, initializes AdStatistics and fetches its
 * config, initializes ShareManager, and registers lifecycle callbacks. Other parts read back the
 * shared state, such as PurchaseVerificationTask with isVerifySignature and ThanksActivity with
 * getContext. onDestroy undoes the registration that init made.
 */
package com.start.game;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import app.ads.AdFacade;
import app.ads.AdRequester;
import app.ads.AdStatistics;
import app.ads.DeviceIdUtils;
import app.ads.LifecycleProviderHolder;
import app.ads.Logger;
import app.ads.ShareManager;
import b.a.ac.AdKeyConfig;
import b.a.ac.FCMBaseServiceListener;
import b.a.ac.GameAdCallback;

import java.util.List;

/**
 * Holds what the game gave to GameAdLib.init and starts the library's parts in order.
 */
public class AppContext {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile AppContext instance;
    private Application application;
    private AdKeyConfig config;
    private GameAdCallback conversionListener;
    private FCMBaseServiceListener fcmServiceListener;
    private boolean debug;
    private boolean paidUser;
    private boolean verifySignature;

    /**
     * The lock is taken only while no instance exists, and the second null check stops two racing
     * threads from each creating one.
     */
    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    /**
     * The application is kept first, since AdRequester reads the context when it is created. Debug
     * mode follows the app's debuggable flag.
     */
    public void init(Application app, AdKeyConfig config, GameAdCallback callback, boolean isVerifySignature) {
        this.application = app;
        this.config = config;
        this.conversionListener = callback;
        this.verifySignature = isVerifySignature;
        // Only the debuggable bit is tested. For example, a release build without that flag turns
        // debug logging and debug requests off.
        this.debug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.debugEnabled = debug;
        // The server secret comes from app resources. AdRequester is set up before statistics, and
        // both use the same app key.
        AdRequester.getInstance().setup(config.getAppKey(), config.getEntranceId(), config.getAppKey(), app.getString(R.string.ad_server_secret));
        AdRequester.getInstance().setDebug(debug);
        AdStatistics.getInstance().init(app, config.getAppKey(), DeviceIdUtils.getAndroidId(app), app.getPackageName(), debug);
        // fetchConfig is called only after init has given AdStatistics its key and device id.
        AdStatistics.getInstance().fetchConfig();
        ShareManager.getInstance().init();
        // onDestroy unregisters this, so the two calls come in pairs.
        LifecycleProviderHolder.getRegistrar().register(app);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Before init this returns null, so callers such as ThanksActivity.launch need init to have
     * run.
     */
    public Context getContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public AdKeyConfig getConfig() {
        return config;
    }

    public GameAdCallback getConversionListener() {
        return conversionListener;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * This is false until setPayingUse is called. Show strategies with ad_paid 1 refuse ads while
     * it is true.
     */
    public boolean isPaidUser() {
        return paidUser;
    }

    public void setPayingUse(boolean isPurchase) {
        this.paidUser = isPurchase;
    }

    /**
     * When false, PurchaseVerificationTask passes every purchase without asking the back end.
     */
    public boolean isVerifySignature() {
        return verifySignature;
    }

    /**
     * The main process is the one named after the package.
     */
    public boolean isMainProcess(Application application) {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // This returns false when the system gives no process list or when this pid is not in it.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return application.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }

    /**
     * The tag goes along with every later report.
     */
    public void setABTest(String testInfo) {
        AdFacade.getInstance().addTag(testInfo);
    }

    public void setFCMServiceListener(FCMBaseServiceListener listener) {
        this.fcmServiceListener = listener;
    }

    public FCMBaseServiceListener getFCMServiceListener() {
        return fcmServiceListener;
    }

    public void onDestroy(Application app) {
        LifecycleProviderHolder.getRegistrar().unregister(app);
    }
}
