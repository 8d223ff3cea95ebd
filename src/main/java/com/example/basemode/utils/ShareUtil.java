package com.example.basemode.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Shares an image to WeChat through the same api and app id as WechatAuth.
 */
public class ShareUtil {
    /** The WeChat scene the invite image goes to. */
    public static int shareType = SendMessageToWX.Req.WXSceneSession;

    /** Thumbnail width in px; WeChat takes thumbnails of at most 64 KB. */
    private static final int THUMB_SIZE = 150;

    public static void shareImage(Activity activity, Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true);
        msg.thumbData = BitmapCompressor.compressBitmap(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        WechatAuth.getApi(activity).sendReq(req);
    }
}
