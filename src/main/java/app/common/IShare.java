package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Implemented by the optional share adapter jar, which ShareAdapterLoader finds by reflection.
 */
public interface IShare {
  void init(Application application, boolean debug);

  void initFacebook(Activity activity);

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void shareLinkContent(FacebookShareLinkContent content, FacebookShareCallback callback);

  void sharePhotoContent(FacebookSharePhoto photo, FacebookShareCallback callback);
}
