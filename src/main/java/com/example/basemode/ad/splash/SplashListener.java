package com.example.basemode.ad.splash;

import android.content.Context;

import com.anythink.c.b.f;
import com.anythink.core.b.a_2;
import com.anythink.core.b.k;
import com.anythink.core.b.o;

/**
 * The SDK listener d's callbacks under readable names. SplashController forwards every d callback
 * to the matching one unchanged.
 */
public interface SplashListener {
    void onDownloadConfirm(Context context, a_2 adInfo, k downloadInfo);
    void onDeeplinkCallback(a_2 adInfo, boolean isSuccess);
    void onAdLoaded();
    void onAdLoadFail(o error);
    void onAdShow(a_2 adInfo);
    void onAdClick(a_2 adInfo);
    void onAdDismiss(a_2 adInfo, f dismissCause);
}
