package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.app.Activity;

/**
 * A form or an arrangement: components made inside it are added to its view.
 */
public interface ComponentContainer {
    Activity $context();

    Form getRegistrar();

    void $add(AndroidViewComponent component);
}
