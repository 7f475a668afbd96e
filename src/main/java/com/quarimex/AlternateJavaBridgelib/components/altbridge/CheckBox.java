/*
 * Binds a layout check box; the view must be a CompoundButton or Checked throws
 * ClassCastException.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.widget.CompoundButton;

public class CheckBox extends AndroidViewComponent {

    public CheckBox(ComponentContainer container, int resourceId) {
        super(container, resourceId);
    }

    public boolean Checked() {
        return ((CompoundButton) getView()).isChecked();
    }
}
