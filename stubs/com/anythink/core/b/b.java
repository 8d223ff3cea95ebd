// Stand-in for the AnyThink ad SDK's ad status (ATAdStatusInfo), under the obfuscated name the app calls.
package com.anythink.core.b;

public class b {
    private final boolean ready;

    public b(boolean ready) {
        this.ready = ready;
    }

    /** Whether an ad is loaded and ready to show. */
    public boolean a() {
        return ready;
    }

    @Override
    public String toString() {
        return "ATAdStatusInfo{isReady=" + ready + "}";
    }
}
