// Stand-in for the AnyThink ad SDK's loaded native ad (NativeAd), under the obfuscated name the app calls.
// Rendering asks the renderer for a view, puts it in the ad view and fills it with a plain
// placeholder media view, a tap on which reports the click; binding the ad view reports the show.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.b.a_2;

public class h {
    private final Context context;
    private e eventListener;
    private c closeListener;
    private final a_2 adInfo;

    h(Context context, String placementId) {
        this.context = context;
        this.adInfo = new a_2(placementId);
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
    public void a(final ATNativeAdView adView, b renderer) {
        View view = renderer.a(context, 0);
        adView.addView(view);
        com.anythink.nativead.b.a_2 ad = new com.anythink.nativead.b.a_2(context);
        ad.getAdMediaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.b(adView, adInfo);
                }
            }
        });
        renderer.a(view, ad);
    }

    /** Binds the ad view; the ad counts as shown. */
    public void a(ATNativeAdView adView) {
        if (eventListener != null) {
            eventListener.a(adView, adInfo);
        }
    }
}
