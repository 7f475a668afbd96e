package com.quarimex.sketchmate.view;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * A gallery cell; the grid hands it from one file to the next as it scrolls.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    /**
     * Names the file the cell now shows, for accessibility services.
     */
    public void setPath(String path) {
        setContentDescription(new File(path).getName());
    }
}
