// Stand-in for the AnyThink ad SDK's native load listener (ATNativeNetworkListener), under the obfuscated name the app calls.
package com.anythink.nativead.api;

import com.anythink.core.b.o;

public interface f {
    /** Ad loaded. */
    void a();

    /** Load failed. */
    void a(o error);
}
