package com.quarimex.AlternateJavaBridgelib.components.altbridge;

/**
 * An ImageView of the layout.
 */
public class Image extends AndroidViewComponent {

    public Image(ComponentContainer container, int resourceId) {
        super(container, resourceId);
    }
}
