// Stand-in for the AnyThink ad SDK's interstitial listener (ATInterstitialListener), under the obfuscated name the app calls.
package com.anythink.a.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.o;

public interface c {
    /** Ad loaded. */
    void a();

    /** Load failed. */
    void a(o error);

    /** Ad shown. */
    void d(a_2 adInfo);

    /** Ad clicked. */
    void e(a_2 adInfo);

    /** Ad closed. */
    void c(a_2 adInfo);

    /** Video started. */
    void a(a_2 adInfo);

    /** Video ended. */
    void b(a_2 adInfo);

    /** Video failed. */
    void b(o error);
}
