/*
 * Stand-in for the Audience Network ad SDK (stubs/, see README): no ad is ever filled, so the
 * app's failure paths run. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
