// Stand-in for the crash-reporting service's SDK, which is not served here: it reports nothing.
package com.crashlytics.android;

import android.content.Context;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void start(Context context) {
    }
}
