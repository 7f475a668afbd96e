/*
 * Lets a TextView take either side of its size from a fraction of the screen. The attribute
 * constructor reads widthMultiplier and heightMultiplier into an ABMeasurer. When either
 * multiplier is positive, onMeasure sets the measurer's pixel sizes; otherwise TextView measures
 * as usual.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

/**
 * TextView that can take its size from ComponentMultipliers.
 */
public class AB_Label extends TextView implements ABViewMult {

	private ABMeasurer measurer = new ABMeasurer();

	public AB_Label(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_Label(Context context) {
		super(context);
		// Built in code with no attributes, so there is no measurer: onMeasure always measures as
		// a TextView, and getMultipliers returns null.
		measurer = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public ABMeasurer getMultipliers() {
		return measurer;
	}
}
