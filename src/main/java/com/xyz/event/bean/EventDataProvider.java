package com.xyz.event.bean;

import android.content.Context;
import android.os.Build;

import com.dorvalor.plugin.device.DeviceInfo;
import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;

import org.cocos2dx.lib.Constant;
import org.cocos2dx.lib.share.ShareUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's and device's values under the org.cocos2dx.lib.Constant keys, for API requests
 * (getParams) and event reports (toInstantJson, toDelayJson). Values of other keys, such as
 * sdkUID, provinceId, cityId, userSecret and planId, are the ShareUtil params.
 */
public class EventDataProvider {
    private static final String[] BASE_KEYS = {
            Constant.appKey, Constant.channel, Constant.sdkUID, Constant.provinceId, Constant.cityId,
            Constant.userSecret, Constant.uuid, Constant.platform, Constant.appVersionName,
            Constant.appVersionCode, Constant.packageName, Constant.osVersion, Constant.model,
            Constant.brand
    };

    private static volatile EventDataProvider instance;
    private Context context;

    public static EventDataProvider getInstance() {
        if (instance == null) {
            synchronized (EventDataProvider.class) {
                if (instance == null) {
                    instance = new EventDataProvider();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * The common request params, or null before init.
     */
    public JSONObject getParams(String url) {
        if (context == null) {
            return null;
        }
        JSONObject params = new JSONObject();
        for (String key : BASE_KEYS) {
            try {
                params.put(key, getValue(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public Object getParamValue(String key) {
        return getValue(key);
    }

    public Object getValue(String key) {
        switch (key) {
            case Constant.appKey:
                return EventInit.getInstance().getAppKey();
            case Constant.channel:
                return EventInit.getInstance().getChannel();
            case Constant.platform:
                return "android";
            case Constant.uuid:
            case Constant.androidID:
                return DeviceInfo.getAndroidId(context);
            case Constant.appVersionName:
                return DeviceInfo.getVersionName(context);
            case Constant.appVersionCode:
                return DeviceInfo.getVersionCode(context);
            case Constant.packageName:
                return DeviceInfo.getPackageName(context);
            case Constant.osVersion:
                return DeviceInfo.getOsVersion();
            case Constant.model:
                return Build.MODEL;
            case Constant.brand:
                return Build.BRAND;
            case Constant.eventTime:
                return System.currentTimeMillis();
            default:
                return ShareUtil.getInstance(context).getParam(key);
        }
    }

    /**
     * The base of an instant report; EventReporter adds the event's own fields.
     */
    public JSONObject toInstantJson(EventInfo info) {
        return getParams(null);
    }

    /**
     * The base of a stored delayed event; EventReporter adds the event's own fields.
     */
    public JSONObject toDelayJson(EventInfo info) {
        return getParams(null);
    }
}
