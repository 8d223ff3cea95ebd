// Stand-in for the AnyThink ad SDK's native ad renderer (ATNativeAdRenderer), under the obfuscated name the app calls.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface b {
    /** Creates the ad's view. */
    View a(Context context, int networkFirmId);

    /** Fills the created view with the ad. */
    void a(View view, com.anythink.nativead.b.a_2 ad);
}
