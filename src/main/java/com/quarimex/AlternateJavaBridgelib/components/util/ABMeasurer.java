package com.quarimex.AlternateJavaBridgelib.components.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View.MeasureSpec;

/**
 * Sizes a view to fractions of the screen given by its widthMultiplier and heightMultiplier
 * attributes. A side without a multiplier takes the size its measure spec offers.
 */
public class ABMeasurer {

    private float widthMultiplier;
    private float heightMultiplier;
    private int width, height, widthSpec, heightSpec;

    public void getMultipliers(Context context, AttributeSet attrs, int defStyle, int[] styleable, int widthIndex,
            int heightIndex) {
        TypedArray values = context.obtainStyledAttributes(attrs, styleable, defStyle, 0);
        widthMultiplier = values.getFloat(widthIndex, 0);
        heightMultiplier = values.getFloat(heightIndex, 0);
        values.recycle();
    }

    /**
     * True when a multiplier applies; the sizes and exact specs are then ready.
     */
    public boolean processOnMeasure(Context context, int widthMeasureSpec, int heightMeasureSpec) {
        if (widthMultiplier <= 0 && heightMultiplier <= 0) {
            return false;
        }
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        width = widthMultiplier > 0 ? Math.round(screen.widthPixels * widthMultiplier)
                : MeasureSpec.getSize(widthMeasureSpec);
        height = heightMultiplier > 0 ? Math.round(screen.heightPixels * heightMultiplier)
                : MeasureSpec.getSize(heightMeasureSpec);
        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        return true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthSpec() {
        return widthSpec;
    }

    public int getHeightSpec() {
        return heightSpec;
    }
}
