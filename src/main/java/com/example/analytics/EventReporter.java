/*
 * Sends named analytics events through the shared event channel from EventInit, most of them with
 * a JSON object of parameters built per call. Each method builds its payload, sends it with no
 * listener and then logs the event name, so nothing here keeps state, waits for a result or
 * retries a failed send. reportEvent is the only method that also passes the type to the event
 * manager before sending. The ad methods share the adFrom, adId, upAdId and upAdType fields, and
 * the plug screen, splash and reward video exposure methods add a fixed adType naming the ad
 * format.
 */
package com.example.analytics;

import com.mirenor.mclibrary.util.Logger;
import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * The same type string goes to addEvent, addDelayEvent and genEvent, and it is logged under
     * the cocosUniversal tag rather than EventReport like the other methods.
     */
    public static void reportEvent(String type) {
        EventInit.getInstance().getEventManager().addEvent(type);
        EventInit.getInstance().getEventManager().addDelayEvent(type);

        EventInit.getInstance().getEventCar().send(EventInfo.genEvent(type));
        Logger.logError("cocosUniversal", type);
    }

    // 上报启动页展示
    public static void reportSplashPage() {
        // No payload: the one-argument genEvent is used, so only the event name is sent.
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_splash_page"));
        Logger.logError("EventReport", "app_show_splash_page");
    }

    // 上报隐私政策页展示
    public static void reportPrivacyPolicyPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_privacy_policy_page"));
        Logger.logError("EventReport", "app_show_privacy_policy_page");
    }

    // 上报用户协议页展示
    public static void reportUserAgreementPage() {
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_user_agreement_page"));
        Logger.logError("EventReport", "app_show_user_agreement_page");
    }

    // 上报分享按钮点击
    public static void reportShareClick(String from) {
        // The object is turned into text with toString before sending, so for from equal to menu
        // the event carries the string {"from":"menu"}.
        JSONObject paramsJson = new JSONObject();
        try {
            // With the Android JSONObject, putting a null value removes the key, so a null from
            // yields the empty object {}.
            paramsJson.put("from", from);
            // With a null listener no callback runs, and nothing records whether this event
            // arrived.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_click_share_btn", paramsJson.toString(), null));
            Logger.logError("EventReport", "app_click_share_btn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上报信息流广告展示
    public static void reportFeedAdExposure(String adFrom, String adId, String upAdId, int upAdType) {
        JSONObject paramsJson = new JSONObject();
        try {
            // Feed exposure sets no adType field, unlike the plug screen, splash and reward video
            // exposure methods, which add a fixed one.
            paramsJson.put("adFrom", adFrom);
            paramsJson.put("adId", adId);
            paramsJson.put("upAdId", upAdId);
            // upAdType is an int, so it is stored as a JSON number while the ID fields are
            // strings.
            paramsJson.put("upAdType", upAdType);

            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_feed_ad_exposure", paramsJson.toString(), null));
            // The log line is written right after send returns, so it does not show whether the
            // event was delivered.
            Logger.logError("EventReport", "ad_feed_ad_exposure " + " 广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上报插屏广告展示
    public static void reportPlugScreenAdExposure(String adFrom, String adId, String upAdId,int upAdType) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("adFrom", adFrom);
            paramsJson.put("adId", adId);
            // adType is fixed here, so every plug screen exposure carries the same format name
            // whatever the caller passes.
            paramsJson.put("adType", "exposed_plug_screen_ad");
            paramsJson.put("upAdId", upAdId);
            paramsJson.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_plug_screen_ad_exposure", paramsJson.toString(), null));
            Logger.logError("EventReport", "ad_plug_screen_ad_exposure " + " 广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上报开屏广告展示
    public static void reportSplashAdExposure(String adFrom, String adId, String upAdId, int upAdType) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("adFrom", adFrom);
            paramsJson.put("adId", adId);
            // Fixed to splash_ad; reportAdClick is the method where the caller supplies adType
            // instead.
            paramsJson.put("adType", "splash_ad");
            paramsJson.put("upAdId", upAdId);
            paramsJson.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_splash_ad_exposure", paramsJson.toString(), null));
            Logger.logError("EventReport", "ad_splash_ad_exposure " + " 广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上报激励视频广告请求
    public static void reportRewardVideoRequestStart(String adFrom, String adId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("adFrom", adFrom);
            paramsJson.put("adId", adId);
            // Request events carry only adFrom and adId, with no upstream fields and no adType.
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_start_reward_video_ad", paramsJson.toString(), null));

            Logger.logError("EventReport", "ad_request_start_reward_video_ad " + " 广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上报激励视频广告请求成功
    public static void reportRewardVideoRequestSuccess(String adFrom, String adId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("adFrom", adFrom);
            paramsJson.put("adId", adId);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_success_reward_video_ad", paramsJson.toString(), null));

            Logger.logError("EventReport", "ad_request_success_reward_video_ad " + " 广告来源：" + adFrom + "  广告ID" + adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上报激励视频广告请求失败
    public static void reportRewardVideoRequestFail(String adFrom, String adId, String adError) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("adFrom", adFrom);
            paramsJson.put("adId", adId);
            // adError is sent as given, and it is also logged on a separate second line after the
            // source and ID.
            paramsJson.put("adError", adError);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_request_fail_reward_video_ad", paramsJson.toString(), null));

            Logger.logError("EventReport", "ad_request_fail_reward_video_ad " + " 广告来源：" + adFrom + "  广告ID" + adId);
            Logger.logError("EventReport", "  错误：" + adError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上报激励视频广告展示
    public static void reportRewardVideoExposure(String adFrom, String adId, String upAdId, int upAdType) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("adFrom", adFrom);
            paramsJson.put("adId", adId);
            // Fixed to rewarded_video_ad, so reward exposure events can be told apart by this
            // field from splash and plug screen ones.
            paramsJson.put("adType", "rewarded_video_ad");
            paramsJson.put("upAdId", upAdId);
            paramsJson.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_reward_video_ad_exposure", paramsJson.toString(), null));

            Logger.logError("EventReport", "ad_reward_video_ad_exposure " + " 广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 上报广告点击
    public static void reportAdClick(String adFrom, String adId, String adType, String upAdId, int upAdType) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("adFrom", adFrom);
            paramsJson.put("adId", adId);
            // Here adType comes from the caller, so a click can carry one of the format names the
            // exposure methods use or any other text.
            paramsJson.put("adType", adType);
            paramsJson.put("upAdId", upAdId);
            paramsJson.put("upAdType", upAdType);
            EventInit.getInstance().getEventCar().send(EventInfo.genEvent("ad_click_on_ad", paramsJson.toString(), null));

            // The log leaves out adType even though the payload carries it.
            Logger.logError("EventReport", "ad_click_on_ad " + " 广告来源：" + adFrom + "  广告ID" + adId + "  上游广告类型" + upAdType + "  上游广告ID" + upAdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
