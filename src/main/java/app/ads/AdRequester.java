/*
 * Central entry for fetching ad strategies and service configs. Each request builds a new
 * StrategyRequester from the stored context, channel and channel id, then hands the result to the
 * caller, adapting callback types where needed. The context is read from AppContext at
 * construction; channel and channel id are only set by setup, so before setup they go out as null
 * and 0. setup also configures AdEnvironment with the app key, secret and a config listener.
 */
package app.ads;

import android.content.Context;
import android.support.annotation.NonNull;

import b.a.ac.AdAppAdapter;

import com.start.game.AppContext;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告请求管理
 */
public class AdRequester {

    /**
     * Shared instance used by requestAds; the public constructor still allows separate instances.
     */
    private static volatile AdRequester instance;
    private String channel;
    private int channelId;
    private Context context;

    public AdRequester(){
        this.context=AppContext.getInstance().getContext();
    }

    /**
     * Double-checked creation; the volatile field makes the published instance visible to other
     * threads.
     */
    public static AdRequester getInstance() {
        if(instance==null){
            synchronized (AdRequester.class){
                if(instance==null){
                    instance=new AdRequester();
                }
            }
        }
        return instance;
    }

    /**
     * tClass is passed through to requestConfigs, with the debug flag fixed to false.
     */
    private <TConfig extends ServiceConfig.BaseConfig, T extends ServiceConfig<TConfig>>
    void loadConfig(final ConfigCallback callback, @NonNull final Class<T> tClass, final int... types) {
        StrategyRequester requester = new StrategyRequester(this.context, this.channel, this.channelId);
        requester.requestConfigs(callback, tClass, false, types);
    }

    /**
     * Fetches service id 203 without debug and reports through a RawResponseCallback.
     */
    public void requestConfig(final RawResponseCallback callback) {
        StrategyRequester requester = new StrategyRequester(this.context, this.channel, this.channelId);
        // Adapts the strategy callback to the raw one: JSON and data id on success, code, message
        // and data id on failure; a null callback makes both no-ops.
        requester.requestStrategy(new AdResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObj, int dataId) {
                if (callback != null) {
                    callback.onSuccess(jsonObj, dataId);
                }
            }

            @Override
            public void onError(RequestError error, int dataId) {
                if (callback != null) {
                    callback.onFail(error.getCode(), error.getMessage(), dataId);
                }
            }
        }, false, 203);
    }

    /**
     * Same request for service id 201, with the caller's callback used directly.
     */
    public void requestConfig(AdResponseCallback callback) {
        StrategyRequester requester = new StrategyRequester(this.context, this.channel, this.channelId);
        requester.requestStrategy(callback, false, 201);
    }

    /**
     * Lets the caller choose the debug flag and the service id list.
     */
    public void requestConfig(AdResponseCallback callback, boolean isDebug, int[] types) {
        StrategyRequester requester = new StrategyRequester(this.context, this.channel, this.channelId);
        requester.requestStrategy(callback, isDebug, types);
    }

    public void requestServices(ConfigCallback callback, int... types) {
        loadConfig(callback, AdStrategyParser.class, types);
    }

    /**
     * Stores the channel values used by all later requests, then configures AdEnvironment; init is
     * called again before each static setter and once more to get the object that receives the
     * listener.
     */
    public void setup(String channel, int channelId, String appKey, String secret) {
        this.channel = channel;
        this.channelId = channelId;
        AdEnvironment.init(this.context);
        AdEnvironment.setAppKey(appKey);
        AdEnvironment.init(this.context);
        AdEnvironment.setSecret(secret);
        AdEnvironment.init(this.context).setConfigListener(new ConfigListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onLoad(String s) {
            }

            @Override
            public void onFail(String s) {
            }

            // Only app id changes are acted on, by notifying AttributionTracker; start, load and
            // failure notices are ignored.
            @Override
            public void onAppId(String appId) {
                AttributionTracker.getInstance().onAppIdChanged(appId);
            }
        });
    }

    public void setDebug(boolean isDebug) {
        AdEnvironment.init(this.context);
        AdEnvironment.setDebug(isDebug);
    }

    public void requestTabs(ConfigCallback pCallback, int... types) {
        loadConfig(pCallback, TabConfigs.class, types);
    }

    public interface ConfigCallback {
        void onConfigLoaded(ArrayList<ServiceConfig> list);
    }

    /**
     * Uses the shared instance rather than this one; forceLoad fills requestConfig's boolean
     * argument, and errors reach the caller as message text only.
     */
    public void requestAds(final AdAppAdapter.LoadCallback callback, boolean forceLoad, int[] enableServices) {
        AdRequester.getInstance().requestConfig(new AdResponseCallback() {
            @Override
            public void onError(RequestError adError, int sid) {
                if (callback != null) {
                    callback.onError(adError.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject response, int sid) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        }, forceLoad, enableServices);
    }
}
