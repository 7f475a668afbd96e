/*
 * Decodes the image file named by the "Image File Location" extra, turns it 90 degrees when the
 * "Image needs rotating" extra is true, and shows it in imageView1.
 */
package com.quarimex.sketchmate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * Shows one saved picture over the whole screen, turned a quarter when Gallery asks.
 */
public class FullScreenImage extends BaseForm {

    @Override
    protected void $define() {
        setContentView(R.layout.fullscreenimage);
        Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("Image File Location"));
        if (getIntent().getBooleanExtra("Image needs rotating", false)) {
            Matrix turn = new Matrix();
            turn.postRotate(90);
            // The quarter turn swaps the sides, so a 400×300 picture comes out 300×400.
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), turn, true);
        }
        ((ImageView) findViewById(R.id.imageView1)).setImageBitmap(picture);
    }
}
