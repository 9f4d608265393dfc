/*
 * Connects AppsFlyer to the app. init gives the SDK a dev key and an AttributionListener, whose
 * callbacks go to the conversion listener from AppContext when one is set. Install conversion data
 * also yields a media source, saved in preferences, and a flattened payload reported through
 * AdFacade once per distinct value. The Application stored by init is shared by the listener and
 * reportAttribution, which sends nothing until init has run.
 */
package app.ads;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.start.game.AppContext;

import java.util.Map;

/**
 * 渠道归因跟踪，
 * 接入AppsFlyer
 */
public class AttributionTracker {

  private static volatile AttributionTracker instance;
  private Application application;
  /**
   * Last payload reported in this process; null until the first report.
   */
  public String lastAttribution;

  private AttributionTracker() {
  }

  private class AttributionListener implements AppsFlyerConversionListener {

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> map) {
      // Callbacks are logged only when a conversion listener is set; the media source and report
      // steps below run either way.
      if (AppContext.getInstance().getConversionListener() != null) {
        AppContext.getInstance().getConversionListener().onInstallConversionDataLoaded(map);
        Logger.log("AppsFlyerCallback,onInstallConversionDataLoaded = " + map);
      }
      // The media source is stored before the report step. An empty result leaves the stored
      // value unchanged.
      String mediaSource = extractMediaSource(map);
      onMediaSourceChanged(mediaSource);
      if (!TextUtils.isEmpty(mediaSource)) {
        AttributionPreferences.getInstance(application).setMediaSource(mediaSource);
      }
      // The size check keeps the builder non-empty, so cutting its last character below is valid.
      if (map.size() > 0) {
        // Each entry is written as key-value, the entries joined by &. The order follows the map's
        // iteration order.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
          builder.append(entry.getKey()).append("-").append(entry.getValue()).append("&");
        }
        // Drops the trailing &; e.g. {a=1, b=2} builds "a-1&b-2&" and yields "a-1&b-2".
        String payload = builder.substring(0, builder.length() - 1);
        // Only a payload that differs from the previous one in this process triggers a
        // report, so identical repeated callbacks send it once.
        if (!payload.equals(lastAttribution)) {
          lastAttribution = payload;
          reportAttribution(null, AppInfo.getAppName(application), "", 81, 1, payload);
        }
      }
    }

    @Override
    public void onInstallConversionFailure(final String error) {
      if (AppContext.getInstance().getConversionListener() != null) {
        AppContext.getInstance().getConversionListener().onInstallConversionFailure(error);
        Logger.log("AppsFlyerCallback,onInstallConversionFailure = " + error);
      }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
      if (AppContext.getInstance().getConversionListener() != null) {
        AppContext.getInstance().getConversionListener().onAppOpenAttribution(map);
        Logger.log("AppsFlyerCallback,onAppOpenAttribution = " + map);
      }
    }

    @Override
    public void onAttributionFailure(String error) {
      if (AppContext.getInstance().getConversionListener() != null) {
        AppContext.getInstance().getConversionListener().onAttributionFailure(error);
        Logger.log("AppsFlyerCallback,onAttributionFailure = " + error);
      }
    }
  }

  private void onMediaSourceChanged(final String mediaSource) {

  }

  /**
   * Passes the given ID straight to AdStatistics.reportAdId.
   */
  public void onAppIdChanged(final String appId) {
    AdStatistics.getInstance().reportAdId(appId);
  }

  /**
   * Prefers media_source; when that is empty, gives "Facebook Ads" if is_fb is "true", else
   * agency. E.g. {is_fb=true} gives "Facebook Ads"; a null map, or none of these keys, gives null.
   */
  private String extractMediaSource(final Map<String, String> map) {
    String mediaSource = null;
    try {
      if (map != null) {
        mediaSource = map.get("media_source");
        if (TextUtils.isEmpty(mediaSource)) {
          mediaSource = TextUtils.equals(map.get("is_fb"), "true") ? "Facebook Ads" : map.get("agency");
        }
      }
    } catch (Exception e) {
      if (Logger.debugEnabled) {
        e.printStackTrace();
      }
    }
    return mediaSource;
  }


  /**
   * Builds a reward request from iconUrl, referAdType, duration and link and sends it through
   * AdFacade; before init sets application it sends nothing.
   */
  public void reportAttribution(String icon, String appName, String iconUrl, int referAdType, int duration, String link) {
    if (application != null) {
      AdRewardRequest.Builder builder = new AdRewardRequest.Builder(application);
      builder.setIconUrl(iconUrl);
      builder.setReferAdType(referAdType);
      builder.setDuration(duration);
      builder.setLink(link);
      AdFacade.getInstance().reportReward(application, builder.build());
    }
  }

  public String getSdkVersion() {
    return AppsFlyerLib.getInstance().getSdkVersion();
  }

  public void init(Application application, final String devKey) {
    this.application = application;
    // IMEI collection is turned off before the SDK is initialised.
    AppsFlyerLib.getInstance().setCollectIMEI(false);
    AppsFlyerLib.getInstance().init(devKey, new AttributionListener(), application);
    String androidId = DeviceIdUtils.getAndroidId(application);
    // The Android ID goes to AppsFlyer only when non-empty.
    if (!TextUtils.isEmpty(androidId))
      AppsFlyerLib.getInstance().setAndroidIdData(androidId);
  }


  /**
   * Double-checked locking on the volatile field gives every caller one shared instance.
   */
  public static AttributionTracker getInstance() {
    try {
      if (instance == null) {
        synchronized (AttributionTracker.class) {
          if (instance == null) {
            instance = new AttributionTracker();
          }
        }
      }
    } catch (Exception e) {
      if (Logger.debugEnabled) {
        e.printStackTrace();
      }
    }
    return instance;
  }


}
