/*
 * Display callbacks that InterstitialManager passes on from its SDK listener: shown, clicked,
 * closed, video start, video end and video error.
 */
package com.example.basemode.interstitial;

import com.anythink.core.b.o;

public interface InterstitialAdListener {

     void onAdShown(com.anythink.core.b.a_2 adInfo);

     void onAdVideoError(o adError);

     void onAdClicked(com.anythink.core.b.a_2 adInfo);

     void onAdClosed(com.anythink.core.b.a_2 adInfo);

     void onAdVideoStart(com.anythink.core.b.a_2 adInfo);

     void onAdVideoEnd(com.anythink.core.b.a_2 adInfo);
}
