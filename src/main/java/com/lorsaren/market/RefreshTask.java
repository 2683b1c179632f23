/*
 * Timer task started by ListModeHandler.onTouchDown that turns pending finger movement into grid
 * scrolling every 150 ms. A tick does anything only when dragging is set. It then measures the
 * move from downX/downY, fixes the gesture to one axis on the first tick, and passes the negated
 * distance to the grid. It also moves the start point to the new touch point and requests a
 * redraw.
 */
package com.lorsaren.market;

import android.view.KeyEvent;

import com.grid.SheetGrid;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final ListModeHandler owner;

	RefreshTask(ListModeHandler owner) {
		this.owner = owner;
	}

	public final void run() {
		if (owner.dragging) {
			owner.dragging = false;
			owner.curX = owner.touchX;
			owner.lastX = owner.downX;
			owner.curY = owner.touchY;
			owner.lastY = owner.downY;
			SheetGrid grid = owner.quoteModel.grid;
			float xDistance = owner.curX - owner.lastX;
			float yDistance = owner.curY - owner.lastY;
			if (owner.scrollAxis == 0) {
				if (Math.abs(yDistance)>Math.abs(xDistance)) {
					owner.scrollAxis = 2;
				}else{
					owner.scrollAxis = 1;
				}
			}
			if (owner.scrollAxis == 2) {
				if (yDistance > 0) {
					grid.scrollByKey(KeyEvent.KEYCODE_DPAD_DOWN, -yDistance);
				}
				if (yDistance < 0) {
					grid.scrollByKey(KeyEvent.KEYCODE_DPAD_UP, -yDistance);
				}
			}
			// Horizontal moves of 5 pixels or less in one tick are dropped; leftward keeps the
			// latest direction for ScrollAnimTask.
			if (owner.scrollAxis == 1&&Math.abs(xDistance) > 5) {
				if (xDistance > 0) {
					owner.leftward = false;
					grid.scrollByKey(KeyEvent.KEYCODE_DPAD_LEFT, -xDistance);
				}
				if (xDistance < 0) {
					owner.leftward = true;
					grid.scrollByKey(KeyEvent.KEYCODE_DPAD_RIGHT, -xDistance);
				}
			}
			owner.lastX = owner.curX;
			owner.downX = owner.curX;
			owner.lastY = owner.curY;
			owner.downY = owner.curY;
			owner.quoteView.postRedraw();
		}
	}
}
