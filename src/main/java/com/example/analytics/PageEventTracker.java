/*
 * Registers a fixed set of analytics event names with the event manager that EventInit provides,
 * sorting them into one full list, an instant list and a delayed list. The class is a lazily built
 * singleton with no state of its own, and each register method fetches
 * EventInit.getInstance().getEventManager() again for every name. Every name passed to
 * registerPageEvents goes to exactly one of the other two methods: first activation, retention
 * activation, cold start and today cold start to registerInstantEvents, and the rest to
 * registerDelayEvents. A new name belongs in the full list and in one of the two report lists so
 * the three stay in step.
 */
package com.example.analytics;

import com.xyz.event.EventInit;

/**
 * 页面事件跟踪管理类
 */
public class PageEventTracker {
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private PageEventTracker() { }

    /**
     * Stays null until the first getInstance call and is shared by every caller afterwards.
     */
    private static PageEventTracker instance;

    /**
     * Creates the instance on first use with double-checked locking: the unlocked check skips the
     * lock once the field is set, and the lock is taken only while it is still null.
     */
    public static PageEventTracker getInstance() {
        // The fast path: once the field is set it is returned without locking.
        if (instance == null) {
            // Locks on the class object rather than on an instance, since no instance may exist
            // yet.
            synchronized (PageEventTracker.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock; without it two threads
                // that both saw null would each construct one.
                if (instance == null) {
                    instance = new PageEventTracker();
                }
            }
        }
        // Every call after the first returns the same object, so the register methods can be
        // reached through getInstance from anywhere.
        return instance;
    }

    /**
     * 添加页面跟踪事件
     */
    public void registerPageEvents() {
        // Names start with app_show_ for page shows, app_click_ for taps, app_use_ for launch and
        // activation, app_power_permission_ for permission states and ad_ for ads. Apart from the
        // four instant names, the order here matches registerDelayEvents line for line, so the two
        // lists can be compared side by side.
        EventInit.getInstance().getEventManager().addEvent("app_show_splash_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_hot_splash_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_first_time_guidance_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_main_message_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_main_answer_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_main_mine_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_family_group_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_local_group_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_local_group_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_popularity_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_popularity_ranking_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_withdrawal_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_withdrawal_rule_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_withdrawal_record_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_piggy_bank_page");
        // From here the list mixes taps, such as opening a red package or the withdrawal button,
        // with the screens they lead to; both kinds are registered the same way.
        EventInit.getInstance().getEventManager().addEvent("app_click_open_red_package");
        EventInit.getInstance().getEventManager().addEvent("app_show_receive_red_package");
        EventInit.getInstance().getEventManager().addEvent("app_click_withdrawal_btn");
        EventInit.getInstance().getEventManager().addEvent("app_click_piggy_bank_record_btn");
        EventInit.getInstance().getEventManager().addEvent("app_click_user_send_message_btn");
        EventInit.getInstance().getEventManager().addEvent("app_show_answer_rule_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_share_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_answer_reward_rule_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_start_answer_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_answer_last_winning_page");
        EventInit.getInstance().getEventManager().addEvent("app_click_continue_answer_btn");
        EventInit.getInstance().getEventManager().addEvent("app_click_receive_physical_power_btn");
        EventInit.getInstance().getEventManager().addEvent("app_click_share_btn");
        EventInit.getInstance().getEventManager().addEvent("app_click_cancel_share_btn");
        EventInit.getInstance().getEventManager().addEvent("app_show_user_agreement_page");
        EventInit.getInstance().getEventManager().addEvent("app_show_privacy_policy_page");
        // These four launch and activation names are also registered by registerInstantEvents and
        // are the only names here left out of registerDelayEvents.
        EventInit.getInstance().getEventManager().addEvent("app_use_first_activation");
        EventInit.getInstance().getEventManager().addEvent("app_use_retention_activation");
        EventInit.getInstance().getEventManager().addEvent("app_use_cold_start");
        EventInit.getInstance().getEventManager().addEvent("app_use_today_cold_start");
        // Unlike the four names above, protect activation goes to the delayed list.
        EventInit.getInstance().getEventManager().addEvent("app_use_protect_activation");
        // Permission state names, one per permission, delayed like the page events.
        EventInit.getInstance().getEventManager().addEvent("app_power_permission_read_write_status");
        EventInit.getInstance().getEventManager().addEvent("app_power_permission_read_phone_state");
        // Ad events come in blocks of four per ad type, in the order request start, request
        // success, request fail, exposure; the six types are native, feed, full video, splash,
        // reward video and plug screen, giving 24 names before the single click event at the end.
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_native_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_native_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_native_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_native_ad_exposure");
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_feed_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_feed_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_feed_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_feed_ad_exposure");
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_full_video_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_full_video_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_full_video_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_full_video_ad_exposure");
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_splash_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_splash_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_splash_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_splash_ad_exposure");
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_reward_video_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_reward_video_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_reward_video_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_reward_video_ad_exposure");
        EventInit.getInstance().getEventManager().addEvent("ad_request_start_plug_screen_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_success_plug_screen_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_request_fail_plug_screen_ad");
        EventInit.getInstance().getEventManager().addEvent("ad_plug_screen_ad_exposure");
        // One click name covers every ad type, unlike the per-type request and exposure names.
        EventInit.getInstance().getEventManager().addEvent("ad_click_on_ad");
    }

    /**
     * 添加即时上报事件
     */
    public void registerInstantEvents() {
        // Four names reported at once rather than delayed: first and retention activation and the
        // two cold start counts. Each also appears in registerPageEvents and none appears in
        // registerDelayEvents.
        EventInit.getInstance().getEventManager().addInstantEvent("app_use_first_activation");
        EventInit.getInstance().getEventManager().addInstantEvent("app_use_retention_activation");
        EventInit.getInstance().getEventManager().addInstantEvent("app_use_cold_start");
        EventInit.getInstance().getEventManager().addInstantEvent("app_use_today_cold_start");
    }

    /**
     * 添加延迟上报事件
     */
    public void registerDelayEvents() {
        // The same names as registerPageEvents in the same order, minus the four instant ones,
        // which gives 59 calls against 63.
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_splash_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_hot_splash_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_first_time_guidance_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_main_message_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_main_answer_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_main_mine_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_family_group_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_local_group_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_local_group_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_popularity_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_popularity_ranking_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_withdrawal_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_withdrawal_rule_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_withdrawal_record_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_piggy_bank_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_open_red_package");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_receive_red_package");
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_withdrawal_btn");
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_piggy_bank_record_btn");
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_user_send_message_btn");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_answer_rule_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_share_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_answer_reward_rule_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_start_answer_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_answer_last_winning_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_continue_answer_btn");
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_receive_physical_power_btn");
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_share_btn");
        EventInit.getInstance().getEventManager().addDelayEvent("app_click_cancel_share_btn");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_user_agreement_page");
        EventInit.getInstance().getEventManager().addDelayEvent("app_show_privacy_policy_page");
        // Protect activation sits where the four instant names sit in registerPageEvents, so it is
        // the only app_use_ name in the delayed list.
        EventInit.getInstance().getEventManager().addDelayEvent("app_use_protect_activation");
        EventInit.getInstance().getEventManager().addDelayEvent("app_power_permission_read_write_status");
        EventInit.getInstance().getEventManager().addDelayEvent("app_power_permission_read_phone_state");
        // Ad lifecycle names follow in the same blocks of four per ad type as in
        // registerPageEvents.
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_native_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_native_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_native_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_native_ad_exposure");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_feed_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_feed_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_feed_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_feed_ad_exposure");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_full_video_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_full_video_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_full_video_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_full_video_ad_exposure");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_splash_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_splash_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_splash_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_splash_ad_exposure");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_reward_video_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_reward_video_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_reward_video_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_reward_video_ad_exposure");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_start_plug_screen_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_success_plug_screen_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_request_fail_plug_screen_ad");
        EventInit.getInstance().getEventManager().addDelayEvent("ad_plug_screen_ad_exposure");
        // Both this list and registerPageEvents end on the shared ad click name.
        EventInit.getInstance().getEventManager().addDelayEvent("ad_click_on_ad");
    }

}
