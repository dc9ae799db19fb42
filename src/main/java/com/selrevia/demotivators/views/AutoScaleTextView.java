package com.selrevia.demotivators.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks to fit its width on one line, never above the size last set.
 */
public class AutoScaleTextView extends TextView {

	private float maxTextSize;
	private final Paint testPaint = new Paint();

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text size from the layout is the first ceiling.
		maxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// getTextSize is in pixels, so the ceiling is stored in px whatever unit was passed.
		maxTextSize = getTextSize();
		refitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refitText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refitText();
	}

	private void refitText() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// No width before the first layout; onSizeChanged fits the text then.
		if(width <= 0) {
			return;
		}
		String text = getText().toString();
		float size = maxTextSize;
		testPaint.set(getPaint());
		testPaint.setTextSize(size);
		// Shrinks 1 px at a time and stops at 1 px even if the text still does not fit.
		while(size > 1 && testPaint.measureText(text) > width) {
			size -= 1;
			testPaint.setTextSize(size);
		}
		// Calls super, so the shrunk size does not replace the ceiling.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
