/*
 * Lazily creates one shared LifecycleRegistrarImpl behind the ApplicationLifecycleHook type, using
 * double-checked locking on a volatile field.
 */
package app.ads;

public class LifecycleProviderHolder {
  private volatile static ApplicationLifecycleHook registrar;

  private LifecycleProviderHolder() {

  }

  public static ApplicationLifecycleHook getRegistrar() {
    if (registrar == null) {
      synchronized (LifecycleProviderHolder.class) {
        if (registrar == null) {
          registrar = new LifecycleRegistrarImpl();
        }
      }
    }
    return registrar;
  }

}
