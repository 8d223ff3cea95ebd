// Stand-in for the AnyThink ad SDK's rewarded video ad (ATRewardVideoAd), under the obfuscated name the app calls.
// A load succeeds on the main looper unless a test has set failLoads; show plays the video on the
// main looper: it reports the show, grants the reward, ends and closes.
package com.anythink.b.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.b.o;

public class a_2 extends com.anythink.core.b.StandInAd {
    /** Set only by tests: every load then fails. */
    public static boolean failLoads;

    private final String placementId;
    private b listener;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(b listener) {
        this.listener = listener;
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

    @Override
    protected boolean fails() {
        return failLoads;
    }

    @Override
    protected void loaded() {
        listener.a();
    }

    @Override
    protected void failed(o error) {
        listener.a(error);
    }
}
