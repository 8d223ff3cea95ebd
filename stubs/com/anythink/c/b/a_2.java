// Stand-in for the AnyThink ad SDK's splash ad (ATSplashAd), under the obfuscated name the app calls.
// A load succeeds on the main looper unless a test has set failLoads; show puts a plain placeholder
// view in the container and reports the show; a tap on the placeholder reports the click, and the
// splash is then dismissed.
package com.anythink.c.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.b.j;
import com.anythink.core.b.o;

public class a_2 extends com.anythink.core.b.StandInAd {
    /** Set only by tests: every load then fails. */
    public static boolean failLoads;

    private final String placementId;
    private final d listener;

    public a_2(Context context, String placementId, j requestInfo, d listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Shows the loaded ad in the container. */
    public void a(Activity activity, final ViewGroup container) {
        if (!ready || container == null) {
            return;
        }
        ready = false;
        final com.anythink.core.b.a_2 adInfo = new com.anythink.core.b.a_2(placementId);
        placeholder(container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(v);
                listener.b(adInfo);
                listener.a(adInfo, new f());
            }
        });
        listener.a(adInfo);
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
