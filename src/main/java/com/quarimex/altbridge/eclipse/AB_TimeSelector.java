/*
 * A button whose size may come from multipliers declared in layout attributes. A measurer filled
 * at construction is asked on each measure pass for a width and height, and the button's normal
 * measurement runs when there is no measurer or it declines.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_TimeSelector extends Button implements ABViewMult {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_TimeSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_TimeSelector(Context context) {
		super(context);
		measurer = null;
	}
	
	public AB_TimeSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Identical to the two-argument read except that the caller's defStyle is forwarded
		// instead of 0.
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
	 * Callers must allow for null, which the single-Context constructor produces.
	 */
	public ABMeasurer getMultipliers() {
		return measurer;
	}

}
