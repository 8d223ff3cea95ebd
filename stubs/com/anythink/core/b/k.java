// Stand-in for the AnyThink ad SDK's download confirm info (ATNetworkConfirmInfo), under the obfuscated name the app calls.
package com.anythink.core.b;

public class k {
}
