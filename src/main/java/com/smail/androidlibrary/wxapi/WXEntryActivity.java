/*
 * WeChat opens this activity with its reply. onCreate hands the intent to the api, which calls
 * onReq or onResp on this activity. onResp turns an authorisation result into a LabelCount event.
 */
package com.smail.androidlibrary.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.basemode.utils.WechatAuth;
import com.example.basemode.values.LabelCount;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's reply lands here; an authorisation result is posted as a LabelCount (1 with the code,
 * 2 cancelled, 3 refused) and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates and registers a fresh api through WechatAuth.getApi on each creation.
        WechatAuth.getApi(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only a successful reply carries the authorisation code; the other types post
                // null.
                EventBus.getDefault().post(new LabelCount(((SendAuth.Resp) resp).code, 1));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new LabelCount(null, 2));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                // Other error codes, and responses that are not authorisation results such as
                // share replies, post nothing.
                EventBus.getDefault().post(new LabelCount(null, 3));
            }
        }
        // Runs for every response, so the activity closes whether or not an event was posted.
        finish();
    }
}
