/*
 * A linear layout fixed to vertical orientation whose size can follow multipliers from layout
 * attributes. When the measurer handles a pass, children are measured against its adjusted specs
 * before the layout's own size is replaced.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_VerticalArrangement extends LinearLayout implements ABViewMult {
	
	private ABMeasurer measurer = new ABMeasurer();
	
	public AB_VerticalArrangement(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super, so any orientation given in XML is overridden and children always stack
		// top to bottom.
		this.setOrientation(LinearLayout.VERTICAL);
		measurer.getMultipliers(context, attrs, 0, R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_VerticalArrangement(Context context) {
		super(context);
		measurer = null;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec, heightMeasureSpec)) {
			// LinearLayout measures its children here; the following call then discards the size
			// this pass computed for the layout itself.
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
