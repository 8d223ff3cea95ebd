package com.example.basemode.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat authorisation; WeChat replies to wxapi.WXEntryActivity, which posts a LabelCount.
 */
public class WechatAuth {
    /** The app's WeChat app id. */
    public static String APP_ID = "wx0000000000000000";

    public static IWXAPI getApi(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    public static void start(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        getApi(activity).sendReq(req);
    }
}
