/*
 * Sends a multipart/form-data POST built by hand over HttpURLConnection: text fields first, then
 * an optional JPEG part, then the closing boundary. The whole response body is read into memory,
 * parsed as one JSON object, and its top-level entries are copied into a map. Network, HTTP and
 * JSON failures propagate to the caller as exceptions.
 */
package com.sylatia.angel81patient.utils;

import android.graphics.Bitmap;

import com.sylatia.haoxilib.utils.StringUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpData {

    /**
     * 以 multipart/form-data 上传：params 为文本字段，bt 为 JPEG 文件字段 "file"。
     * 返回应答 JSON 对象的顶层键值（如 urlPreview）。
     */
    public static Map<String, Object> upPicAndTextForPost1(String url, Map<String, String> params, Bitmap bt) throws Exception {
        // The current time makes the boundary differ between requests; it must not occur inside
        // any part's content.
        String boundary = "----HuUpload" + System.currentTimeMillis();
        String end = "\r\n";
        // The given URL is passed through StringUtils.getUrl before the connection opens.
        HttpURLConnection conn = (HttpURLConnection) new URL(StringUtils.getUrl(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.writeBytes("--" + boundary + end);
                // writeBytes keeps only the low byte of each char, so field names must be ASCII;
                // values are written separately as UTF-8.
                out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + end + end);
                out.write(StringUtils.toString(entry.getValue()).getBytes("UTF-8"));
                out.writeBytes(end);
            }
        }
        if (bt != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The JPEG is encoded at quality 90 into memory before any of it is written.
            bt.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            out.writeBytes("--" + boundary + end);
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + System.currentTimeMillis() + ".jpg\"" + end);
            out.writeBytes("Content-Type: image/jpeg" + end + end);
            out.write(jpeg.toByteArray());
            out.writeBytes(end);
        }
        // A boundary followed by "--" ends the body; closing the stream completes the request
        // before the response is read.
        out.writeBytes("--" + boundary + "--" + end);
        out.close();

        // HttpURLConnection throws an IOException here for error statuses, so error bodies are
        // never parsed.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        conn.disconnect();

        // A body that is not a JSON object throws JSONException; nested objects and arrays stay
        // JSONObject and JSONArray values in the map.
        JSONObject json = new JSONObject(buf.toString("UTF-8"));
        Map<String, Object> result = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, json.get(key));
        }
        return result;
    }
}
