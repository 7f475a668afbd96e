/*
 * A video view whose measured size can be taken from width and height multipliers in its layout
 * attributes. The measurer loaded in the attribute constructors either supplies that size during
 * onMeasure or lets VideoView's own measurement run.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_VideoPlayer extends VideoView implements ABViewMult {

	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_VideoPlayer(Context context) {
		super(context);
		// With no attribute set, sizing is left entirely to VideoView.
		measurer = null;
	}
	
	public AB_VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			// VideoView's own measuring is bypassed here, so its size comes only from the
			// measurer.
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());						
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Returns null for instances created with just a Context.
	 */
	public ABMeasurer getMultipliers() {
		return measurer;
	}


}
