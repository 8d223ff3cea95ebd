package com.example.basemode.interstitial;

import com.anythink.core.b.o;

/**
 * Display-lifecycle callbacks from InterstitialManager; each fires only while the manager holds a
 * listener.
 */
public interface InterstitialAdListener {

     void onAdShown(com.anythink.core.b.a_2 entity);

     void onAdVideoError(o adError);

     void onAdClicked(com.anythink.core.b.a_2 entity);

     void onAdClosed(com.anythink.core.b.a_2 entity);

     void onAdVideoStart(com.anythink.core.b.a_2 entity);

     void onAdVideoEnd(com.anythink.core.b.a_2 entity);
}
