/*
 * Returns the running device's Android API level from Build.VERSION.SDK_INT.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge.util;

import android.os.Build;

public final class SdkLevel {

    private SdkLevel() {
    }

    public static int getLevel() {
        return Build.VERSION.SDK_INT;
    }
}
