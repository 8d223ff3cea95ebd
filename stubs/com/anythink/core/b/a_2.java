// Stand-in for the AnyThink ad SDK's ad info (ATAdInfo), under the obfuscated name the app calls.
package com.anythink.core.b;

public class a_2 {
    private static int showCount;

    private final String placementId;
    private final String showId;

    public a_2(String placementId) {
        this.placementId = placementId;
        this.showId = "standin_show_" + (++showCount);
    }

    /** Network firm id of the upstream ad network (the stand-in is network 0). */
    public int a() {
        return 0;
    }

    /** Show id, a new one for every ad shown. */
    public String b() {
        return showId;
    }

    /** Upstream ad source id. */
    public String c() {
        return "standin_" + placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", showId=" + showId + "}";
    }
}
