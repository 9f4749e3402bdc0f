/*
 * Stand-in for the StartApp ad SDK (stubs/, see README): no ad is ever filled, so the app's
 * failure paths run. Only the members the app calls.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    /** No splash ad is served, so the activity's own screen shows at once. */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    /** No interstitial is loaded: the listener hears adNotDisplayed and false is returned. */
    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) {
            listener.adNotDisplayed(this);
        }
        return false;
    }
}
