/*
 * Obtains an IShare by reflectively calling the static initShare method of a class looked up by
 * name at runtime; any exception, such as the class not being found, yields null.
 */
package app.ads;

import app.common.IShare;

import java.lang.reflect.Method;

public class ShareAdapterLoader {
  public static IShare loadShareAdapter() {
    IShare adapter = null;
    try {
      Class<?> receiver = Class.forName("b.a.aa.ShareReceiver");
      Method initShare = receiver.getDeclaredMethod("initShare");
      initShare.setAccessible(true);
      Logger.log("share sdk connectionService success");
      adapter = (IShare) initShare.invoke(null);
    } catch (Exception e) {
    }
    return adapter;
  }
}
