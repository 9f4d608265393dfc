/*
 * Requests strategy configs for an app key and turns the response into typed ServiceConfig
 * objects. requestConfigs sends the request through AdEnvironment, parses every "service_<n>"
 * block with parseServices, reports the result through AdStatistics.reportStrategy, and then calls
 * the caller's ConfigCallback with the list, or null on error or an empty result.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 策略请求单元
 */
public class StrategyRequester {
    private Context context;
    private String appKey;
    private int serviceType;

    /**
     * Each construction overwrites the saved app key in the private "save_verify_appkey"
     * preferences; apply writes to disk asynchronously.
     */
    public StrategyRequester(Context context, String appKey, int serviceType) {
        this.context = context;
        this.appKey = appKey;
        this.serviceType = serviceType;
        SharedPreferences save = context.getSharedPreferences("save_verify_appkey", 0);
        SharedPreferences.Editor editor = save.edit();
        editor.putString("verify_appkey", this.appKey);
        editor.apply();
    }

    /**
     * Each block is serialized back to a string and re-parsed through ServiceConfig.parse.
     * "service_201" gives service id 201; a non-numeric suffix throws NumberFormatException, which
     * is caught, so that block is skipped. Blocks with no parsed entries are skipped too, and the
     * list follows the JSONObject's key order.
     */
    private <TConfig extends ServiceConfig.BaseConfig, T extends ServiceConfig<TConfig>>
    List<T> parseServices(@NonNull JSONObject jsonObj, @NonNull Class<T> tClass) {
        List<T> serviceList = new ArrayList<>();
        Iterator<String> keys = jsonObj.keys();
        while (keys.hasNext()) {
            T t = null;
            String key = keys.next();
            if (key.startsWith("service_")) {
                JSONObject serviceJson = jsonObj.optJSONObject(key);
                if (serviceJson != null) {
                    try {
                        int serviceId = Integer.parseInt(key.substring("service_".length()));
                        t = ServiceConfig.parse(serviceId, serviceJson.toString(), tClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!(t == null || t.getFirstConfig() == null)) {
                        serviceList.add(t);
                    }
                }
            }
        }
        return serviceList;
    }

    /**
     * With no types, no request is sent and the callback is never called, not even with null.
     */
    private void dispatchRequest(int requestId, AdResponseCallback callback, boolean isDebug, int... types) {
        if (types == null || types.length == 0) {
            return;
        }
        AdEnvironment.init(this.context).request(new StrategyConfig(this.appKey, callback).setRequestId(requestId).setTypes(types).setDebug(isDebug));
    }

    /**
     * Reports success from the first service only, sending its game or ad id in the version slot;
     * an empty list or an entry of any other type is reported as "Parse error".
     */
    private void reportStrategyResult(ArrayList<ServiceConfig> configs, int requestId) {
        if (configs != null && configs.size() > 0) {
            ServiceConfig config = configs.get(0);
            if (config != null) {
                ServiceConfig.BaseConfig rule = config.getFirstConfig();
                if (rule instanceof AdStrategyParser.AdStrategyConfig) {
                    AdStatistics.getInstance().reportStrategy(1, requestId, "", ((AdStrategyParser.AdStrategyConfig) rule).getAdId(),
                            config.getType(), config.getGroupId(), config.getPlanId(), config.getFirstConfig().getConfigId());
                    return;
                } else if (rule instanceof TabConfigs.TabConfig) {
                    AdStatistics.getInstance().reportStrategy(1, requestId, "", ((TabConfigs.TabConfig) rule).getGameId(),
                            config.getType(), config.getGroupId(), config.getPlanId(), config.getFirstConfig().getConfigId());
                    return;
                }
            }
        }
        AdStatistics.getInstance().reportStrategy(0, requestId, "Parse error", "", 0, 0, 0, 0);
    }

    /**
     * The service type given to the constructor is used as the request id.
     */
    public void requestStrategy(AdResponseCallback callback, boolean isDebug, int... types) {
        dispatchRequest(this.serviceType, callback, isDebug, types);
    }

    @Nullable
    public <TConfig extends ServiceConfig.BaseConfig, T extends ServiceConfig<TConfig>>
    void requestConfigs(final AdRequester.ConfigCallback callback, @NonNull final Class<T> tClass,
                        boolean isDebug, final int... types) {
        requestStrategy(new AdResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObj, int requestId) {
                // A null response is reported as "JSONObject Empty", and the callback is not
                // called in that case.
                if (jsonObj != null) {
                    List<T> services = StrategyRequester.this.parseServices(jsonObj, tClass);
                    if (services == null || services.size() == 0) {
                        Logger.log("Strategy Empty:" + jsonObj.toString());
                        AdStatistics.getInstance().reportStrategy(0, requestId, "Strategy Empty", "", 0, 0, 0, 0);
                        if (callback != null) {
                            callback.onConfigLoaded(null);
                            return;
                        }
                        return;
                    }
                    Logger.log("requestStrategy Success:" + jsonObj.toString());
                    // The success report runs only when a callback is present; an exception from
                    // the report or from the callback is caught and printed, and nothing else is
                    // done.
                    if (callback != null) {
                        try {
                            ArrayList<ServiceConfig> list = new ArrayList<ServiceConfig>(services);
                            StrategyRequester.this.reportStrategyResult(list, requestId);
                            callback.onConfigLoaded(new ArrayList(services));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                AdStatistics.getInstance().reportStrategy(0, requestId, "JSONObject Empty", "", 0, 0, 0, 0);
            }

            @Override
            public void onError(RequestError error, int requestId) {
                Logger.log("requestStrategy Fail:errorMessage = " + error.getMessage() + "   errorCode = " + error.getCode());
                // One failure report is sent per requested type, each carrying that type, before
                // the callback receives null.
                for (int type : types) {
                    AdStatistics.getInstance().reportStrategy(0, requestId, error.getMessage(), "", type, 0, 0, 0);
                }
                if (callback != null) {
                    callback.onConfigLoaded(null);
                }
            }
        }, isDebug, types);
    }
}
