/*
 * Gives a radio button multiplier-driven sizing: attributes read in the constructors are kept by
 * one measurer, which either fixes the measured size or defers to the radio button's own
 * measuring.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_RadioCheckBox extends RadioButton implements ABViewMult {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_RadioCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_RadioCheckBox(Context context) {
		super(context);
		// With no attribute set there is nothing to read, so the measurer is discarded and
		// onMeasure falls through to the superclass every time.
		measurer = null;
	}
	
	public AB_RadioCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());						
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Returns null for an instance made with the single-argument constructor.
	 */
	public ABMeasurer getMultipliers() {
		return measurer;
	}

}
