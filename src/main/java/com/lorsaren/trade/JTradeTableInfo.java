/*
 * A custom Android view that draws the trade table grid and turns touches into row selection, drag
 * scrolling and page changes. The constructor sizes text from the font setting, sets a viewport
 * below the screen's top and bottom offsets, and rebuilds the shared trade handler's table for the
 * current list type. On touch down it starts a repeating refresh task; a move of more than 5 px
 * marks a drag; on release it either pages and starts a fling task, or treats the touch as a tap
 * on a row. Both tasks share one Timer, and redraws are posted through a Handler to a runnable
 * that invalidates the view.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.grid.SheetGrid;
import com.melvirex.chart.AppPreferences;
import com.net.session.TradeHandler;
import com.util.MobileTradeConfig;
import com.util.RectData;
import com.util.TextStyle;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;

import java.util.Timer;

public class JTradeTableInfo extends View implements DialogInterface.OnClickListener, View.OnTouchListener {
	public Paint paint = null;
	public Canvas canvas = null;
	public TextStyle textStyle = null;
	public RectData viewport = null;

	TradeHandler table = null;
	boolean scrolling = false;
	int pendingScroll = 0;
	/**
	 * touchX/touchY hold the latest move position, while downX/downY are the anchor that applyDrag
	 * moves forward after each step.
	 */
	int frameX, frameY, touchX, touchY, downX, downY, prevFrameX, prevFrameY, offsetX = 0, offsetY = 0;
	private boolean moved = false;
	/**
	 * One Timer serves both the refresh task and the fling task, so either cancel method stops
	 * whichever task is running.
	 */
	private Timer timer;
	private RefreshTimerTask touchTask;
	private ScrollTimerTask flingTask;
	boolean scrollingLeft = false;
	boolean scrollingUp = false;
	/**
	 * 0 means no axis chosen yet, 1 horizontal and 2 vertical; applyDrag sets it only while it is
	 * 0.
	 */
	int dragAxis = 0;
	/**
	 * Every touch branch checks this flag, and starting a fling clears it.
	 */
	boolean idle = true;

	public JTradeTableInfo(Context context) {
		super(context);
	}

	public JTradeTableInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusable(true);
		
		AppPreferences device = MobileTradeConfig.getTradeClient();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		int textSize = 0;
		// Setting 0 gives 16, 1 gives 12, 2 gives 14 and 3 gives 20 times the density, so density
		// 2.0 with setting 3 gives 40; any other value leaves the size at 0.
		if (device.settingsStore.fontSize == 0) {
			textSize = (int) (ScreenParams.density * 16);
		} else if (device.settingsStore.fontSize == 1) {
			textSize = (int) (ScreenParams.density * 12);
		} else if (device.settingsStore.fontSize == 2) {
			textSize = (int) (ScreenParams.density * 14);
		} else if (device.settingsStore.fontSize == 3) {
			textSize = (int) (ScreenParams.density * 20);
		}
		textStyle = new TextStyle(paint.getTypeface(), textSize);
		TextStyle.applyTo(textStyle, paint);
		viewport = new RectData(0.0F, 0.0F, ScreenParams.screenWidth, ScreenParams.screenHeight - ScreenParams.paddingTop
				- ScreenParams.topOffset - ScreenParams.bottomOffset);
		if (ListViewTable.instance != null) {
			table = JMarketView.instance.tradeHandler;
			// n is read before initTable runs, so the later comparison uses the row count from
			// before the rebuild.
			int n = table.totalRows - 1;
			table.tableView = null;
			table.initTable();
			// pageNo holds the selected row index and falls back to 1 when it lies beyond the
			// visible row count.
			if (table.pageNo >= ScreenParams.portraitCellCount + 1) {
				table.pageNo = 1;
			}
			// Exceptions from showTable are swallowed so that construction still completes.
			try {
				JMarketView.instance.tradeHandler.showTable(ListViewTable.instance.curType);
			} catch (Exception e) {
			}
			ListViewTable.instance.pageIndex = 0;
			ListViewTable.instance.pageOffset = 0;
			if (ScreenParams.portraitCellCount > n) {
				ListViewTable.instance.loadFirstPage();
			}
		}
	}

	/**
	 * Restores the default text colour on the previous row and applies the highlight colour to the
	 * current row; a current index past the last row wraps to 0.
	 */
	private void switchRowSelection(int previous, int current) {
		int columns, col;
		SheetGrid grid = table.getTable();
		int totalRows = grid.cells.length;
		if (current > totalRows - 1) {
			current = 0;
		}
		columns = 0;
		if (previous >= totalRows - 1 && current >= totalRows - 1) {
		} else {
			columns = grid.cells[previous].length;
			for (col = 0; col < columns; col++) {
				grid.cells[previous][col].cellStyle.setTextColor(-16777216);
				grid.cells[current][col].cellStyle.setTextColor(-12500671);
			}
		}
	}

	private void cancelTouchTimer() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				touchTask = null;
			}
		}
	}

	// Scrolls the grid by the distance dragged since the last step; 19-22 are the DPAD key codes
	void applyDrag() {
		frameX = touchX;
		prevFrameX = downX;
		frameY = touchY;
		prevFrameY = downY;
		SheetGrid grid = table.getTable();
		if (grid != null) {
			// The deltas run from the anchor to the latest touch; for dx=3 and dy=-10 the vertical
			// axis is chosen.
			int dx = frameX - prevFrameX;
			int dy = frameY - prevFrameY;
			if (dragAxis == 0) {
				if (Math.abs(dy) > Math.abs(dx)) {
					dragAxis = 2;
				} else {
					dragAxis = 1;
				}
			}
			if (dragAxis == 2) {
				if (dy > 0) {
					scrollingUp = true;
					// The delta is passed negated, so the content moves with the finger.
					grid.scrollByKey(20, -dy);
				}
				if (dy < 0) {
					scrollingUp = false;
					grid.scrollByKey(19, -dy);
				}
			}
			// Horizontal scrolling needs more than 5 px of movement, while vertical scrolling
			// reacts to any change.
			if (dragAxis == 1 && Math.abs(dx) > 5) {
				if (dx > 0) {
					scrollingLeft = false;
					grid.scrollByKey(21, -dx);
				}
				if (dx < 0) {
					scrollingLeft = true;
					grid.scrollByKey(22, -dx);
				}
			}
			// Moving the anchor to the current point makes the next step count only new movement.
			prevFrameX = frameX;
			downX = frameX;
			prevFrameY = frameY;
			downY = frameY;
		}
	}

	public final void scheduleRedraw() {
		// Lets callers on timer threads request a redraw on the thread that created the Handler.
		handler.post(redrawTask);
	}

	public final void setTable(TradeHandler table) {
		this.table = table;
	}

	public final void cancelFlingTimer() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				flingTask = null;
			}
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		canvas = c;
		SheetGrid grid = table.getTable();
		if (grid == null) {
			return;
		}
		// tableDirty selects a full body draw; otherwise only the header is drawn.
		if (table.tableDirty) {
			grid.drawBody(canvas, paint, null, null);
		} else {
			grid.drawHeader(canvas, paint);
		}
		if (ListViewTable.instance != null) {
			ListViewTable.instance.updateTitle();
		}
	}

	final Handler handler = new Handler();
	final Runnable redrawTask = new InvalidateRunnable(this);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rowTapped, previous;
		int x1 = (int) event.getX();
		int y1 = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (idle) {
				downX = x1;
				downY = y1;
				cancelTouchTimer();
				timer = new Timer();
				touchTask = new RefreshTimerTask(this, (byte) 0);
				// The refresh task runs at once and then every 150 ms until release cancels it.
				timer.schedule(touchTask, 0, 150);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (idle) {
				cancelTouchTimer();
				scrolling = false;
				if (table != null) {
					SheetGrid grid = table.getTable();
					if (grid != null) {
						offsetX = grid.getScrollX();
						offsetY = grid.getScrollY();
						if (moved) {
							// A vertical scroll offset beyond 120 px turns a page: 150 goes to the
							// next page and -150 to the previous one.
							if (Math.abs(offsetY) > 120) {
								if (offsetY > 0) {
									ListViewTable.instance.nextPage();
								} else {
									ListViewTable.instance.prevPage();
								}
							}
							if (dragAxis == 1 || dragAxis == 2) {
								idle = false;
								// The fling task repeats every 100 ms, and clearing idle first
								// makes touch events ignored while it runs.
								cancelFlingTimer();
								timer = new Timer();
								flingTask = new ScrollTimerTask(this, (byte) 0);
								timer.schedule(flingTask, 0, 100);
							}
						}
						if (!moved) {
							// The tapped row is y divided by row height, so y=130 with rowHeight
							// 40 gives row 3; row 0 and out-of-range rows do nothing.
							rowTapped = y1 / table.rowHeight;
							previous = table.pageNo;
							int tableTotalRows = table.rows != null ? table.rows.length : 0;
							if (rowTapped > table.totalRows - 1 || rowTapped < 0 || rowTapped > tableTotalRows
									|| rowTapped == 0)
								;
							else if (previous == rowTapped) {
								// Tapping the already selected row runs the action for type 1, or
								// toggles the column-0 checkbox for type 4.
								switch (ListViewTable.instance.curType) {
								case 1:
									ListViewTable.instance.doAction();
									break;
								case 4:
									if (table.tableView.cells[table.pageNo][0].cellStyle.isCheckbox()) {
										table.tableView.cells[table.pageNo][0].cellStyle.setChecked(!table.tableView.cells[table.pageNo][0].cellStyle
												.isChecked());
									}
									break;
								default:
									break;
								}
							} else {
								table.pageNo = rowTapped;
								switchRowSelection(previous, table.pageNo);
								scheduleRedraw();
							}
						}
						// Clearing moved here means the next gesture starts out as a tap.
						moved = false;
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (idle) {
				touchX = x1;
				touchY = y1;
				int dx = touchX - downX;
				// The 5 px threshold separates a tap from a drag.
				if (Math.abs(touchY - downY) > 5 || Math.abs(dx) > 5) {
					scrolling = true;
					moved = true;
				}
			}
			break;
		default:
			break;
		}
		// A redraw is queued after every event, whatever its kind.
		scheduleRedraw();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
