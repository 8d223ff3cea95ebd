// Stand-in for the AnyThink ad SDK's rewarded video ad (ATRewardVideoAd), under the obfuscated name the app calls.
// A load succeeds on the main looper unless a test has set failLoads; show plays the video: a plain
// placeholder covers the activity for PLAY_MS, a tap on it reports the click, and then it grants
// the reward, ends and closes on the main looper.
package com.anythink.b.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.b.o;

public class a_2 extends com.anythink.core.b.StandInAd {
    /** How long a video plays, in milliseconds. */
    public static final long PLAY_MS = 2000;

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
        if (!ready || activity == null) {
            return;
        }
        ready = false;
        final com.anythink.core.b.a_2 adInfo = new com.anythink.core.b.a_2(placementId);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View placeholder = placeholder(decor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.d(adInfo);
            }
        });
        listener.a(adInfo);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.e(adInfo);
                listener.b(adInfo);
                decor.removeView(placeholder);
                listener.c(adInfo);
            }
        }, PLAY_MS);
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
