// Stand-in for the AnyThink ad SDK's loaded native ad (NativeAd), under the obfuscated name the app calls.
// Rendering asks the renderer for a view, puts it in the ad view and fills it with a plain
// placeholder media view; binding the ad view reports the show.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.b.a_2;

public class h {
    private final Context context;
    private final String placementId;
    private e eventListener;
    private c closeListener;

    h(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Sets the event listener. */
    public void a(e listener) {
        this.eventListener = listener;
    }

    /** Sets the close listener. */
    public void a(c listener) {
        this.closeListener = listener;
    }

    /** Renders the ad into the ad view. */
    public void a(ATNativeAdView adView, b renderer) {
        View view = renderer.a(context, 0);
        adView.addView(view);
        renderer.a(view, new com.anythink.nativead.b.a_2(context));
    }

    /** Binds the ad view; the ad counts as shown. */
    public void a(ATNativeAdView adView) {
        if (eventListener != null) {
            eventListener.a(adView, new a_2(placementId));
        }
    }
}
