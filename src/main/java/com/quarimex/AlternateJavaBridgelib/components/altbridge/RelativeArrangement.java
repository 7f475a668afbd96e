/*
 * Returns the Arrangement's view as a ViewGroup so it can serve as a layout; a view that is not a
 * ViewGroup throws ClassCastException.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.view.ViewGroup;

/**
 * A RelativeLayout of the layout.
 */
public class RelativeArrangement extends Arrangement {

    public RelativeArrangement(ComponentContainer container, int resourceId) {
        super(container, resourceId);
    }

    public ViewGroup getLayoutManager() {
        return (ViewGroup) getView();
    }
}
