/*
 * A clickable Button that draws its content shifted up by one text size and picks its text size
 * from the label length.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class ImageTextButton extends Button {

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(0, -(int) this.getTextSize());
		super.onDraw(canvas);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		// Lengths above 10 get size 18, lengths 9 and 10 get 20, and 8 or fewer get 24; a
		// 9-character label is drawn at 20.
		if (text.length() > 10) {
      this.setTextSize(18);
		}
		else if(text.length() > 8) {
			this.setTextSize(20);
		}
    else
    {
      this.setTextSize(24);
    }
	}

}
