// Stand-in for the ad service's SDK, which cannot be reached here: only what the app calls.
package com.facebook.ads.internal.util;

public class AdInternalSettings {

    /**
     * The stand-in serves the same house ad either way.
     */
    public static void setTestMode(boolean testMode) {
    }
}
