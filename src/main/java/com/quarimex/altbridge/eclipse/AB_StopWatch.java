/*
 * Extends the label component with its own measurer, so width and height multipliers from layout
 * attributes can override the size during measuring; otherwise measuring is passed to the label's
 * onMeasure.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_StopWatch extends AB_Label implements ABViewMult {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_StopWatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fills this class's own measurer, the one that onMeasure below consults.
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_StopWatch(Context context) {
		super(context);
		// Built from code, the stopwatch leaves all sizing to the label superclass.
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
