/*
 * Stand-in for the StartApp ad SDK (stubs/, see README): no ad is ever filled, so the app's
 * failure paths run. Only the members the app calls.
 */
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/** One native ad; the stand-in never returns any. */
public interface NativeAdDetails {
    String getTitle();

    float getRating();

    Bitmap getImageBitmap();

    void registerViewForInteraction(View view);
}
