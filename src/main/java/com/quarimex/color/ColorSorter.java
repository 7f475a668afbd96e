/*
 * Orders ARGB colors by hue, using Android's HSV conversion, so sorting with it runs around the
 * color wheel starting at red (hue 0).
 */
package com.quarimex.color;

import android.graphics.Color;

import java.util.Comparator;

public class ColorSorter implements Comparator<Integer> {

	@Override
	public int compare(Integer lhs, Integer rhs) {
		return Float.compare(getHue(lhs.intValue()), getHue(rhs.intValue()));
	}
	
	private static float getHue(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		return hsv[0];
	}
}
