// Stand-in for the AnyThink ad SDK's native event listener (ATNativeEventListener), under the obfuscated name the app calls.
package com.anythink.nativead.api;

import com.anythink.core.b.a_2;

public interface e {
    /** Ad shown. */
    void a(ATNativeAdView view, a_2 adInfo);

    /** Ad clicked. */
    void b(ATNativeAdView view, a_2 adInfo);

    /** Video started. */
    void a(ATNativeAdView view);

    /** Video ended. */
    void b(ATNativeAdView view);

    /** Video progress. */
    void a(ATNativeAdView view, int progress);
}
