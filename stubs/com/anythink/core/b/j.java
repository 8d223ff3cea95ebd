// Stand-in for the AnyThink ad SDK's splash request info (ATMediationRequestInfo), under the obfuscated name the app calls.
package com.anythink.core.b;

public class j {
}
