// Stand-in for the AnyThink ad SDK's splash ad (ATSplashAd), under the obfuscated name the app calls.
// A load succeeds on the main looper unless a test has set failLoads; show puts a plain placeholder
// view in the container and reports the show.
package com.anythink.c.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.b.j;
import com.anythink.core.b.o;

public class a_2 {
    /** Set only by tests: every load then fails. */
    public static boolean failLoads;

    private final String placementId;
    private final d listener;
    private boolean loading;
    private boolean ready;

    public a_2(Context context, String placementId, j requestInfo, d listener) {
        this.placementId = placementId;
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
                    listener.a(new o("stand-in splash: no fill"));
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

    /** Shows the loaded ad in the container. */
    public void a(Activity activity, ViewGroup container) {
        if (!ready || container == null) {
            return;
        }
        ready = false;
        container.addView(new View(container.getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.a(new com.anythink.core.b.a_2(placementId));
    }
}
