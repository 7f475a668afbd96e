/*
 * Sizes a standard progress bar from width and height multipliers taken from its layout
 * attributes. The measurer built at construction keeps them and, on each measure pass, either
 * decides the final size itself or hands measuring back to the progress bar.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_ProgressBar extends ProgressBar implements ABViewMult {
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Java runs the field initializer once super returns, so the measurer is ready here; 0
		// means no default style is applied.
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_ProgressBar(Context context) {
		super(context);
		measurer = null;
	}
	
	public AB_ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			// setMeasuredDimension alone meets the onMeasure contract, so the stock progress-bar
			// measurement is skipped entirely in this branch.
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());						
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public ABMeasurer getMultipliers() {
		return measurer;
	}

}
