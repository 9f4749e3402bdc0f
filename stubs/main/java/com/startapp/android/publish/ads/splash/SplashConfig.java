/*
 * Stand-in for the StartApp ad SDK (stubs/, see README): no ad is ever filled, so the app's
 * failure paths run. Only the members the app calls.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme {
        USER_DEFINED
    }

    // No splash ad is shown, so the settings are not kept.
    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}
