/*
 * Lets a component's view group act as a container: components made with it get its form as
 * registrar and as context, and their views are added to its group, so the made or bound view must
 * be a ViewGroup.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A component whose view group takes the components made inside it.
 */
public abstract class Arrangement extends AndroidViewComponent implements ComponentContainer {

    protected Arrangement(ComponentContainer container) {
        super(container);
    }

    protected Arrangement(ComponentContainer container, int resourceId) {
        super(container, resourceId);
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
        ((ViewGroup) getView()).addView(component.getView());
    }
}
