/*
 * Collects ad-lifecycle and app-state analytics and sends them through AdFacade. Public report
 * methods fill fixed string slots and pass them to sendEventAsync, which is filtered by a remotely
 * fetched AdConfig, or to the state senders; these build an AdEventRequest or AdShowRequest on a
 * background task from BusinessThreadExecutorProxy. The singleton's appContext, channel and config
 * are shared by all those tasks: init supplies appContext and fetchConfig supplies config. Calls
 * made before init are delayed 2000 ms, except the background and foreground reports, which are
 * dropped.
 */
package app.ads;

import android.content.Context;

import app.adapi.BusinessThreadExecutorProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台数据统计
 */
public class AdStatistics {
    private static volatile AdStatistics instance;
    /**
     * Application context set by init; stays null until then, and every builder receives whatever
     * value it holds when the task runs.
     */
    private Context appContext;
    /**
     * Sent as the channel on every request; nothing shown reassigns it.
     */
    private String channel = "googleplay";
    /**
     * Null until fetchConfig gets a usable response; while null, sendEventAsync sends every stage.
     */
    private AdConfig config;
    private boolean debug;

    private AdStatistics() {
    }

    public static AdStatistics getInstance() {
        if (instance == null) {
            synchronized (AdStatistics.class) {
                if (instance == null) {
                    instance = new AdStatistics();
                }
            }
        }
        return instance;
    }

    public AdConfig getConfig() {
        return this.config;
    }

    /**
     * Must run before events can carry a real context. Until it runs, the async senders wait 2000
     * ms, and the background and foreground reports are dropped. Debug mode is set first, so the
     * tag and report id calls below already run in that mode.
     */
    public void init(Context context, String appKey, String androidId, String placement, boolean isDebug) {
        this.appContext = context.getApplicationContext();
        this.debug = isDebug;
        AdFacade.getInstance().setDebugMode(isDebug);
        AdFacade.getInstance().addTag(androidId);
        AdFacade.getInstance().clearTag("bid-" + placement);

        AdFacade.getInstance().setReportId(appContext, appKey);
    }

    /**
     * The callback replaces config only when the response has a non-empty "service_201.configs"
     * array; an error or any other shape leaves the previous config in place.
     */
    public void fetchConfig() {
        AdRequester.getInstance().requestConfig(new AdResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObj, int id) {
                JSONObject userStrategyJson = jsonObj.optJSONObject("service_201");
                if (userStrategyJson != null) {
                    JSONArray array = userStrategyJson.optJSONArray("configs");
                    if (array != null && array.length() > 0) {
                        // Each entry overwrites config in turn, so the last parseable entry wins;
                        // an entry that fails getJSONObject is skipped with its stack trace
                        // printed.
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject obj = array.getJSONObject(i);
                                if (obj != null) {
                                    int timerSwitch = obj.optInt("timer_switch", 0);
                                    double timerInterval = obj.optDouble("timer_interval", 0);
                                    // With a null fallback, a missing "ad_log_switch" key gives
                                    // null rather than an empty string.
                                    String logSwitch = obj.optString("ad_log_switch", null);
                                    AdStatistics.this.config = new AdConfig(timerSwitch, (float) timerInterval, logSwitch);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                }
            }

            @Override
            public void onError(RequestError error, int i) {
            }
        });
    }

    /**
     * Shared path for the request, show, fill and click reports: the four leading slots and both
     * error slots are sent as empty strings.
     */
    private void sendEvent(AdStage stage, String placement, String messId, String adId, String adType, String rsId, String groupId, String configId) {
        sendEventAsync("", "", stage, "", "", placement, messId, adId, adType, rsId, groupId, configId, "", "");
    }

    private void sendEventAsync(final String app_name, final String version, final AdStage stage, final String paymentResult, final String power, final String placement, final String messId,
                                final String adId, final String adType, final String rsId, final String groupId, final String configId, final String errorType, final String errorMessage) {
        // The delay is chosen from appContext at call time only; if init still hasn't run after
        // 2000 ms, the task builds its request with a null context.
        long delay = appContext == null ? 2000 : 0;
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // The filter reads config when the task runs, not when the report was made, so a
                // config fetched in between already applies.
                if (config != null && !config.isAllowed(stage.getCode())) {
                    return;
                }
                AdEventRequest.Builder builder = new AdEventRequest.Builder(appContext);
                builder.setChannel(channel);
                builder.setRightId(errorType);
                builder.setStage(stage);
                builder.setExtra3(errorMessage);
                builder.setLeftId(app_name);
                builder.setExtra0(version);
                builder.setExtra1(power);
                builder.setSceneId(paymentResult);
                builder.setSessionId(messId);
                builder.setPlacement(placement);
                // Map the ad source name to its network id. Unknown source names pass through
                // unchanged, and a null adId stays null.
                builder.setAdId(AdPlacementMapper.mapPlacement(adId));
                builder.setAdFormat(adType);
                builder.setSource(rsId);
                builder.setType(groupId);
                builder.setExtra2(configId);
                AdFacade.getInstance().reportEvent(appContext, builder.build());
            }
        }, delay);
    }

    /**
     * Used only by reportAppOpen here; unlike sendStateAsync's other callers it fills just the
     * event type, position and placement id.
     */
    private void sendState(EventType eventType, AdPosition position, String placement) {
        sendStateAsync("", "", eventType, position, placement, "", "");
    }

    /**
     * Argument to field mapping: paySource goes to sessionId, payResult to sceneId, entrance to
     * placementId, layer to adFormat and platform to source; no config filter is applied to state
     * reports.
     */
    private void sendStateAsync(final String layer, final String paySource, final EventType eventType, final AdPosition position, final String entrance, final String payResult, final String platform) {
        long delay = appContext == null ? 2000 : 0;
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                AdShowRequest.Builder builder = new AdShowRequest.Builder(appContext);
                builder.setChannel(channel);

                builder.setSessionId(paySource);
                builder.setEventType(eventType);
                builder.setPosition(position);
                builder.setSceneId(payResult);
                builder.setPlacementId(entrance);

                builder.setAdFormat(layer);
                builder.setSource(platform);

                AdFacade.getInstance().reportState(appContext, builder.build());
            }
        }, delay);
    }


    /**
     * 策略请求统计
     */
    public void reportStrategy(int is_success, int ver, String app_name, String version,
                               int type, int g_id, int p_id, int configId) {
        // Slots as sent: sceneId=app_name, placement=version, adFormat=type, source=g_id,
        // type=p_id, extra2=configId, rightId=ver, extra3=is_success, and a null adId. For example
        // reportStrategy(1, 7, "", "abc", 2, 3, 4, 5) sends rightId "7", extra3 "1", placement
        // "abc" and adFormat "2".
        sendEventAsync("", "", AdStage.STRATEGY, app_name, "", version,
                null, null, String.valueOf(type), String.valueOf(g_id), String.valueOf(p_id),
                String.valueOf(configId), String.valueOf(ver), String.valueOf(is_success));
    }

    /**
     * 策略优先级统计
     */
    public void reportPriority(int is_success, int stage, String app_name, String version,
                               String adId, String adType, String rsId, String groupId) {
        // Each String argument goes through String.valueOf, so a null adId, adType, rsId or
        // groupId is sent as the text "null"; adId lands in adFormat, so it is not passed through
        // AdPlacementMapper.
        sendEventAsync("", "", AdStage.PRIORITY, app_name, "", version,
                null, null, String.valueOf(adId), String.valueOf(adType), String.valueOf(rsId),
                String.valueOf(groupId), String.valueOf(stage), String.valueOf(is_success));
    }

    /**
     * 策略开关统计
     */
    public void reportStrategyControl(int isOpen, String app_name, String version,
                                      int isOpenInter, int isOpenBanner,
                                      int adType1, int adType4) {
        // Unlike the other strategy reports, this one sends empty strings rather than null for
        // sessionId, adId and rightId.
        sendEventAsync("", "", AdStage.STRATEGY_CONTROL, app_name, "", version,
                "", "", String.valueOf(isOpenInter), String.valueOf(isOpenBanner),
                String.valueOf(adType1), String.valueOf(adType4), "", String.valueOf(isOpen));
    }

    /**
     * 输入app_id
     */
    public void reportAdId(final String appId) {
        // The outer task carries the pre-init delay and then posts a second task with no delay,
        // which builds a state request carrying only the channel and appId.
        long delay = appContext == null ? 2000 : 0;
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
                    @Override
                    public void run() {
                        AdShowRequest.Builder builder = new AdShowRequest.Builder(appContext);
                        builder.setChannel(channel);

                        builder.setAdId(appId);

                        AdFacade.getInstance().reportState(appContext, builder.build());
                    }
                });
            }
        }, delay);
    }

    /**
     * 输入广告加载统计
     */
    public void reportLoader(String tx, int is_success) {
        // tx is sent as adFormat and is_success as rightId; placement, sessionId, adId, source,
        // type and extra2 are null.
        sendEventAsync("", "", AdStage.LOADER, "", "", null,
                null, null, tx, null, null, null, String.valueOf(is_success), "");
    }

    /**
     * 输入广告请求统计
     */
    public void reportRequest(String placement, String messId, String adId, String adType,
                              String rsId, String groupId, String configId) {
        sendEvent(AdStage.REQUEST, placement, messId, adId, adType, rsId, groupId, configId);
    }

    /**
     * 输入广告展示触发前统计
     */
    public void reportShowBefore(String placement, String messId, String adId, String adType,
                                 String rsId, String groupId, String configId) {
        sendEvent(AdStage.SHOW_BEFORE, placement, messId, adId, adType, rsId, groupId, configId);
    }

    /**
     * 广告展示统计
     */
    public void reportShow(String placement, String messId, String adId, String adType,
                           String rsId, String groupId, String configId) {
        sendEvent(AdStage.SHOW, placement, messId, adId, adType, rsId, groupId, configId);
    }

    /**
     * 广告填充统计
     */
    public void reportFill(String placement, String messId, String adId, String adType,
                           String rsId, String groupId, String configId) {
        sendEvent(AdStage.FILL, placement, messId, adId, adType, rsId, groupId, configId);
    }

    /**
     * 广告点击统计
     */
    public void reportClick(String placement, String messId, String adId, String adType,
                            String rsId, String groupId, String configId) {
        sendEvent(AdStage.CLICK, placement, messId, adId, adType, rsId, groupId, configId);
    }

    /**
     * 存活统计
     */
    public void reportAlive(AdPosition position, String payResult, String platform, String entrance) {
        // entrance goes to placementId, payResult to sceneId and platform to source, with the
        // ALIVE event type.
        sendStateAsync("", "", EventType.ALIVE, position, entrance, payResult, platform);
    }

    /**
     * 后台
     */
    public void reportBackground(final String foregroundTime, final String backgroundTime) {
        // Dropped rather than delayed when init hasn't run, so background transitions before init
        // are never reported.
        if (appContext == null) {
            return;
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                AdShowRequest.Builder builder = new AdShowRequest.Builder(appContext);
                builder.setChannel(channel);

                // foregroundTime goes to the background key and backgroundTime to the background
                // value.
                builder.setBackgroundKey(foregroundTime);
                builder.setBackgroundValue(backgroundTime);

                builder.setEventType(EventType.BACKGROUND);

                AdFacade.getInstance().reportState(appContext, builder.build());
            }
        });
    }

    /**
     * 前台
     */
    public void reportForeground() {
        // As with reportBackground, the report is lost if called before init.
        if (appContext == null) {
            return;
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                AdShowRequest.Builder builder = new AdShowRequest.Builder(appContext);
                builder.setChannel(channel);

                builder.setEventType(EventType.FOREGROUND);

                AdFacade.getInstance().reportState(appContext, builder.build());
            }
        });
    }

    /**
     * 应用启动
     */
    public void reportAppOpen() {
        // Sends the OPEN event at the FRONT position with "AppOpen" as the placement id and empty
        // strings everywhere else.
        sendState(EventType.OPEN, AdPosition.FRONT, "AppOpen");
    }

    public void refreshAd(final String adUnit) {
        // Same pre-init delay rule as the other async senders, with no config filter.
        long delay = appContext == null ? 2000 : 0;
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                AdFacade.getInstance().reportRefresh(appContext, adUnit);
            }
        }, delay);
    }
}
