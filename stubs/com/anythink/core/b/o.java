// Stand-in for the AnyThink ad SDK's error (AdError), under the obfuscated name the app calls.
package com.anythink.core.b;

public class o {
    private final String message;

    public o(String message) {
        this.message = message;
    }

    /** Full error text. */
    public String e() {
        return message;
    }
}
