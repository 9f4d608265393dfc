/*
 * Registers one reused ActivityLifecycleTracker with an Application, so unregister removes the
 * same callbacks object that register added.
 */
package app.ads;

import android.app.Application;

public class LifecycleRegistrarImpl implements ApplicationLifecycleHook {
  private ActivityLifecycleTracker activityCallbacks;

  @Override
  public void register(Application application) {
    if (activityCallbacks == null) {
      activityCallbacks = new ActivityLifecycleTracker();
    }
    application.registerActivityLifecycleCallbacks(activityCallbacks);
  }

  @Override
  public void unregister(Application application) {
    // Before any register there is nothing to remove, so this does nothing.
    if (activityCallbacks != null) {
      application.unregisterActivityLifecycleCallbacks(activityCallbacks);
    }
  }
}
