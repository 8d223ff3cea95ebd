/*
 * Receives InterstitialManager's load result, with the SDK error object when the load fails.
 */
package com.example.basemode.interstitial;

import com.anythink.core.b.o;

public interface InterstitialLoadListener {
    void onAdLoaded();
    void onAdLoadFailed(o adError);
}
