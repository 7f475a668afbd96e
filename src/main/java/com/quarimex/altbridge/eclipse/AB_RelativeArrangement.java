/*
 * A relative layout whose size follows width and height multipliers from layout attributes. When
 * the measurer accepts a measure pass, the layout first measures its children against the
 * measurer's adjusted specs and then overrides its own measured size with the measurer's width and
 * height.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_RelativeArrangement extends RelativeLayout implements ABViewMult {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_RelativeArrangement(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_RelativeArrangement(Context context) {
		super(context);
		measurer = null;
	}
	
	public AB_RelativeArrangement(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			// Calling super with the adjusted specs lets RelativeLayout measure and position
			// children within the scaled bounds; the next line then replaces whatever size that
			// pass recorded.
			super.onMeasure(measurer.getWidthSpec(), measurer.getHeightSpec());
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());						
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public ABMeasurer getMultipliers() {
		return measurer;
	}

}
