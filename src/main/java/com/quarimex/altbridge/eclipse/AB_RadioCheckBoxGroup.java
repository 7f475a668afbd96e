/*
 * Wraps a radio group so its own width and height can come from multipliers declared in layout
 * attributes, falling back to the group's normal measurement when the measurer is absent or
 * declines.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_RadioCheckBoxGroup extends RadioGroup implements ABViewMult {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_RadioCheckBoxGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_RadioCheckBoxGroup(Context context) {
		super(context);
		// Without attributes no multipliers exist, so a null measurer routes every measure pass to
		// RadioGroup's own logic.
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

	/**
	 * Exposes the measurer, or null when the group was built from code with only a Context.
	 */
	public ABMeasurer getMultipliers() {
		return measurer;
	}

}
