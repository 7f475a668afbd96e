/*
 * A plain view sized through multipliers read from layout attributes, with View's default
 * measurement used whenever the measurer declines the pass.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.sketchmate.R;

/**
 * Both constructors take attributes, so the measurer is never null and onMeasure calls it without
 * a null check.
 */
public class AB_VerticalLine extends View {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_VerticalLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}


	public AB_VerticalLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Forwards the caller's defStyle where the two-argument constructor uses 0.
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			// View's own measuring is skipped; only the measurer's dimensions are recorded.
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());						
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public ABMeasurer getMultipliers() {
		return measurer;
	}


}
