/*
 * Turns a tap into a system content request for an image, started with the request code the form
 * assigned in the constructor; the form routes the result back to resultReturned, which stores the
 * URI and fires AfterPicking.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.app.Activity;
import android.content.Intent;

import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

/**
 * A button that lets the user pick an image from the device, then fires "AfterPicking".
 */
public class ImagePicker extends Button implements Form.ActivityResultListener {

    private final int requestCode;
    private String imagePath = "";

    public ImagePicker(ComponentContainer container, int resourceId) {
        super(container, resourceId);
        requestCode = form.registerForActivityResult(this);
    }

    @Override
    protected void click() {
        form.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    @Override
    public void resultReturned(int resultCode, Intent data) {
        // A cancel or a result without a URI keeps the previous path and fires nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            imagePath = data.getData().toString();
            EventDispatcher.dispatchEvent(form, this, "AfterPicking");
        }
    }

    /**
     * The picked image's URI as text.
     */
    public String ImagePath() {
        return imagePath;
    }
}
