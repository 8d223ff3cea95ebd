/*
 * Display-side callbacks that RewardManager passes on from its SDK listener, each with the SDK ad
 * info. Calling show with a non-null listener replaces the one held, and while none is held these
 * events are dropped.
 */
package com.example.basemode.reward;

import com.anythink.core.b.o;

public interface RewardAdListener {
    /**
     * 广告展示
     */
    void onAdShown(com.anythink.core.b.a_2 adInfo);

    /**
     * 深度链接回调
     */
    void onDeeplink(com.anythink.core.b.a_2 adInfo, boolean isSuccess);

    /**
     * 广告失败
     */
    void onPlayFailed(o adError, com.anythink.core.b.a_2 adInfo);

    /**
     * 广告结束
     */
    void onPlayEnd(com.anythink.core.b.a_2 adInfo);

    /**
     * 广告关闭
     */
    void onAdClosed(com.anythink.core.b.a_2 adInfo);

    /**
     * 广告点击
     */
    void onAdClicked(com.anythink.core.b.a_2 adInfo);

    /**
     * 奖励
     */
    void onRewardGranted(com.anythink.core.b.a_2 adInfo);

}
