/*
 * Called by NativeAdManager when its SDK load listener reports success.
 */
package com.example.basemode.nativead;

public interface NativeLoadCallback {
    void onLoaded();
}
