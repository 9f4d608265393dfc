/*
 * Listens to every activity lifecycle event, keeps ActivityStack in step and forwards each event
 * to that stack's listeners. Foreground and background go to AdStatistics only when two things
 * hold: the activity crossing the boundary has an affinity matching neither task-name resource,
 * and the stack holds only activities whose affinity does match one. The first created activity
 * initialises AdContext. The first creation of the launcher activity starts ad preloading,
 * attribution tracking and the app-open report, each once per tracker instance.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.adapi.BusinessThreadExecutorProxy;

import com.appsflyer.AppsFlyerLib;
import com.start.game.AppContext;
import com.start.game.R;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  /**
   * Set by the first onActivityCreated so AdContext is initialised once, with that activity.
   */
  private boolean firstActivityHandled;
  /**
   * Guards the launcher-only startup work, so a second creation of the launcher activity, e.g.
   * after rotation, skips it.
   */
  private boolean appOpened;
  /**
   * Start time of the last foreground report, sent as the first value of the background report; it
   * stays 0 until a foreground report happens.
   */
  private long foregroundTime;

  @Override
  public void onActivityStarted(Activity activity) {
    // Checked before pushActivity, so the stack still lacks this activity; with an empty stack
    // isOnlyAppTasks is true and the first qualifying start counts as foreground.
    if (ActivityStack.getInstance().isOnlyAppTasks()) {
      if (!activity.getString(R.string.task_name).equals(AppInfo.getTaskAffinity(activity))
          && !activity.getString(R.string.task_name_single).equals(AppInfo.getTaskAffinity(activity))) {
        foregroundTime = System.currentTimeMillis();
        AdStatistics.getInstance().reportForeground();
        Logger.log("app is foreground");
      }
    }
    ActivityStack.getInstance().pushActivity(activity);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (AppContext.getInstance().isDebug()) {
      String taskAffinity = AppInfo.getTaskAffinity(activity);
      if (TextUtils.isEmpty(taskAffinity)) {
        Logger.warn("taskAffinity is null,please delete code : android:taskAffinity=\"\"");
      }
      Logger.log("onActivityCreated:name = " + activity.getComponentName().getClassName() + ",TaskAffinity = " + taskAffinity + "," +
          "Flags = 0x" + Integer.toHexString(activity.getIntent().getFlags()));
    }
    // An affinity matching neither task name marks the stack as task root; nothing in this method
    // sets the flag back to false.
    if (!activity.getString(R.string.task_name).equals(AppInfo.getTaskAffinity(activity))
        && !activity.getString(R.string.task_name_single).equals(AppInfo.getTaskAffinity(activity))) {
      ActivityStack.getInstance().setTaskRoot(true);
    }
    if (!firstActivityHandled) {
      firstActivityHandled = true;
      AdContext.getInstance().init(activity);
    }
    if (AppContext.getInstance().getApplication() != null && activity.getClass().getName().equals(AppInfo.getLauncherActivityName(activity, activity.getPackageName()))) {
      if (!appOpened) {
        appOpened = true;
        // 启动后在主线程预加载广告
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            AdPreloader.getInstance().reload(AppContext.getInstance().getConfig().getRewardedSdk());
            AdPreloader.getInstance().loadAds();
            AdStrategyPreloader.getInstance().preloadAds(AppContext.getInstance().getApplication());
          }
        });
        // Runs before startTracking because it stores the Application that reportAttribution needs
        // and registers the conversion listener with the SDK.
        AttributionTracker.getInstance().init(AppContext.getInstance().getApplication(), AppContext.getInstance().getConfig().getAppsFlyerKey());
        AppsFlyerLib.getInstance().startTracking(AppContext.getInstance().getApplication());
        Logger.info("AppsFlyerLib startTracking and connectionService");
        AdStatistics.getInstance().reportAppOpen();
        Logger.log("app is open");
      }
    }
    ActivityStack.getInstance().dispatchCreated(activity, savedInstanceState);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    ActivityStack.getInstance().dispatchDestroyed(activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Popped before the check, so when one activity was tracked the stack is now empty,
    // isOnlyAppTasks is true and its stop counts as background.
    ActivityStack.getInstance().popActivity(activity);
    if (ActivityStack.getInstance().isOnlyAppTasks()) {
      if (!activity.getString(R.string.task_name).equals(AppInfo.getTaskAffinity(activity))
          && !activity.getString(R.string.task_name_single).equals(AppInfo.getTaskAffinity(activity))) {
        AdStatistics.getInstance().reportBackground(String.valueOf(foregroundTime), String.valueOf(System.currentTimeMillis()));
        Logger.log("app is background");
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    ActivityStack.getInstance().dispatchPaused(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    ActivityStack.getInstance().dispatchResumed(activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    ActivityStack.getInstance().dispatchSaveInstanceState(activity, outState);
  }
}
