package app.ads;

import app.common.IShare;

import java.lang.reflect.Method;

public class ShareAdapterLoader {
  /**
   * Returns null when the class or its static initShare method is absent or fails. Exceptions are
   * swallowed.
   */
  public static IShare loadShareAdapter() {
    IShare engine = null;
    try {
      Class<?> receiver = Class.forName("b.a.aa.ShareReceiver");
      Method setUrl = receiver.getDeclaredMethod("initShare");
      setUrl.setAccessible(true);
      Logger.log("share sdk connectionService success");
      engine = (IShare) setUrl.invoke(null);
    } catch (Exception e) {
    }
    return engine;
  }
}
