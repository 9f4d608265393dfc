/*
 * Holds the share adapter loaded by init and forwards Facebook initialisation, activity results,
 * and link and photo shares to it. Until init has run, or when loading returned null, each
 * forwarding method only logs a hint and does nothing.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import app.common.FacebookShareCallback;
import app.common.FacebookShareLinkContent;
import app.common.FacebookSharePhoto;
import app.common.IShare;

import com.start.game.AppContext;

public class ShareManager {

  private static volatile ShareManager instance;
  private IShare shareAdapter;

  private ShareManager() {
  }

  public static ShareManager getInstance() {
    if (instance == null) {
      synchronized (ShareManager.class) {
        if (instance == null) {
          instance = new ShareManager();
        }
      }
    }
    return instance;
  }

  public void init() {
    // Loading replaces any earlier adapter; a non-null adapter is initialised with the application
    // and the debug flag before any forwarded call uses it.
    shareAdapter = ShareAdapterLoader.loadShareAdapter();
    if (shareAdapter != null) {
      shareAdapter.init(AppContext.getInstance().getApplication(), AppContext.getInstance().isDebug());
    }
  }

  public void initFacebook(Activity activity) {
    if (shareAdapter != null) {
      shareAdapter.initFacebook(activity);
    } else {
      Logger.log("please import shareAdapter-vx.x.x.jar");
    }
  }

  /**
   * 分享处理
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The request code, result code and intent are passed on unchanged.
    if (shareAdapter != null) {
      shareAdapter.onActivityResult(requestCode, resultCode, data);
    } else {
      Logger.log("please import shareAdapter-vx.x.x.jar");
    }
  }

  public void shareLink(FacebookShareLinkContent content, FacebookShareCallback callback) {
    if (shareAdapter != null) {
      shareAdapter.shareLinkContent(content, callback);
    } else {
      Logger.log("please import shareAdapter-vx.x.x.jar");
    }
  }

  public void sharePhoto(FacebookSharePhoto content, FacebookShareCallback callback) {
    if (shareAdapter != null) {
      shareAdapter.sharePhotoContent(content, callback);
    } else {
      Logger.log("please import shareAdapter-vx.x.x.jar");
    }
  }
}
