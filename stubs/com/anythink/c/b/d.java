// Stand-in for the AnyThink ad SDK's splash listener (ATSplashAdListener), under the obfuscated name the app calls.
package com.anythink.c.b;

import android.content.Context;

import com.anythink.core.b.a_2;
import com.anythink.core.b.k;
import com.anythink.core.b.o;

public interface d {
    /** Ad loaded. */
    void a();

    /** Load failed. */
    void a(o error);

    /** Ad shown. */
    void a(a_2 adInfo);

    /** Ad clicked. */
    void b(a_2 adInfo);

    /** Ad dismissed. */
    void a(a_2 adInfo, f dismissInfo);

    /** Download confirmation asked. */
    void a(Context context, a_2 adInfo, k confirmInfo);

    /** Deep link opened or not. */
    void a(a_2 adInfo, boolean isSuccess);
}
