// Stand-in for the AnyThink ad SDK's native close listener (ATNativeDislikeListener), under the obfuscated name the app calls.
package com.anythink.nativead.api;

import com.anythink.core.b.a_2;

public interface c {
    /** The close button was clicked. */
    void a(ATNativeAdView view, a_2 adInfo);
}
