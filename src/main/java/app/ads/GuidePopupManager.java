/*
 * Shows a small floating card promoting one app from a remote tab config, rotating through
 * configured apps that are not installed. showAt stores the activity and pixel offsets, then
 * requests the config asynchronously. Its callback picks the next app with selectNextAd and calls
 * showGuide, which closes any card already shown before building a fading FloatWindow. The
 * activity, offsets and last chosen download URL are shared across calls on the one instance.
 */
package app.ads;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class GuidePopupManager {
  private static volatile GuidePopupManager instance;

  private int offsetX, offsetY;
  /**
   * Captured once when the singleton is created and used for every fraction and margin conversion.
   */
  private final int screenHeight, screenWidth;
  private int guideWidth = DimenUtils.dpToPx(131), guideHeight = DimenUtils.dpToPx(172);
  private Activity activity;
  /**
   * Download URL of the last app shown, the anchor for rotation; starting empty, it normally
   * matches no entry, so the first pick is the first uninstalled app.
   */
  private String lastDownloadUrl = "";
  private FloatWindow guideDialog;

  private GuidePopupManager() {
    screenHeight = ScreenUtils.getScreenHeight();
    screenWidth = ScreenUtils.getScreenWidth();
  }

  public static GuidePopupManager getInstance() {
    if (instance == null) {
      synchronized (GuidePopupManager.class) {
        if (instance == null) {
          instance = new GuidePopupManager();
        }
      }
    }
    return instance;
  }

  /**
   * @param percentX 距离屏幕左侧距离/屏幕宽度
   * @param percentY 距离屏幕顶部距离/屏幕高度
   */
  public void show(Activity activity, float percentX, float percentY) {
    // Fractions become pixels; e.g. a 1080-px-wide screen with percentX 0.5 gives offsetX 540.
    showAt(activity, (int) (screenWidth * percentX), (int) (screenHeight * percentY));
  }

  public void showAt(Activity activity, int offsetX, int offsetY) {
    this.activity = activity;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    AdRequester.getInstance().requestTabs(new AdRequester.ConfigCallback() {
      @Override
      public void onConfigLoaded(ArrayList<ServiceConfig> serviceConfigs) {
        // Only the first service config is used, and only an enabled item is shown; otherwise
        // nothing appears.
        if (serviceConfigs != null && serviceConfigs.size() > 0) {
          ServiceConfig serviceConfig = serviceConfigs.get(0);
          if (serviceConfig != null) {
            TabConfigs.TabConfig item = selectNextAd(serviceConfig);
            if (item != null && item.isEnabled()) {
              showGuide(item.getImageUrl(), item.getDownloadUrl(), item.getGameName());
            }
          }
        }
      }
    }, 181);
  }

  /*只考虑未安装的*/
  private TabConfigs.TabConfig selectNextAd(ServiceConfig serviceConfig) {
    ArrayList<TabConfigs.TabConfig> configs = serviceConfig.getConfigs();
    if (configs != null && configs.size() > 0) {
      List<TabConfigs.TabConfig> uninstalledList = new ArrayList<>();
      for (int i = 0; i < configs.size(); i++) {
        TabConfigs.TabConfig item = configs.get(i);
        if (!AppInfo.isAppInstalled(activity, extractPackageName(item.getDownloadUrl())))
          uninstalledList.add(item);
      }
      if (uninstalledList.size() == 0) {
        return null;
      }
      TabConfigs.TabConfig target = null;
      // Picks the entry after the last shown one, wrapping; e.g. uninstalled [A, B, C] with last B
      // gives C, and with last C gives A. No break, so with duplicate URLs the last match decides;
      // no match gives the first entry.
      for (int i = 0; i < uninstalledList.size(); i++) {
        if (lastDownloadUrl.equals(uninstalledList.get(i).getDownloadUrl())) {
          target = ((i + 1) < uninstalledList.size()) ? uninstalledList.get(i + 1) : uninstalledList.get(0);
        }
      }
      if (target == null) {
        target = uninstalledList.get(0);
      }
      lastDownloadUrl = target.getDownloadUrl();
      return target;
    }
    return null;
  }


  /**
   * Takes the text after the first "id=" up to the next &. For example, "...?id=com.x&hl=en" gives
   * "com.x". A URL without "id=" gives "", which no installed app has.
   */
  private String extractPackageName(String url) {
    String[] parts = url.split("id=");
    String id = parts.length > 1 ? parts[1] : "";
    return id.contains("&") ? id.split("&")[0] : id;
  }

  private void showGuide(String coverUrl, String url, String appName) {
    dismiss();
    guideDialog = new FloatWindow.FloatWindowBuilder(activity).setContentView(new GuideView(activity, coverUrl, url, appName)).setParams(new FloatWindowParams() {
      @Override
      public ObjectAnimator createAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setDuration(500);
        return animator;
      }

      @Override
      public void applyLayoutParams(WindowManager.LayoutParams params) {
        super.applyLayoutParams(params);
        params.height = guideHeight;
        params.width = guideWidth;
        params.gravity = Gravity.START | Gravity.TOP;
        // Window margins are fractions of the screen, so offsets are converted back; e.g. offsetY
        // 480 on a 1920-px screen gives 0.25. Offsets are read when params are applied, so they
        // come from the latest showAt.
        params.verticalMargin = (float) offsetY / screenHeight;
        params.horizontalMargin = (float) offsetX / screenWidth;
      }
    }).build();
    guideDialog.show();
  }

  public void dismiss() {
    if (guideDialog != null) {
      guideDialog.dismiss();
      // Cleared so a repeated dismiss, or the next showGuide, finds nothing to close.
      guideDialog = null;
    }
  }

  /**
   * @return 弹出框的实际宽高
   */
  public int[] getSize() {
    return new int[]{guideWidth, guideHeight};
  }

  /**
   * @return 实际宽高占屏幕宽高的比例
   */
  public float[] getScale() {
    // E.g. a 393-px-wide card on a 1080-px screen gives about 0.364 for width.
    return new float[]{(float) guideWidth / screenWidth, ((float) guideHeight / screenHeight)};
  }
}
