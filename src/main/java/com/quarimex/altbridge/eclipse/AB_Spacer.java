/*
 * An invisible view that occupies space, sized by multipliers from its layout attributes when
 * present. Every constructor hides it, and onMeasure lets the measurer fix its size or falls back
 * to View's default measurement.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.sketchmate.R;

public class AB_Spacer extends View {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_Spacer(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
		// INVISIBLE, unlike GONE, still takes part in layout, so the spacer keeps its measured
		// area while drawing nothing.
		setVisibility(View.INVISIBLE);
	}

	public AB_Spacer(Context context) {
		super(context);
		// No attributes means no multipliers; the null measurer sends measuring to View's default.
		measurer = null;
		setVisibility(View.INVISIBLE);
	}
	
	public AB_Spacer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
		setVisibility(View.INVISIBLE);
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
