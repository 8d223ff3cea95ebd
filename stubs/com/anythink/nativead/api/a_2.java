// Stand-in for the AnyThink ad SDK's native ad loader (ATNative), under the obfuscated name the app calls.
// A load succeeds on the main looper unless a test has set failLoads.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.b.o;

import java.util.Map;

public class a_2 {
    /** Set only by tests: every load then fails. */
    public static boolean failLoads;

    private final Context context;
    private final String placementId;
    private final f listener;
    private boolean loading;
    private h loadedAd;

    public a_2(Context context, String placementId, f listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Sets the local extras (e.g. key_width, key_height); the stand-in needs none of them. */
    public void a(Map<String, Object> localExtra) {
    }

    /** Loads an ad. */
    public void a() {
        if (loading || loadedAd != null) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (failLoads) {
                    listener.a(new o("stand-in native: no fill"));
                    return;
                }
                loadedAd = new h(context, placementId);
                listener.a();
            }
        });
    }

    /** Hands out the loaded ad once, or null when none is loaded. */
    public h b() {
        h ad = loadedAd;
        loadedAd = null;
        return ad;
    }
}
