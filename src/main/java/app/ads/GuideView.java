/*
 * Renders a tappable card with an app name and a cover image from a URL, and opens the given link
 * when tapped. A tap goes to the Play Store app when it is installed and the link holds "id".
 * Otherwise, or when the store path throws, the URL goes out as a plain view intent.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.BitmapUtils;

import com.start.game.AppContext;
import com.start.game.R;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends FrameLayout implements View.OnClickListener {
  private GuideViewHolder holder;
  private Context context;
  private final String url;


  public GuideView(@NonNull Context context, String coverUrl, String url, String appName) {
    super(context);
    this.context = context;
    this.url = url;
    View root = View.inflate(context, R.layout.view_guide, this);
    holder = new GuideViewHolder(root);
    holder.appNameView.setText(appName);
    holder.loadCover(coverUrl);
    this.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    holder.handleClick(url);
  }


  private class GuideViewHolder {
    private ImageView coverView;
    private TextView appNameView;

    private GuideViewHolder(View root) {
      appNameView = root.findViewById(R.id.tv_app_name);
      coverView = root.findViewById(R.id.iv_cover);
    }

    private void loadCover(String coverUrl) {
      BitmapUtils.setNetworkUrlImage(getContext(), coverUrl, coverView, DimenUtils.dpToPx(141), DimenUtils.dpToPx(124));
    }

    /**
     * Scans every installed package for the Play Store package name; a null list counts as not
     * installed.
     */
    private boolean isPlayStoreInstalled() {
      PackageManager pm = context.getPackageManager();
      List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
      List<String> apps = new ArrayList<>();
      if (packageInfoList != null) {
        for (int i = 0; i < packageInfoList.size(); i++) {
          apps.add(packageInfoList.get(i).packageName);
        }
      }
      return apps.contains("com.android.vending");
    }

    private void handleClick(String url) {
      openLink(url);
    }

    private void openLink(String url) {
      if (TextUtils.isEmpty(url)) {
        return;
      }
      if (isPlayStoreInstalled()) {
        try {
          // Everything after the first "id=" becomes the store id, later parameters included; a
          // URL with "id" but no "id=" makes the [1] index throw, and the catch opens it as a link
          // instead.
          if (url.contains("id")) {
            String id = url.split("id=")[1];
            openPlayStore(id);
          } else {
            openBrowser(url);
          }
        } catch (Exception e) {
          // Also reached when startActivity in openPlayStore fails.
          openBrowser(url);
        }
      } else {
        openBrowser(url);
      }
    }

    private void openPlayStore(String id) {
      Uri uri = Uri.parse("market://details?id=" + id);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.setPackage("com.android.vending");
      // NEW_TASK lets startActivity work from a context that is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }

    private void openBrowser(String url) {
      try {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        if (AppContext.getInstance().isDebug())
          e.printStackTrace();
      }
    }
  }
}
