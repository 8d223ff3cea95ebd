/*
 * An OkHttp interceptor that adds an Authorization header from a DecryptManager when one was
 * given, passes the request on, then logs the URL, the request body and the response. Both steps
 * run inside a lock on the class object, so requests through any instance go one at a time,
 * including the network call. Errors while building the header or while logging are printed and
 * swallowed, so the response reaches the caller either way.
 */
package com.example.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mirenor.mclibrary.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.cocos2dx.lib.security.DecryptManager;
import org.json.JSONObject;

/**
 * 该处可以给请求头中添加其他参数，如：Token等
 */
public class RequestAuthInterceptor implements Interceptor {

    /**
     * Null when the no-argument constructor is used; then no header is added.
     */
    private DecryptManager decryptor;

    public RequestAuthInterceptor(DecryptManager manager) {
        decryptor = manager;
    }

    public RequestAuthInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        synchronized (RequestAuthInterceptor.class) {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = null;
            try {
                requestBuilder = originalRequest.newBuilder();
                if (decryptor != null) {
                    // 如果解码管理类不为null，则添加Authorization;
                    requestBuilder.addHeader("Authorization", decryptor.getAuthorization());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Request newRequest = requestBuilder.build();
            // The rebuilt request is what gets sent; originalRequest is kept only for reading its
            // body in the log.
            Response response = chain.proceed(newRequest);
            try {
                logRequestAndResponse(response, originalRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    private void logRequestAndResponse(Response rawResponse, Request originalRequest) throws Exception {
        ResponseBody rawResponseBody = rawResponse.body();
        if (rawResponse == null || rawResponse.body() == null)
            return;
        // 原始响应内容(未解码)
        BufferedSource source = rawResponseBody.source();
        // Buffers the whole response body; reading a clone of the buffer below leaves the body
        // unread, so later code still gets the full content.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // The platform charset is used when the content type is missing or names no charset; an
        // unsupported charset name is printed and the default kept.
        Charset charset = Charset.defaultCharset();
        MediaType contentType = rawResponseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        String responseBodyString = buffer.clone().readString(charset);
        // 原始请求的参数
        String requestParamsString = null;
        // Request bodies up to 8000 bytes are copied for logging. contentLength is -1 when
        // unknown, which also passes this check. Larger bodies, or none, are logged with empty
        // params.
        if (originalRequest.body() != null && originalRequest.body().contentLength() <= 8000) {
            OutputStream outputStream = new ByteArrayOutputStream();
            BufferedSink bufferedSink = Okio.buffer(Okio.sink(outputStream));
            originalRequest.body().writeTo(bufferedSink);
            bufferedSink.flush();
            bufferedSink.close();
            // Decoded with the platform default charset, whatever the request content type says.
            requestParamsString = outputStream.toString();
            outputStream.close();
        }

        // 日志输出
        if (Logger.enabled) {
            // Built only when logging is on; Gson turns the map into JSON so it can be reread as a
            // JSONObject.
            Map<String, Object> requestResponseMap = new HashMap<>();
            requestResponseMap.put("1_url", rawResponse.request().url().toString());
            requestResponseMap.put("2_params", TextUtils.isEmpty(requestParamsString) ? "" : requestParamsString);
            try {
                requestResponseMap.put("4_response", JsonUtils.parseMap(responseBodyString));
                String logString = new Gson().toJson(requestResponseMap);
                JSONObject logStringJsonObject = new JSONObject(logString);
                // Expects the response to be a JSON object with a data field; if parsing fails or
                // data is missing, the catch logs the error and then the whole map with the raw
                // response text instead.
                Logger.logChunked("OkHttp", logStringJsonObject.getJSONObject("4_response").getString("data"));
                Logger.logChunked("OkHttp", logStringJsonObject.getString("2_params"));
                Logger.logChunked("OkHttp", logStringJsonObject.getString("1_url"));
            } catch (Exception e) {
                Logger.logChunked("OkHttp", e.toString());
                requestResponseMap.put("4_response", responseBodyString);
                Logger.logChunked("OkHttp", new Gson().toJson(requestResponseMap));
            }
        }
    }
}
