/*
 * Contract for attaching and detaching activity lifecycle callbacks on an Application.
 */
package app.ads;

import android.app.Application;

public interface ApplicationLifecycleHook {
  void register(Application application);
  void unregister(Application application);
}
