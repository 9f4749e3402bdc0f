/*
 * Stand-in for the StartApp ad SDK (stubs/, see README): no ad is ever filled, so the app's
 * failure paths run. Only the members the app calls.
 */
package com.startapp.android.publish.adsCommon;

/** An ad of any kind; listeners are handed the ad they hear about. */
public class Ad {
}
