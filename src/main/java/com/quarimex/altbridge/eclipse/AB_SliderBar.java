/*
 * Seek bar sized by multipliers: constructors that receive attributes load the width and height
 * multipliers into one measurer, which onMeasure consults before falling back to SeekBar's own
 * measurement.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_SliderBar extends SeekBar implements ABViewMult {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_SliderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_SliderBar(Context context) {
		super(context);
		// A code-built slider keeps SeekBar's normal sizing because the null measurer fails the
		// check in onMeasure.
		measurer = null;
	}
	
	public AB_SliderBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passes the caller's defStyle where the two-argument constructor passes 0.
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			// The measurer's width and height become final here without SeekBar's own measurement
			// running.
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());						
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public ABMeasurer getMultipliers() {
		return measurer;
	}

}
