// Part of the stand-in for the AnyThink ad SDK: the load that its splash, interstitial, rewarded
// video and native stand-ins share, and the placeholder a shown ad puts on screen. A load answers
// on the main looper: it succeeds unless a test has set the ad type's failLoads flag.
package com.anythink.core.b;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public abstract class StandInAd {
    private boolean loading;
    protected boolean ready;

    /** Loads an ad, unless one is loading or loaded. */
    public void a() {
        if (loading || ready) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (fails()) {
                    failed(new o("stand-in " + getClass().getName() + ": no fill"));
                    return;
                }
                ready = true;
                loaded();
            }
        });
    }

    /** Whether an ad is ready. */
    public boolean b() {
        return ready;
    }

    /** Status of the ad. */
    public b c() {
        return new b(ready);
    }

    /** Puts a plain placeholder for a shown ad over the parent; a tap on it is the ad's click. */
    protected static View placeholder(ViewGroup parent, View.OnClickListener onTap) {
        View view = new View(parent.getContext());
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(onTap);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    protected abstract boolean fails();

    protected abstract void loaded();

    protected abstract void failed(o error);
}
