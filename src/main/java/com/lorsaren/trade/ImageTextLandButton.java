/*
 * A clickable Button that draws its content shifted right by one text size and uses size 16 for
 * labels longer than 7 characters, else 24.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class ImageTextLandButton extends Button {

	public ImageTextLandButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shift is read on every draw, so it follows whatever size setText last chose.
		canvas.translate( (int) this.getTextSize(),0);
		super.onDraw(canvas);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		if (text.length() > 7) {
      this.setTextSize(16);
		}
    else
    {
      this.setTextSize(24);
    }
	}

}
