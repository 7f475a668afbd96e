/*
 * Reads the component's current text as a String; its view must be a TextView, or the cast throws.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.widget.TextView;

public class TextBox extends AndroidViewComponent {

    public TextBox(ComponentContainer container, int resourceId) {
        super(container, resourceId);
    }

    public String Text() {
        return ((TextView) getView()).getText().toString();
    }
}
