/*
 * Stand-in for the StartApp ad SDK (stubs/, see README): no ad is ever filled, so the app's
 * failure paths run. Only the members the app calls.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme {
        USER_DEFINED
    }

    private Theme theme;
    private int customScreen;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        this.customScreen = layoutId;
        return this;
    }
}
