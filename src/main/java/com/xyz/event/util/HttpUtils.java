/*
 * Blocking POSTs to the event server. postForData takes EventDataProvider's params for the path,
 * turns them into a body with a new DecryptManager, sends it through httpPost, then unwraps the
 * reply with that same DecryptManager and keeps only its data object. The one session object
 * builds the body, supplies the Authorization header and decodes the reply.
 */
package com.xyz.event.util;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.api.ApiConfig;
import com.xyz.event.bean.EventDataProvider;

import org.cocos2dx.lib.security.DecryptManager;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /**
     * 15 000 ms, set separately as the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Posts the common params to {host}path as DecryptManager's wire format and returns the
     * reply's "data" object when its code is 200, else null.
     */
    public static JSONObject postForData(Context context, String path) throws JSONException {
        JSONObject params = EventDataProvider.getInstance().getParams(path);
        // A new session for each call, shared by the body, the header and the reply decoding
        // below.
        DecryptManager session = new DecryptManager();
        // Null params are sent as an empty JSON object.
        String body = session.getHttpBody(params == null ? "{}" : params.toString());
        String reply = httpPost(context, ApiConfig.getHost() + path, body.getBytes(), session);
        // A failed post or a non-200 status comes back as "" and ends here with null, before any
        // decoding.
        if (TextUtils.isEmpty(reply)) {
            return null;
        }
        reply = session.getResponseBody(reply);
        Logger.error("XYZ", path + " 返回:" + reply);
        JSONObject object = new JSONObject(reply);
        // A reply that parses but lacks code 200 or a data object also gives null; a reply that is
        // not JSON throws JSONException to the caller.
        return object.optInt("code") == 200 ? object.optJSONObject("data") : null;
    }

    /**
     * Posts body to url with the session's Authorization header, blocking. Returns the reply text,
     * or "" on any failure or a non-200 status.
     */
    public static String httpPost(Context context, String url, byte[] body, DecryptManager session) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Authorization", session.getAuthorization());
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // The body is not read on a non-200 status; the finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Logger.error("XYZ", "httpPost " + url + ": " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
