/*
 * Timer task started by ListModeHandler.onRelease that moves the grid in five 100 ms ticks, with
 * animStep running from 0 to 4. It then cancels the shared timer, resets animStep and scrollAxis,
 * and turns touch back on. Each tick reads the scroll snapshot taken at release, so all steps are
 * computed from the same values.
 */
package com.lorsaren.market;

import android.view.KeyEvent;

import com.grid.SheetGrid;
import com.lorsaren.ScreenParams;

import java.util.TimerTask;

//四个步骤
final class ScrollAnimTask extends TimerTask {
	final ListModeHandler owner;

	ScrollAnimTask(ListModeHandler owner) {
		this.owner = owner;
	}

	public final void run() {
		SheetGrid grid = owner.quoteModel.grid;
		if (grid != null) {
			switch (owner.scrollAxis) {
			case 1:
				// 如果当前选中的组下的列个数小于总屏幕数那就不必执行scrolltask了
				// 因为不会动
				if (owner.quoteModel.columnIds.length > ScreenParams.pageCount) {
					// A third of a column width is the threshold. A remainder below it is applied
					// in one call, and animStep becomes 5 so this tick ends the run. Otherwise a
					// fifth of the distance to the next boundary moves each tick, and step 4 adds
					// the remainder. Example: width 90 and scrollX 250 give remainder 70 and step
					// 20; ticks move 4 each and the last moves 20 - 16 = 4.
					int steps = owner.quoteModel.columnWidths[1] / 3;
					if (owner.leftward) {
						int boundary = owner.scrollX
								% owner.quoteModel.columnWidths[1];
						int step = owner.quoteModel.columnWidths[1]
								- owner.scrollX
								% owner.quoteModel.columnWidths[1];
						if (boundary < steps) {
							owner.animStep = 5;
							grid.scrollByKey(KeyEvent.KEYCODE_DPAD_RIGHT,
									-boundary);
						} else {
							if (owner.animStep == 4) {
								grid.scrollByKey(KeyEvent.KEYCODE_DPAD_RIGHT,
										step - step / 5 * 4);
							} else {
								grid.scrollByKey(KeyEvent.KEYCODE_DPAD_RIGHT,
										step / 5);
							}

						}
						owner.quoteView.postRedraw();

					} else {
						int boundary = owner.quoteModel.columnWidths[1]
								- owner.scrollX
								% owner.quoteModel.columnWidths[1];
						int step = owner.scrollX
								% owner.quoteModel.columnWidths[1];
						if (boundary < steps) {
							owner.animStep = 5;
							grid.scrollByKey(KeyEvent.KEYCODE_DPAD_LEFT,
									boundary);
						} else {
							if (owner.animStep == 4) {
								grid.scrollByKey(KeyEvent.KEYCODE_DPAD_LEFT,
										-step + step / 5 * 4);
							} else {
								grid.scrollByKey(KeyEvent.KEYCODE_DPAD_LEFT,
										-step / 5);
							}
						}

						owner.quoteView.postRedraw();
					}
				}
				break;

			case 2:
				// Splits |scrollY| into five calls, with the last one carrying the integer
				// remainder, then resets the grid when it has passed zero. Example: scrollY -23
				// gives four moves of 4 and a last move of 7.
				if (owner.scrollY < 0) {
					int step = Math.abs(owner.scrollY);
					if (owner.animStep == 4) {
						grid.scrollByKey(KeyEvent.KEYCODE_DPAD_UP, step - step
								/ 5 * 4);
						if (grid.getScrollY() > 0) {
							grid.resetScrollY();
						}
					} else {
						grid.scrollByKey(KeyEvent.KEYCODE_DPAD_UP, step / 5);
					}
					owner.quoteView.postRedraw();
				} else {
					int step = Math.abs(owner.scrollY);
					if (owner.animStep == 4) {
						grid.scrollByKey(KeyEvent.KEYCODE_DPAD_DOWN, -(step
								- step / 5 * 4));
						if (grid.getScrollY() < 0) {
							grid.resetScrollY();
						}
					} else {
						grid.scrollByKey(KeyEvent.KEYCODE_DPAD_DOWN,
								-(step / 5));
					}
					owner.quoteView.postRedraw();
				}
				break;
			default:
				break;
			}
			// Counted even when no horizontal movement ran, so every animation ends after five
			// ticks and touch is always turned back on.
			owner.animStep++;
			if (owner.animStep > 4) {
				owner.cancelScrollTimer();
				owner.animStep = 0;
				owner.scrollAxis = 0;
				owner.enabled = true;
			}
		}
	}
}
