// Stand-in for the AnyThink ad SDK's splash dismiss info (IATSplashEyeAd), under the obfuscated name the app calls.
package com.anythink.c.b;

public class f {
}
