/*
 * Builds encrypted JSON request bodies from the per-path parameters EventInit supplies and reads
 * them back out of the returned map. Each build call creates its own DecryptManager and encrypts
 * the JSON with it, so a caller gets the body and that instance from one map. getRequestBody and
 * getDecryptor look up the two keys the build methods write.
 */
package com.example.network;

import com.mirenor.mclibrary.util.Logger;
import com.xyz.event.EventInit;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.cocos2dx.lib.security.DecryptManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数辅助类
 */
public class RequestHelper {

    /**
     * 构建通用请求参数
     */
    public static Map<String, Object> buildRequestParams(String path) {
        // Returns null when EventInit has no parameters for path, so check for null before
        // calling getRequestBody or getDecryptor. The map holds the DecryptManager that encrypted the
        // body under "decryptManager" and the encrypted body under "requestBody". This keeps the
        // body and the instance that produced it together.
        Map<String, Object> requestParamsMap = new HashMap<>();
        // 获取请求的json参数
        JSONObject jsonObject = EventInit.getInstance().getHttpCar().getHttpParam(path);
        if (jsonObject == null)
            return null;
        Logger.logError("接口请求参数", jsonObject.toString());
        // 请求体接口解码、加密、校验对象
        DecryptManager decryptor = new DecryptManager();
        String encrypt = decryptor.getHttpBody(jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encrypt);
        requestParamsMap.put("decryptManager", decryptor);
        requestParamsMap.put("requestBody", requestBody);
        return requestParamsMap;
    }

    /**
     * 构建通用请求参数
     */
    public static Map<String, Object> buildRequestParams(String path, Map<String, Object> params) {
        // Same as the one-argument form, but copies params into the base JSON first, so a key in
        // params replaces one of the same name.
        Map<String, Object> requestParamsMap = new HashMap<>();
        // 获取请求的json参数
        JSONObject jsonObject = EventInit.getInstance().getHttpCar().getHttpParam(path);
        if (jsonObject == null)
            return null;
        try {
            // Null or empty params leave the base JSON as fetched.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
                    jsonObject.put(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logError("接口请求参数", jsonObject.toString());
        // 请求体接口解码、加密、校验对象
        DecryptManager decryptor = new DecryptManager();
        String encrypt = decryptor.getHttpBody(jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encrypt);
        requestParamsMap.put("decryptManager", decryptor);
        requestParamsMap.put("requestBody", requestBody);
        return requestParamsMap;
    }

    /**
     * 获取请求体参数
     */
    public static RequestBody getRequestBody(Map<String, Object> requestParamsMap) {
        // Scans every entry for the requestBody key; returns null if the map lacks it, and the
        // cast fails if some other type was stored there.
        RequestBody requestBody = null;
        for (Map.Entry<String, Object> stringObjectEntry : requestParamsMap.entrySet()) {
            if ("requestBody".equals(stringObjectEntry.getKey())) {
                requestBody = (RequestBody) stringObjectEntry.getValue();
            }
        }
        return requestBody;
    }

    /**
     * 获取解码管理类
     */
    public static DecryptManager getDecryptor(Map<String, Object> requestParamsMap) {
        // Same scan for the decryptManager key, with the same null result when it is absent.
        DecryptManager decryptManager = null;
        for (Map.Entry<String, Object> stringObjectEntry : requestParamsMap.entrySet()) {
            if ("decryptManager".equals(stringObjectEntry.getKey())) {
                decryptManager = (DecryptManager) stringObjectEntry.getValue();
            }
        }
        return decryptManager;
    }

}
