/*
 * Binds a layout TextView, sets its text, and can turn taps on it into Click events.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.view.View;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

public class Label extends AndroidViewComponent {

    public Label(ComponentContainer container, int resourceId) {
        super(container, resourceId);
    }

    public void Text(String text) {
        ((TextView) getView()).setText(text);
    }

    /**
     * From now on a tap on the label fires "Click".
     */
    public void EnableClick() {
        // Each call replaces the previous listener, so repeated calls still fire one Click per
        // tap.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventDispatcher.dispatchEvent(form, Label.this, "Click");
            }
        });
    }
}
