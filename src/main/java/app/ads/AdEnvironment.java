package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.adapi.BusinessThreadExecutorProxy;

import com.start.game.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The strategy client. It asks the back end (R.string.ad_server_url) for service strategies and
 * holds what every call to the back end sends: the app key and secret headers.
 */
public class AdEnvironment {
    private static volatile AdEnvironment instance;
    private static String appKey;
    private static String secret;
    /**
     * Sent with every strategy request, on top of the request's own debug flag.
     */
    private static boolean debug;
    private Context context;
    private ConfigListener configListener;
    private String lastAppId;

    private AdEnvironment(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first call keeps the application context; later calls return the same instance.
     */
    public static AdEnvironment init(Context context) {
        if (instance == null) {
            synchronized (AdEnvironment.class) {
                if (instance == null) {
                    instance = new AdEnvironment(context);
                }
            }
        }
        return instance;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setSecret(String value) {
        secret = value;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void setConfigListener(ConfigListener listener) {
        this.configListener = listener;
    }

    /**
     * POSTs the request to "strategy" on the async thread and answers on the main thread: the
     * JSON on 200, else a RequestError with the HTTP status (or -1 when there was no answer).
     */
    public void request(final StrategyConfig config) {
        final String types = Arrays.toString(config.getTypes());
        if (configListener != null) {
            configListener.onStart(types);
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                RequestError error;
                try {
                    JSONObject body = new JSONObject();
                    body.put("app_key", config.getAppKey());
                    body.put("request_id", config.getRequestId());
                    JSONArray array = new JSONArray();
                    for (int type : config.getTypes()) {
                        array.put(type);
                    }
                    body.put("types", array);
                    body.put("debug", config.isDebug() || debug);
                    String[] answer = new String[1];
                    int code = post(context, "strategy", body, answer);
                    if (code == 200) {
                        response = new JSONObject(answer[0]);
                        error = null;
                    } else {
                        error = new RequestError(code, answer[0]);
                    }
                } catch (IOException e) {
                    error = new RequestError(-1, e.getMessage());
                } catch (JSONException e) {
                    error = new RequestError(-1, e.getMessage());
                }
                final JSONObject result = response;
                final RequestError failure = error;
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(config, types, result, failure);
                    }
                });
            }
        });
    }

    private void deliver(StrategyConfig config, String types, JSONObject response, RequestError error) {
        AdResponseCallback callback = config.getCallback();
        if (error != null) {
            Logger.log("strategy " + types + " failed: " + error.getCode() + " " + error.getMessage());
            if (configListener != null) {
                configListener.onFail(error.getMessage());
            }
            if (callback != null) {
                callback.onError(error, config.getRequestId());
            }
            return;
        }
        if (configListener != null) {
            configListener.onLoad(types);
            // Only a new, non-empty app id is passed on.
            String appId = response.optString("app_id", "");
            if (!TextUtils.isEmpty(appId) && !appId.equals(lastAppId)) {
                lastAppId = appId;
                configListener.onAppId(appId);
            }
        }
        if (callback != null) {
            callback.onResponse(response, config.getRequestId());
        }
    }

    /**
     * POSTs body as JSON to the back end's path, on the calling thread, with the App-Key and Secret
     * headers. Returns the HTTP status; answer[0] gets the answer's text. Shared by the strategy,
     * report and verify calls (public for app.ads.verify).
     */
    public static int post(Context context, String path, JSONObject body, String[] answer) throws IOException {
        URL url = new URL(context.getString(R.string.ad_server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (appKey != null) {
                connection.setRequestProperty("App-Key", appKey);
            }
            if (secret != null) {
                connection.setRequestProperty("Secret", secret);
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] bytes = new byte[4096];
                int n;
                while ((n = in.read(bytes)) != -1) {
                    buffer.write(bytes, 0, n);
                }
                in.close();
            }
            answer[0] = buffer.toString("UTF-8");
            return code;
        } finally {
            connection.disconnect();
        }
    }
}
