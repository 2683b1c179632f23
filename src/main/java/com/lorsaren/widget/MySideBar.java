/*
 * Draws a column of evenly spaced letters and maps a vertical touch position to one of them.
 * setType picks the array that both onDraw and onTouchEvent index into. touchedIndex is the state
 * they share: a down or move sets it, and an up or cancel resets it to -1, which clears the red
 * highlight and the dim background. The listener hears only when the touched letter changes, not
 * on every move event.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index beside a search list. Touching or dragging over a letter reports it to the
 * listener once per letter. Type 0 shows A-Z; type 1 (the trade-server page) also offers "#".
 */
public class MySideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private static final String[] LETTERS_WITH_HASH = { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };

	private String[] letters = LETTERS;
	private TextListener listener;
	/**
	 * -1 means no letter is touched; onDraw then skips the dim background and draws every letter
	 * gray.
	 */
	private int touchedIndex = -1;
	private final Paint paint = new Paint();

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setType(int type) {
		letters = type == 1 ? LETTERS_WITH_HASH : LETTERS;
		invalidate();
	}

	public void setListener(TextListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (height == 0) {
			return;
		}
		if (touchedIndex >= 0) {
			canvas.drawColor(Color.argb(64, 0, 0, 0));
		}
		float cell = (float) height / letters.length;
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// Glyphs are 80% of the smaller of the cell height and the bar width.
		paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == touchedIndex ? Color.RED : Color.GRAY);
			paint.setFakeBoldText(i == touchedIndex);
			canvas.drawText(letters[i], width / 2f, cell * i + cell * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a cell. With height 540 and 27 letters, y = 100 gives (int)(100 / 540 * 27) =
		// 5, which is "E" in the set with "#". A drag above or below the view gives an index out
		// of range, and the check below ignores it.
		int index = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index >= 0 && index < letters.length && index != touchedIndex) {
				touchedIndex = index;
				if (listener != null) {
					listener.onTextChanged(letters[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchedIndex = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
