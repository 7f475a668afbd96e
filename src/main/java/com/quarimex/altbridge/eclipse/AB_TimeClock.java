/*
 * A Chronometer that can be sized from width and height multipliers in its layout attributes. The
 * attribute-taking constructors fill one measurer, and onMeasure uses its width and height
 * whenever it reports success, otherwise keeping the chronometer's text-based measurement.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_TimeClock extends Chronometer implements ABViewMult {
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_TimeClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_TimeClock(Context context) {
		super(context);
		// The field initializer has already run, so this replaces the fresh measurer with null.
		measurer = null;
	}
	
	public AB_TimeClock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			// Skipping super is allowed because setMeasuredDimension is the call onMeasure must
			// make.
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());						
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public ABMeasurer getMultipliers() {
		return measurer;
	}


}
