// Stand-in for the AnyThink ad SDK's network native ad (CustomNativeAd), under the obfuscated name the app calls.
// It is an express ad whose media view is a plain placeholder view.
package com.anythink.nativead.b;

import android.content.Context;
import android.view.View;

public class a_2 {
    private final View mediaView;

    public a_2(Context context) {
        this.mediaView = new View(context);
    }

    public View getAdMediaView() {
        return mediaView;
    }

    public boolean isNativeExpress() {
        return true;
    }
}
