// Stand-in for the AnyThink ad SDK's interstitial ad (ATInterstitial), under the obfuscated name the app calls.
// A load succeeds on the main looper unless a test has set failLoads; show puts a plain placeholder
// view over the activity and reports the show; a tap on the placeholder reports the click, and the
// ad then closes.
package com.anythink.a.b;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.b.o;

public class a_2 extends com.anythink.core.b.StandInAd {
    /** Set only by tests: every load then fails. */
    public static boolean failLoads;

    private final String placementId;
    private c listener;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad over the activity. */
    public void a(Activity activity) {
        if (!ready || activity == null) {
            return;
        }
        ready = false;
        final com.anythink.core.b.a_2 adInfo = new com.anythink.core.b.a_2(placementId);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        placeholder(decor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.e(adInfo);
                decor.removeView(v);
                listener.c(adInfo);
            }
        });
        listener.d(adInfo);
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
