package com.quarimex.sketchmate.view;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * A gallery cell; the grid hands it from one file to the next as it scrolls.
 */
public class RecyclingImageView extends ImageView {

    private volatile String path;

    public RecyclingImageView(Context context) {
        super(context);
    }

    /**
     * Names the file the cell now shows, for accessibility services and for the decodes that
     * check the cell still shows their file.
     */
    public void setPath(String path) {
        this.path = path;
        setContentDescription(new File(path).getName());
    }

    public String getPath() {
        return path;
    }
}
