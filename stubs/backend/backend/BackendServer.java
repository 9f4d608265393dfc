// Stand-in for the ad back end, which can't be had: a small local server written for this
// project, started in-process by tests and standalone by the README command.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The back end on http://localhost:8739/, serving the data of backend/data.json:
 * <ul>
 * <li>POST /strategy (headers App-Key, Secret; body app_key, request_id, types, debug):
 * {"app_id": ..., "service_&lt;id&gt;": service} for each requested id it holds; 401 on a wrong
 * key or secret.</li>
 * <li>POST /report keeps the report; GET /reports lists the kept ones; DELETE /reports forgets
 * them.</li>
 * <li>POST /verify (app_key, purchases: original_json and signature): {"verified": [token...]}
 * for the purchases of the data's package that have a purchase token.</li>
 * <li>GET /&lt;name&gt;.png: the cover images beside this class.</li>
 * </ul>
 */
public class BackendServer {
    public static final int PORT = 8739;
    private static final String BASE = "http://localhost:" + PORT + "/";
    private static HttpServer server;
    private static JSONObject data;
    private static final List<JSONObject> kept = new ArrayList<JSONObject>();

    /**
     * Does nothing when the server already runs. Robolectric loads a copy of this class per
     * sandbox, so a copy that finds the port taken leaves it to the copy already serving; the
     * report accessors go through HTTP for the same reason.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        data = loadData();
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException e) {
            return;
        }
        created.createContext("/", new Handler());
        created.start();
        server = created;
    }

    /**
     * The reports kept so far, oldest first.
     */
    public static List<JSONObject> reports() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "reports").openConnection();
        JSONArray array = new JSONArray(read(connection.getInputStream()));
        connection.disconnect();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public static void clearReports() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "reports").openConnection();
        connection.setRequestMethod("DELETE");
        connection.getResponseCode();
        connection.disconnect();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Back end stand-in on " + BASE + " (Ctrl-C stops it)");
    }

    /**
     * Reads the data file and moves each scene's "ad_unit" to the key TabConfig reads.
     */
    private static JSONObject loadData() throws IOException {
        try {
            JSONObject json = new JSONObject(read(BackendServer.class.getResourceAsStream("data.json")));
            String unitKey = unitKey();
            JSONObject services = json.getJSONObject("services");
            Iterator<String> ids = services.keys();
            while (ids.hasNext()) {
                JSONArray configs = services.getJSONObject(ids.next()).getJSONArray("configs");
                for (int i = 0; i < configs.length(); i++) {
                    JSONObject config = configs.getJSONObject(i);
                    if (config.has("ad_unit")) {
                        config.put(unitKey, config.remove("ad_unit"));
                    }
                }
            }
            return json;
        } catch (JSONException e) {
            throw new IOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    /**
     * Asks the client's own code for the ad unit key (TabConfigs builds its middle part at run
     * time), so the key is written nowhere here.
     */
    private static String unitKey() throws ReflectiveOperationException {
        Method method = Class.forName("app.ads.TabConfigs").getDeclaredMethod("tabKeyPart");
        method.setAccessible(true);
        return "game_" + method.invoke(null) + "id";
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int n;
        while ((n = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            try {
                if ("POST".equals(method) && "/strategy".equals(path)) {
                    strategy(exchange);
                } else if ("POST".equals(method) && "/report".equals(path)) {
                    JSONObject report = new JSONObject(read(exchange.getRequestBody()));
                    synchronized (kept) {
                        kept.add(report);
                    }
                    answer(exchange, 200, "application/json", "{}".getBytes("UTF-8"));
                } else if ("GET".equals(method) && "/reports".equals(path)) {
                    String list;
                    synchronized (kept) {
                        list = new JSONArray(kept).toString();
                    }
                    answer(exchange, 200, "application/json", list.getBytes("UTF-8"));
                } else if ("DELETE".equals(method) && "/reports".equals(path)) {
                    synchronized (kept) {
                        kept.clear();
                    }
                    answer(exchange, 200, "application/json", "{}".getBytes("UTF-8"));
                } else if ("POST".equals(method) && "/verify".equals(path)) {
                    verify(exchange);
                } else if ("GET".equals(method) && path.endsWith(".png") && path.lastIndexOf('/') == 0
                        && BackendServer.class.getResource(path.substring(1)) != null) {
                    answer(exchange, 200, "image/png", readBytes(BackendServer.class.getResourceAsStream(path.substring(1))));
                } else {
                    answer(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                }
            } catch (JSONException e) {
                answer(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        }

        private void strategy(HttpExchange exchange) throws IOException, JSONException {
            String appKey = exchange.getRequestHeaders().getFirst("App-Key");
            String secret = exchange.getRequestHeaders().getFirst("Secret");
            if (!data.getString("app_key").equals(appKey) || !data.getString("secret").equals(secret)) {
                answer(exchange, 401, "text/plain", "wrong App-Key or Secret".getBytes("UTF-8"));
                return;
            }
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            JSONObject services = data.getJSONObject("services");
            JSONObject result = new JSONObject();
            result.put("app_id", data.getString("app_id"));
            JSONArray types = body.optJSONArray("types");
            for (int i = 0; types != null && i < types.length(); i++) {
                String id = String.valueOf(types.getInt(i));
                if (services.has(id)) {
                    result.put("service_" + id, services.getJSONObject(id));
                }
            }
            answer(exchange, 200, "application/json", result.toString().getBytes("UTF-8"));
        }

        private void verify(HttpExchange exchange) throws IOException, JSONException {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            JSONArray purchases = body.optJSONArray("purchases");
            JSONArray verified = new JSONArray();
            for (int i = 0; purchases != null && i < purchases.length(); i++) {
                JSONObject original = new JSONObject(purchases.getJSONObject(i).getString("original_json"));
                String token = original.optString("purchaseToken", "");
                if (data.getString("package").equals(original.optString("packageName")) && token.length() > 0) {
                    verified.put(token);
                }
            }
            JSONObject result = new JSONObject();
            result.put("verified", verified);
            answer(exchange, 200, "application/json", result.toString().getBytes("UTF-8"));
        }

        private void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
