package com.quarimex.AlternateJavaBridgelib.components.altbridge.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The drawing-cache calls that take autoScale, from Donut (SDK 4) on.
 */
public final class DonutUtil {

    private DonutUtil() {
    }

    public static void buildDrawingCache(View view, boolean autoScale) {
        view.buildDrawingCache(autoScale);
    }

    public static Bitmap getDrawingCache(View view, boolean autoScale) {
        return view.getDrawingCache(autoScale);
    }
}
