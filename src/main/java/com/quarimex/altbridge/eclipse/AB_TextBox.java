/*
 * An editable text field whose measured size can be set by multipliers read from layout
 * attributes, with EditText's own measuring used whenever the measurer is null or declines the
 * pass.
 */
package com.quarimex.altbridge.eclipse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quarimex.AlternateJavaBridgelib.components.util.ABMeasurer;
import com.quarimex.AlternateJavaBridgelib.components.util.ABViewMult;
import com.quarimex.sketchmate.R;

public class AB_TextBox extends EditText implements ABViewMult {

	private ABMeasurer measurer = new ABMeasurer();

	public AB_TextBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		measurer.getMultipliers(context, attrs, 0,
				R.styleable.ComponentMultipliers,
				R.styleable.ComponentMultipliers_widthMultiplier, R.styleable.ComponentMultipliers_heightMultiplier);
	}

	public AB_TextBox(Context context) {
		super(context);
		// A text box made with only a Context never uses multipliers.
		measurer = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (measurer != null && measurer.processOnMeasure(getContext(), widthMeasureSpec,
				heightMeasureSpec)) {
			// The measurer decides both dimensions; EditText does not measure in this branch.
			setMeasuredDimension(measurer.getWidth(), measurer.getHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public ABMeasurer getMultipliers() {
		return measurer;
	}
}
