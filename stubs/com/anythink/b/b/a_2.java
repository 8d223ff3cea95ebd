// Stand-in for the AnyThink ad SDK's rewarded video ad (ATRewardVideoAd), under the obfuscated name the app calls.
// A load succeeds on the main looper unless a test has set failLoads; show plays the video on the
// main looper: it reports the show, grants the reward, ends and closes.
package com.anythink.b.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.b.o;

public class a_2 {
    /** Set only by tests: every load then fails. */
    public static boolean failLoads;

    private final String placementId;
    private b listener;
    private boolean loading;
    private boolean ready;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(b listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a() {
        if (loading || ready) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (failLoads) {
                    listener.a(new o("stand-in reward video: no fill"));
                    return;
                }
                ready = true;
                listener.a();
            }
        });
    }

    /** Whether an ad is ready. */
    public boolean b() {
        return ready;
    }

    /** Status of the ad. */
    public com.anythink.core.b.b c() {
        return new com.anythink.core.b.b(ready);
    }

    /** Shows the loaded ad. */
    public void a(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final com.anythink.core.b.a_2 adInfo = new com.anythink.core.b.a_2(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(adInfo);
                listener.e(adInfo);
                listener.b(adInfo);
                listener.c(adInfo);
            }
        });
    }
}
