// Stand-in for the AnyThink ad SDK's rewarded video listener (ATRewardVideoListener), under the obfuscated name the app calls.
package com.anythink.b.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.o;

public interface b {
    /** Ad loaded. */
    void a();

    /** Load failed. */
    void a(o error);

    /** Ad shown. */
    void a(a_2 adInfo);

    /** Video played to its end. */
    void b(a_2 adInfo);

    /** Playback failed. */
    void a(o error, a_2 adInfo);

    /** Ad closed. */
    void c(a_2 adInfo);

    /** Ad clicked. */
    void d(a_2 adInfo);

    /** Reward granted. */
    void e(a_2 adInfo);

    /** Deep link opened or not. */
    void a(a_2 adInfo, boolean isSuccess);
}
