// Stand-in for the maker's HaoConnect HTTP client core: written from its callers in this app.
package com.sylatia.HaoConnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts params as form data to http://apiHost/path off the main thread and hands the parsed reply
 * to the handler on the main thread. A reply carrying "sessionToken" opens the session (kept in the
 * Context's SharedPreferences); every call sends it in the "Session-Token" header.
 */
public class HaoConnect {
    private static final String PREFS = "hao_connect";
    private static final String KEY_TOKEN = "session_token";
    private static String apiHost;
    private static String clientInfo;
    private static final AtomicInteger busy = new AtomicInteger();

    public static void init(String apiHost, String clientInfo) {
        HaoConnect.apiHost = apiHost;
        HaoConnect.clientInfo = clientInfo;
    }

    /** Calls sent whose handler has not run yet (tests wait for 0). */
    public static int busy() {
        return busy.get();
    }

    public static void request(final String path, final Map<String, Object> params,
                               final HaoResultHttpResponseHandler handler, Context context) {
        final SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final Handler main = new Handler(Looper.getMainLooper());
        busy.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HaoResult r;
                try {
                    JsonObject reply = post(path, params, sp.getString(KEY_TOKEN, ""));
                    r = HaoResult.parse(reply);
                    if (r.errorCode == 0 && reply.has("sessionToken")) {
                        sp.edit().putString(KEY_TOKEN, reply.get("sessionToken").getAsString()).commit();
                    } else if (r.errorCode == 0 && path.equals("user/logout")) {
                        sp.edit().remove(KEY_TOKEN).commit();
                    }
                } catch (Exception e) {
                    r = new HaoResult();
                    r.errorCode = -1;
                    r.errorStr = "网络连接失败，请检查网络";
                }
                final HaoResult result = r;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (handler != null) {
                                if (result.errorCode == 0) handler.onSuccess(result);
                                else handler.onFail(result);
                            }
                        } finally {
                            busy.decrementAndGet();
                        }
                    }
                });
            }
        }).start();
    }

    private static JsonObject post(String path, Map<String, Object> params, String token) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + apiHost + "/" + path).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(20000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.setRequestProperty("Client-Info", clientInfo == null ? "" : clientInfo);
        c.setRequestProperty("Session-Token", token);
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        c.disconnect();
        return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
    }
}
