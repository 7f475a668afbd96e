/*
 * A vertical scroll view whose size can follow width and height multipliers from its layout
 * attributes. When the measurer handles a pass, ScrollView first measures with the measurer's
 * adjusted specs so its content is laid out against them. The view's own measured size is then
 * overwritten with the measurer's width and height.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_VerticalScrollArrangement extends ScrollView implements ABViewMult {

	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_VerticalScrollArrangement(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_VerticalScrollArrangement(Context context) {
		super(context);
		// Created from code, the scroll view skips multipliers and always measures as a plain
		// ScrollView.
		measurer = null;
	}
	
	public AB_VerticalScrollArrangement(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		measurer.getMultipliers(context, attrs, defStyle, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			// Without this call the scrolled content would not be measured in this branch.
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
