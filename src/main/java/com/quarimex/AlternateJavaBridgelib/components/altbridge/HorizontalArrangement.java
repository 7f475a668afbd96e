/*
 * Makes a horizontal LinearLayout container in code or binds one from the layout, and can size it
 * by fractions of the usable screen.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row (LinearLayout).
 */
public class HorizontalArrangement extends Arrangement {

    public HorizontalArrangement(ComponentContainer container) {
        super(container);
    }

    public HorizontalArrangement(ComponentContainer container, int resourceId) {
        super(container, resourceId);
    }

    @Override
    protected View createView(Context context) {
        return new LinearLayout(context);
    }

    /**
     * Sizes the row to those fractions of the usable screen.
     */
    public void setMultipliers(double width, double height) {
        // The cast truncates: 0.5 of a usable width of 1080 gives 540 px, 0.333 gives 359.
        Width((int) (width * form.availWidth));
        Height((int) (height * form.availHeight));
    }
}
