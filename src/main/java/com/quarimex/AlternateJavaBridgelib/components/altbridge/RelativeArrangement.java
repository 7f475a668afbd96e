package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A RelativeLayout of the layout that takes the components made inside it.
 */
public class RelativeArrangement extends AndroidViewComponent implements ComponentContainer {

    public RelativeArrangement(ComponentContainer container, int resourceId) {
        super(container, resourceId);
    }

    public ViewGroup getLayoutManager() {
        return (ViewGroup) getView();
    }

    @Override
    public Activity $context() {
        return form;
    }

    @Override
    public Form getRegistrar() {
        return form;
    }

    @Override
    public void $add(AndroidViewComponent component) {
        getLayoutManager().addView(component.getView());
    }
}
