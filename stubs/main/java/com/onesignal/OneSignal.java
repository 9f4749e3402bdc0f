/*
 * Stand-in for the OneSignal push SDK (stubs/, see README): initialisation does nothing, as no
 * push service is reached. Only the members the app calls.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
        }
    }
}
