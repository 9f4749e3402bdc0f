/*
 * Stand-in for the Audience Network ad SDK (stubs/, see README): no ad is ever filled, so the
 * app's failure paths run. Only the members the app calls.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
