/*
 * Stand-in for the Audience Network ad SDK (stubs/, see README): no ad is ever filled, so the
 * app's failure paths run. Only the members the app calls.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
