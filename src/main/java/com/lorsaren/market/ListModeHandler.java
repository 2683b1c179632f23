/*
 * Connects a QuoteTable2 model, taken from MarketSession.listHandler, to a JViewQuote and turns
 * touch and key input into row selection, header sort requests and page changes, then builds the
 * title text and draws the grid. Page changes go through scrollForward and scrollBackward. They
 * adjust pageIndex and pageOffset, clear the cells, and send a request chosen by packetKind, the
 * high byte of requestType and the dirty (sorted) flag. A gesture runs onTouchDown, onTouchMove,
 * then onRelease: down starts a RefreshTask every 150 ms, and release may start a ScrollAnimTask
 * every 100 ms. Both tasks read and write this object's touch fields, scroll snapshot and single
 * timer field.
 */
package com.lorsaren.market;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;

import com.grid.SheetGrid;
import com.melvirex.chart.MarketSession;
import com.melvirex.chart.QuoteTable2;
import com.util.MobileTradeConfig;
import com.util.PointData;
import com.util.RectData;
import com.util.TextRenderer;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

import java.util.Timer;

/**
 * 列表行情模型处理
 */
public final class ListModeHandler {

	private RefreshTask refreshTask;
	private ScrollAnimTask scrollTask;
	/**
	 * One Timer serves both RefreshTask and ScrollAnimTask; cancelTimer and cancelScrollTimer each
	 * cancel and null this same field, so starting either task first stops whatever was running.
	 */
	private Timer timer;
	/**
	 * Package-visible so the timer tasks can reach the grid, column widths and column ids through
	 * it.
	 */
	QuoteTable2 quoteModel = null;
	JViewQuote quoteView = null;
	MarketSession quoteManager = null;
	public int state = 0;
	public boolean ready = false;
	public boolean inSelection = false;
	public byte[] buffer = null;
	public boolean moved = false;
	/**
	 * Last requestType masked with 0xff00; refresh resets paging when the current masked value
	 * differs. Zero means nothing recorded yet.
	 */
	private int lastMarketType = 0;

	/**
	 * Start point of the pending drag step; RefreshTask moves it to the latest touch point after
	 * each tick, so the next tick only sees new movement.
	 */
	float downX, downY;
	float touchX, touchY;
	float curX, curY;
	float lastX, lastY;
	/**
	 * Set by onTouchMove once movement passes 15 pixels and cleared by each RefreshTask tick that
	 * consumes it, so a tick scrolls only when new movement arrived.
	 */
	boolean dragging = false;
	/**
	 * Counts ScrollAnimTask ticks from 0; step 4 applies the remainder, and passing 4 stops the
	 * animation.
	 */
	int animStep = 0; // 动画步骤
	/**
	 * Grid scroll offsets captured in onRelease; ScrollAnimTask computes every tick from this
	 * snapshot, not from the live grid.
	 */
	int scrollX = 0;
	int scrollY = 0;
	/**
	 * Stays true from the first move past the threshold until onRelease finishes, and tells a drag
	 * from a tap.
	 */
	private boolean dragged = false;
	/**
	 * Direction of the last horizontal drag tick (true when the finger moved left); picks which
	 * way ScrollAnimTask moves the grid.
	 */
	boolean leftward = false;
	// 0 代表未知，1 代表水平滚动，2 代表垂直滚动
	int scrollAxis = 0;
	// 是否可用触屏滑动
	boolean enabled = true;

	public ListModeHandler(MarketSession quoteManager, JViewQuote quoteView) {
		this.quoteView = quoteView;
		this.quoteManager = quoteManager;
		quoteModel = quoteManager.listHandler;
		// Absolute first-row index taken before the model is laid out again, then split again by
		// portraitCellCount below. Example: pageIndex 2, columnCount 11, pageOffset 3 gives 23;
		// with portraitCellCount 8 that becomes pageIndex 2, pageOffset 7.
		int index = quoteModel.pageIndex * (quoteModel.columnCount - 1)
				+ quoteModel.pageOffset;

		quoteModel.updateAfterOpen();
		// initialize states when opened
		quoteModel.initLayout();
		quoteModel.grid = null;
		// Row 0 is the header, so a stored selection beyond portraitCellCount falls back to the
		// first data row.
		if (quoteModel.selectedRow >= ScreenParams.portraitCellCount + 1) {
			quoteModel.selectedRow = 1;
		}
		quoteModel.setLayoutMode(quoteModel.layoutMode);
		quoteModel.fillCells();

		quoteModel.pageIndex = index / ScreenParams.portraitCellCount;
		quoteModel.pageOffset = index % ScreenParams.portraitCellCount;
		// Records the market high byte so a later refresh can tell when the market type changed.
		if (lastMarketType == 0) {
			lastMarketType = quoteManager.requestType & 0xff00;
		}

		quoteView.refreshMarket();
	}

	/**
	 * Paints every cell of row index1 black and the same columns of row index2 with the highlight
	 * grey, then posts message 24. An index2 past the last grid row becomes 0; painting is skipped
	 * only when both indexes are at or past the last row index. Example: 9 grid rows and index2 9
	 * gives index2 0.
	 */
	private void highlightRows(int index1, int index2) {
		SheetGrid grid = quoteModel.grid;
		int rowIndex = grid.cells.length;
		int row = 0;
		if (index2 > rowIndex -1) {
			index2 = 0;
		}
		if (index1 < rowIndex - 1 || index2 < rowIndex - 1) {
			row = grid.cells[index1].length;
			for (int i = 0; i < row; i++) {
				grid.cells[index1][i].cellStyle.setBackgroundColor(0xFF000000);
				// 高亮
				grid.cells[index2][i].cellStyle.setBackgroundColor(0xFF414141);
			}
		}
		ActivityDispatcher.sendMessage(24);
	}

	// 去除表头的高亮状态
	private void clearHeaderHighlight(SheetGrid grid) {
		// Column 0 is left alone; columns 1 to columnIds.length-1 lose their sort arrow and go
		// back to right alignment, so the header row needs at least columnIds.length cells.
		int columnNo = quoteModel.columnIds.length;
		for (int columnIndex = 1; columnIndex < columnNo; columnIndex++) {
			grid.cells[0][columnIndex].cellStyle.setArrow(false);
			grid.cells[0][columnIndex].cellStyle.setAlign(TextRenderer.ALIGN_RIGHT);
		}
	}

	// 处理表头点击
	private void handleTap(float x, float y) {
		// A tap on the top-left cell clears an active sort; a tap on any other header cell sorts
		// by that column, and a second tap on the same column reverses it.
		SheetGrid grid = quoteModel.grid;
		if (grid != null) {
			boolean switched = false;
			// switched records that the model was sorted on entry; only then is requestMoreRows
			// called on the paths below.
			if (quoteModel.dirty) {
				// 排序状态下先保存当前状态
				quoteModel.saveState();
				switched = true;
			}
			RectData rect = quoteModel.grid.cells[0][0].getBounds();
			RectData bounds = new RectData(rect.left, rect.top, rect.right, rect.bottom);
			PointData point = new PointData(x, y);
			// The corner cell only acts when a sort is active; otherwise the tap is ignored.
			if (bounds.contains(point)) {
				if (quoteModel.dirty) {
					if (switched) {
						quoteModel.requestMoreRows();
					}
					// 清除排序
					quoteModel.pageIndex = 0;
					quoteModel.dirty = false;
					quoteModel.highlightOn = false;
					quoteModel.sortOrder = 1;
					quoteModel.ascending = true;
					quoteModel.anchorId = -2;

					final boolean requestSuccess;
					// packetKind 0 and 1 request by marketId and currentCategory; other kinds use
					// currentMarket with category 1. Both ask for landscapeCellCount rows from row
					// 0.
					if (quoteModel.packetKind == 0 || quoteModel.packetKind == 1) {
						requestSuccess = quoteManager.sendStockOrder(
								quoteManager.marketId,
								quoteManager.currentCategory,
								0,
								ScreenParams.landscapeCellCount);
					} else {
						requestSuccess = quoteManager.sendStockOrder(
								(short)quoteManager.currentMarket,
								(byte) 1,
								0,
								ScreenParams.landscapeCellCount);
					}
					// Message 86 is posted only when the request was actually sent.
					if (requestSuccess) {
						ActivityDispatcher.sendMessage(86);
					}
					// clear table header highlighted state
					int columnNo = quoteModel.columnIds.length;
					for (int columnIndex = 1; columnIndex < columnNo; columnIndex++) {
						grid.cells[0][columnIndex].cellStyle.setArrow(false);
						grid.cells[0][columnIndex].cellStyle
								.setAlign(TextRenderer.ALIGN_RIGHT);
					}
				}
			} else {
				// Sums the widths of the columns scrolled off to the left so the screen x can be
				// compared with cell bounds in grid coordinates. Example: first column 2 with
				// widths 80 and 60 turns a tap at x 30 into 170.
				int visibleColumnWidth = 0;
				for (int columnIndex = 0; columnIndex < grid.getFirstColumn(); columnIndex++) {
					visibleColumnWidth += quoteModel.columnWidths[columnIndex];
				}
				int cellNo = grid.cells[0].length;
				for (int cellIndex = 1; cellIndex < cellNo; cellIndex++) {
					boolean withinBounds = true;
					RectData bounds2 = grid.cells[0][cellIndex].getBounds();
					float gridX = visibleColumnWidth + x;					
					// min and max keep the test correct even when a bounds rectangle has left
					// above right or top above bottom.
					float low = Math.min(bounds2.left, bounds2.right);
					float high = Math.max(bounds2.left, bounds2.right);
					if (gridX < low || gridX > high) {
						withinBounds = false;
					} else {
						low = Math.min(bounds2.top, bounds2.bottom);
						high = Math.max(bounds2.top, bounds2.bottom);
						float gridY = y;
						if (gridY < low || gridY > high) {
							withinBounds = false;
						}
					}
					if (withinBounds) {
						byte selectedHead = quoteModel.columnIds[cellIndex];
						// Tapping the anchored column again flips ascending and toggles sortOrder
						// between 1 and 0; a new column starts ascending with sortOrder 1.
						if (selectedHead == quoteModel.anchorId) {
							quoteModel.ascending = !quoteModel.ascending;
							if (quoteModel.sortOrder == 1) {
								quoteModel.sortOrder = 0;
							} else {
								quoteModel.sortOrder = 1;
							}

						} else {
							quoteModel.ascending = true;
							quoteModel.sortOrder = 1;
						}
						quoteModel.anchorId = selectedHead;
						quoteModel.sortKey = QuoteTable2.mapColumnType(selectedHead);
						// A sortKey of -1, or layoutMode 8888, takes the unsorted path: the tap is
						// dropped when no sort is active, otherwise the sort is cleared as with
						// the corner cell. The arrow state set just above is not rolled back on
						// this path.
						if (quoteModel.sortKey == -1
								|| quoteModel.layoutMode == 8888) {
							if (!quoteModel.dirty) {
								return;
							}
							if (switched) {
								quoteModel.requestMoreRows();
							}
							// 清除排序
							quoteModel.pageIndex = 0;
							quoteModel.dirty = false;
							quoteModel.highlightOn = false;
							final boolean requestSuccess;
							if (quoteModel.packetKind == 0
									|| quoteModel.packetKind == 1) {
								requestSuccess = quoteManager.sendStockOrder(
										quoteManager.marketId,
										quoteManager.currentCategory,
										0,
										ScreenParams.landscapeCellCount);
							} else {
								// pageIndex was set to 0 just above, so this request also starts
								// at row 0.
								requestSuccess = quoteManager.sendTradeRequest(
										(byte) 1, 
										(byte) 1,
										quoteModel.pageIndex * ScreenParams.portraitCellCount,
										ScreenParams.landscapeCellCount);
							}
							if (requestSuccess) {
								ActivityDispatcher.sendMessage(86);
							}
							int columnNo = quoteModel.columnIds.length;
							for (int columnIndex = 1; columnIndex < columnNo; columnIndex++) {
								grid.cells[0][columnIndex].cellStyle.setArrow(false);
								grid.cells[0][columnIndex].cellStyle.setAlign(TextRenderer.ALIGN_RIGHT);
							}
						} else {
							// Sortable column: jump to the first page and first row, mark the
							// model dirty, request sorted rows from row 0, and show the arrow only
							// on this column, pointing down when descending.
							quoteModel.selectedRow = 1;
							quoteModel.pageIndex = 0;
							if (switched) {
								quoteModel.requestMoreRows();
							}
							quoteModel.highlightOn = true;
							quoteModel.dirty = true;
							final boolean requestSuccess;
							if (quoteModel.packetKind != 0 && quoteModel.packetKind != 1) {
								requestSuccess = quoteManager.sendTradeRequest(
										(byte) quoteModel.sortKey,
										quoteModel.sortOrder,
										0,
										ScreenParams.landscapeCellCount);
							} else {
								requestSuccess = quoteManager.sendOrder(
										quoteManager.currentCategory,
										quoteManager.marketId, 
										(byte) quoteModel.sortKey,
										quoteModel.sortOrder,
										0,
										ScreenParams.landscapeCellCount);
							}
							if (requestSuccess) {
								ActivityDispatcher.sendMessage(86);
							}
							// clear table header highlighted state
							clearHeaderHighlight(grid);
							// set the selected one
							grid.cells[0][cellIndex].cellStyle.setArrow(true);
							grid.cells[0][cellIndex].cellStyle.setArrowDown(!quoteModel.ascending);
						}
					}
				}
			}
		}
	}

	// 滚动到后一页，如果到底了，则变成scroll到首页
	private boolean scrollForward() {
		// messageType acts as the total row count here. The selection is kept only when everything
		// fits on page 0; otherwise the new page starts at row 1.
		if ((((quoteModel.pageIndex + 1) * ScreenParams.portraitCellCount) < quoteModel.messageType)
				|| quoteModel.pageIndex != 0) {
			quoteModel.selectedRow = 1;
		}
		// Three paths: packetKind other than 0 and 1 pages by row offset with sendTradeRequest;
		// requestType high byte 0x7000 pages the local selfSelectList through loadPage; everything
		// else uses sendOrder or sendCurrentOrder. Every path returns true.
		if (quoteModel.packetKind != 0 && quoteModel.packetKind != 1) {
			final boolean requestSuccess;
			// Example: portraitCellCount 8 and messageType 20. pageIndex 1 gives 16 < 20, so page
			// 2 is requested; pageIndex 2 gives 24 >= 20, so paging wraps to page 0.
			final boolean noMorePages = ((quoteModel.pageIndex + 1) * ScreenParams.portraitCellCount) >= quoteModel.messageType;
			// On the last page the list wraps to page 0; if there is only one page the cells are
			// refilled and no request is sent.
			if (noMorePages) {
				if (quoteModel.pageIndex > 0) {
					quoteManager.refreshCurrent();
					quoteModel.pageIndex = 0;
				} else {
					quoteModel.fillCells();
					return true;
				}
			} else {
				// remember the current position and increase page index
				quoteManager.refreshCurrent();
				quoteModel.pageIndex++;
			}
			// Every branch clears the cells and resets hasOpened before asking for the new page.
			quoteModel.clearCells();
			quoteModel.hasOpened = false;
			// A sorted list reuses sortKey and sortOrder; unsorted requests use 1 and 1. Rows
			// start at pageIndex × portraitCellCount.
			if (quoteModel.dirty) {
				requestSuccess = quoteManager.sendTradeRequest(
						(byte) quoteModel.sortKey,
						quoteModel.sortOrder,
						quoteModel.pageIndex * ScreenParams.portraitCellCount,
						ScreenParams.landscapeCellCount);
			} else {
				requestSuccess = quoteManager.sendTradeRequest(
						(byte) 1,
						(byte) 1,
						quoteModel.pageIndex * ScreenParams.portraitCellCount,
						ScreenParams.landscapeCellCount);
			}
			if (requestSuccess) {
				ActivityDispatcher.sendMessage(86);
			}
			quoteView.postRedraw();
		} else if ((quoteManager.requestType & 0xff00) == 0x7000) {
			// 刷新自选模型的数据
			int size = quoteManager.selfSelectList != null ? quoteManager.selfSelectList.size() : 0;
			// Example: size 10, portraitCellCount 8, pageIndex 0, pageOffset 3 gives 8 + 3 = 11 >=
			// 10, so paging returns to page 0 with offset 0.
			if (size <= ((quoteModel.pageIndex + 1) * ScreenParams.portraitCellCount)
					+ quoteManager.listHandler.pageOffset) {
				quoteModel.pageOffset = 0;
				// remember the current position and reset page index
				quoteManager.refreshCurrent();
				quoteModel.pageIndex = 0;
			} else {
				quoteManager.refreshCurrent();
				quoteModel.pageIndex++;
			}
			quoteModel.clearCells();
			quoteModel.hasOpened = false;
			// loadPage reports success, which alone decides whether message 86 is posted.
			if (quoteModel.loadPage(quoteManager.selfSelectList)) {
				ActivityDispatcher.sendMessage(86);
			}
			quoteView.postRedraw();
		} else {
			final boolean requestSuccess;
			// Adds the leftover of the absolute index modulo portraitCellCount to the next page
			// start. Example: pageIndex 1, portraitCellCount 8, columnCount 9, pageOffset 2,
			// messageType 20 gives 16 + 10 % 8 = 18 < 20, so paging moves forward.
			final boolean noMorePages = (quoteModel.pageIndex + 1)
					* ScreenParams.portraitCellCount
					+ (quoteModel.pageIndex * (quoteModel.columnCount - 1) + quoteModel.pageOffset)
					% ScreenParams.portraitCellCount >= quoteModel.messageType;
			if (noMorePages) {
				if (quoteModel.pageIndex > 0) {
					quoteManager.refreshCurrent();
					quoteModel.pageIndex = 0;
					quoteModel.pageOffset = 0;
				} else {
					quoteModel.fillCells();
					return true;
				}
			} else {
				// remember the current position and increase page index
				quoteManager.refreshCurrent();
				quoteModel.pageIndex++;
			}
			quoteModel.clearCells();
			quoteModel.hasOpened = false;
			if (quoteModel.dirty) {
				// The sorted request copies pageIndex into the session first, and its start row
				// includes pageOffset, unlike the packetKind branch; sendCurrentOrder takes no
				// paging arguments.
				quoteManager.pageIndex = quoteModel.pageIndex;
				requestSuccess = quoteManager.sendOrder(
						quoteManager.currentCategory,
						quoteManager.marketId, 
						(byte) quoteModel.sortKey,
						quoteModel.sortOrder,
						quoteModel.pageIndex * ScreenParams.portraitCellCount + quoteModel.pageOffset,
						ScreenParams.landscapeCellCount);
			} else {
				requestSuccess = quoteManager.sendCurrentOrder();
			}
			if (requestSuccess) {
				ActivityDispatcher.sendMessage(86);
			}
			quoteView.postRedraw();
		}
		return true;
	}

	// 滚动到前一页，如果到顶了，什么也不做
	private boolean scrollBackward() {
		// The selection moves to row 1 unless already on page 0.
		if (quoteModel.pageIndex != 0) {
			quoteModel.selectedRow = 1;
		}
		if (quoteModel.packetKind != 0 && quoteModel.packetKind != 1) {
			final boolean requestSuccess;
			// Moving back needs either an earlier page or a nonzero offset on page 0. From page 0
			// the index drops to -1 and is clamped to 0 with the offset cleared, so the list lands
			// at its very first row. With neither condition, nothing is sent or redrawn.
			if (quoteModel.pageIndex > 0
					|| (quoteModel.pageIndex == 0 && quoteModel.pageOffset > 0)) {
				// remember the current position and decrease page index
				quoteManager.refreshCurrent();
				quoteModel.pageIndex--;
				if (quoteModel.pageIndex < 0) {
					quoteModel.pageIndex = 0;
					quoteModel.pageOffset = 0;
				}
				quoteModel.clearCells();
				quoteModel.hasOpened = false;
				if (quoteModel.dirty) {
					requestSuccess = quoteManager.sendTradeRequest(
							(byte) quoteModel.sortKey,
							quoteModel.sortOrder,
							quoteModel.pageIndex * ScreenParams.portraitCellCount,
							ScreenParams.landscapeCellCount);
				} else {
					requestSuccess = quoteManager.sendTradeRequest(
							(byte) 1, 
							(byte) 1,
							quoteModel.pageIndex * ScreenParams.portraitCellCount,
							ScreenParams.landscapeCellCount);
				}
				if (requestSuccess) {
					ActivityDispatcher.sendMessage(86);
				}
				quoteView.postRedraw();
			}
		} else if ((quoteManager.requestType & 0xff00) == 0x7000) {
			// 刷新自选模型的数据
			if (quoteModel.pageIndex > 0
					|| (quoteModel.pageIndex == 0 && quoteModel.pageOffset > 0)) {
				// remember the current position and decrease page index
				quoteManager.refreshCurrent();
				quoteModel.pageIndex--;
				if (quoteModel.pageIndex < 0) {
					quoteModel.pageOffset = 0;
					quoteModel.pageIndex = 0;
				}
				quoteModel.clearCells();
				quoteModel.hasOpened = false;
				if (quoteModel.loadPage(quoteManager.selfSelectList)) {
					ActivityDispatcher.sendMessage(86);
				}
				quoteView.postRedraw();

			}
		} else {
			final boolean requestSuccess;
			if (quoteModel.pageIndex > 0
					|| (quoteModel.pageIndex == 0 && quoteModel.pageOffset > 0)) {
				// remember the current position and decrease page index
				quoteManager.refreshCurrent();
				quoteModel.pageIndex--;
				if (quoteModel.pageIndex < 0) {
					quoteModel.pageIndex = 0;
					quoteModel.pageOffset = 0;
				}
				quoteModel.clearCells();
				quoteModel.hasOpened = false;
				if (quoteModel.dirty) {
					quoteManager.pageIndex = quoteModel.pageIndex;
					requestSuccess = quoteManager.sendOrder(
							quoteManager.currentCategory,
							quoteManager.marketId, 
							(byte) quoteModel.sortKey,
							quoteModel.sortOrder,
							quoteModel.pageIndex * ScreenParams.portraitCellCount + quoteModel.pageOffset,
							ScreenParams.landscapeCellCount);
				} else {
					requestSuccess = quoteManager.sendCurrentOrder();
				}
			
				if (requestSuccess) {
					ActivityDispatcher.sendMessage(86);
				}
				quoteView.postRedraw();
			}
		}
		return true;
	}

	/**
	 * Synchronized on this object, like cancelScrollTimer, because the timer tasks and the event
	 * handlers touch the timer field from different threads.
	 */
	private void cancelTimer() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				refreshTask = null;
			}
		}
	}

	public final void refresh() {
		// 如果和原来的市场类型不同，则复位所有组信息
		if (lastMarketType != 0
				&& (lastMarketType & 0xff00) != (quoteManager.requestType & 0xff00)) {
			quoteModel.selectedRow = 1;
			quoteModel.pageIndex = 0;
			quoteModel.pageOffset = 0;
			lastMarketType = quoteManager.requestType & 0xff00;
		}
		// 如果市场类型为0x8800，但是子市场发生变化，
		// 则初始化页面索引
		if (lastMarketType != 0
				&& (quoteManager.requestType & 0xff00) == 0x8800) {
			// For the 0x8800 type the model's lastMarketType holds the last marketId, and a
			// different marketId returns to page 0.
			if (quoteModel.lastMarketType != quoteManager.marketId) {
				quoteModel.pageIndex = 0;
				quoteModel.pageOffset = 0;
				quoteModel.lastMarketType = quoteManager.marketId;
			}
		}
		// 返回时表格已释放，重新建立
		quoteModel.refreshGrid(false);
		quoteView.refreshMarket();
	}

	// 释放事件处理函数
	public final void onRelease(float x, float y) {
		// Touch is ignored while enabled is false, which ScrollAnimTask keeps until its animation
		// ends.
		if(enabled){
			Log.e("relaease", "-----------------------------");
			// The drag timer is stopped before the scroll offsets are read, so no further drag
			// tick changes them.
			cancelTimer();
			dragging = false;
			SheetGrid grid = quoteModel.grid;
			scrollX = grid.getScrollX();
			scrollY = grid.getScrollY();
			if (dragged) {//拖动
				// 拖动距离超过一行半的高度时翻页
				if (Math.abs(scrollY) > ((ScreenParams.contentHeight/ScreenParams.portraitCellCount) * 1.5)) {
					if (scrollY > 0) {
						// 查看后一页
						scrollForward();
					} else {
						scrollBackward();
					}
				}
				// scrollAxis is set only by a RefreshTask tick; when one ran, touch is disabled
				// and the animation starts with no delay, repeating every 100 ms.
				if (scrollAxis==1||scrollAxis==2) {
					enabled = false;
					cancelScrollTimer();
					timer = new Timer();
					scrollTask = new ScrollAnimTask(this);
					timer.schedule(scrollTask, 0L,100L);
				}
			}
			if (!dragged) {//单击
				// Truncated row under the tap. Example: rowHeight 40 and y 130 select row 3; row 0
				// goes to the header logic only once quotes or rowData exist.
				int selected = (int) (y / quoteModel.rowHeight);
				int oldSelected = quoteModel.selectedRow;
				if (selected == 0) {
					if (quoteModel.quotes != null
							|| quoteModel.rowData != null) {
						handleTap(x, y);
					}
					return;
				} else if (selected > quoteModel.columnCount - 1 || selected < 0) {
					return;
				}

				// 相同项再次点击则发送确认键，不同项点击则切换选中行
				if (oldSelected == selected) {
					quoteView.handleKeyCode(KeyEvent.KEYCODE_DPAD_CENTER);
				} else {
					// The selection only moves to a row that holds data, or anywhere while rowData
					// is still null.
					if ((quoteModel.rowData == null)
							|| (selected <= quoteModel.rowData.length)) {
						quoteModel.selectedRow = selected;
					} else {
						quoteModel.selectedRow = quoteModel.selectedRow;
					}
					highlightRows(oldSelected, quoteModel.selectedRow);
					quoteView.postRedraw();
				}
			}
			// Cleared so the next gesture starts as a tap.
			dragged = false;
		}
		
	}

	public final void draw(Canvas canvas, Paint paint) {
		SheetGrid grid = quoteModel.grid;
		// 如果是自选行情的话
		if ((quoteManager.requestType & 0xff00) == 0x7000) {
			StringBuffer buf = new StringBuffer();
			buf.append("自选板块 [");
			buf.append(quoteModel.pageOffset+(quoteModel.pageIndex)
					* ScreenParams.portraitCellCount + 1);
			buf.append("-");
			if (quoteModel.rowData == null) {
				buf.append(quoteModel.pageOffset + (quoteModel.pageIndex)
						* ScreenParams.portraitCellCount + 1);
			} else {
				int rowHeight = ScreenParams.portraitCellCount;
				if (quoteModel.rowData.length < rowHeight) {
					rowHeight = quoteModel.rowData.length;
				}
				buf.append(rowHeight
						+ (quoteModel.pageOffset + (quoteModel.pageIndex)
								* ScreenParams.portraitCellCount));
			}
			buf.append("]");

			JMarketView.instance.setTitleText(buf.toString());
		} else if ((quoteManager.requestType & 0xff00) == 0x8800) {
			StringBuffer buf = new StringBuffer();
			// With useViewTitle the current view title is reused. Otherwise packetKind 1 shows the
			// group name, or fixed text when selectedIndex is -2, and packetKind 2 or nameMode
			// shows currentMarketName. resetTitle forces currentMarketName. Other market types
			// leave the title unchanged.
			if (!quoteModel.useViewTitle) {
				// get the current marketType's name.
				if (quoteModel.packetKind == 1 && !quoteModel.nameMode) {
					if (quoteManager.selectedIndex == -2) {
						buf.append("主力行情");
					} else {
						buf
								.append(quoteView.names[quoteManager.selectedIndex]);
					}
				} else if (quoteModel.packetKind == 2 || quoteModel.nameMode) {
					buf.append(quoteManager.currentMarketName);
				}
				if (quoteModel.resetTitle) {
					buf.delete(0, buf.length());
					buf.append(quoteManager.currentMarketName);
				}
			} else {
				buf.append(JMarketView.instance.getTitle());
			}
			if (quoteModel.quotes == null && quoteModel.rowData == null) {
				buf.append("[0-0]");
			} else {
				buf.append(" ");
				buf.append("[");
				buf.append(quoteModel.pageOffset+(quoteModel.pageIndex)
						* ScreenParams.portraitCellCount + 1);
				buf.append("-");
				if (quoteModel.rowData == null) {
					buf.append(quoteModel.pageOffset+(quoteModel.pageIndex)
							* ScreenParams.portraitCellCount + 1);
				} else {
					int rowHeight = ScreenParams.portraitCellCount;
					if (quoteModel.rowData.length < rowHeight) {
						rowHeight = quoteModel.rowData.length;
					}
					buf.append(rowHeight
							+ (quoteModel.pageOffset + (quoteModel.pageIndex)
									* ScreenParams.portraitCellCount));
				}
				buf.append("]");
			}
			JMarketView.instance.setTitleText(buf.toString());
		}

		// Until the model reports loaded, only the header row is drawn.
		if (quoteModel.loaded) {
			grid.drawBody(canvas, paint, JMarketView.instance.upBitmap, JMarketView.instance.downBitmap);
		} else {
			grid.drawHeader(canvas, paint);
		}
	}

	// 触屏按下事件处理函数
	public final void onTouchDown(float x, float y) {
		// Records the gesture start and restarts the timer with a RefreshTask that runs at once
		// and then every 150 ms.
		if(enabled){
			downX=x;
			downY=y;
			cancelTimer();
			timer = new Timer();
			refreshTask = new RefreshTask(this);
			timer.schedule(refreshTask, 0L, 150L);

		}
		
	}

	
	public final String[] getMenuItems() {
		  String[] menuItems;
		// The 0x7000 type gets 9 entries with move-up and move-down; other types get 7. The launch
		// entry reads "取消启动" when the saved view settings match the current screen, otherwise
		// "设为启动". getMenuIcons pairs icons by position, so both arrays keep the same length and
		// order.
		if ((quoteManager.requestType & 0xff00) == 0x7000) {
			
			if (MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 2) {
				menuItems = new String[] { "商品搜索", "上移自选", "成交明细", "资讯",
						"抬头设置", "下移自选", "取消启动", "F10", "预警" };
			}else{
				menuItems = new String[] { "商品搜索", "上移自选", "成交明细", "资讯",
						"抬头设置", "下移自选", "设为启动", "F10", "预警" };
			}
		} else if ((quoteManager.selectedIndex != -2 && MobileTradeConfig
				.getTradeClient().settingsStore.saveCurView == 1 && quoteView.currentMarketIndex == MobileTradeConfig
					.getTradeClient().settingsStore.saveEnterType)
				|| (quoteManager.selectedIndex == -2
						&& MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 3 && MobileTradeConfig
						.getTradeClient().settingsStore.saveZhuli == 1)) {
			menuItems = new String[] { "商品搜索", "成交明细", "资讯",
					"抬头设置", "取消启动", "F10", "预警" };
		} else {
			menuItems = new String[] { "商品搜索", "成交明细",
					"资讯", "抬头设置", "设为启动", "F10", "预警" };
		}
		return menuItems;
	}

	//触屏滑动触发函数
	public final void onTouchMove(float x, float y) {
		// Only records the point and flags a drag once it is more than 15 pixels from downX/downY
		// on either axis; the scrolling itself is done by RefreshTask.
		if(enabled){
			touchX=x;
			touchY=y;
			
			float xDiff=touchX-downX;
			float yDiff=touchY-downY;
			if(Math.abs(yDiff)>15||Math.abs(xDiff)>15){
				dragging=true;
				dragged=true;
			}
		}
		
	}

	public final int[] getMenuIcons() {
		int[] menuIcons;
		// Chooses the launch icon separately for each case. In the 0x7000 branch a saveCurView of
		// 1 with a matching saveEnterType also selects the undo icon.
		if ((quoteManager.requestType & 0xff00) == 0x7000) {
			if (MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 2) {
				menuIcons = new int[] { R.drawable.icon_menu_search,
						R.drawable.icon_menu_up, R.drawable.icon_menu_price,
						R.drawable.icon_menu_news, R.drawable.icon_menu_rise,
						R.drawable.icon_menu_down, R.drawable.icon_menu_undolaunch,
						R.drawable.icon_menu_f10, R.drawable.icon_menu_warning };
			} else if (MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 1
					&& quoteView.currentMarketIndex == MobileTradeConfig
							.getTradeClient().settingsStore.saveEnterType) {
				menuIcons = new int[] { R.drawable.icon_menu_search,
						R.drawable.icon_menu_up, R.drawable.icon_menu_price,
						R.drawable.icon_menu_news, R.drawable.icon_menu_rise,
						R.drawable.icon_menu_down, R.drawable.icon_menu_undolaunch,
						R.drawable.icon_menu_f10, R.drawable.icon_menu_warning };
			} else {
				menuIcons = new int[] { R.drawable.icon_menu_search,
						R.drawable.icon_menu_up, R.drawable.icon_menu_price,
						R.drawable.icon_menu_news, R.drawable.icon_menu_rise,
						R.drawable.icon_menu_down, R.drawable.icon_menu_setlaunch,
						R.drawable.icon_menu_f10, R.drawable.icon_menu_warning };
			}
		}
		else if ((quoteManager.selectedIndex != -2 && MobileTradeConfig
				.getTradeClient().settingsStore.saveCurView == 1 && quoteView.currentMarketIndex == MobileTradeConfig
					.getTradeClient().settingsStore.saveEnterType)
				|| (quoteManager.selectedIndex == -2
						&& MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 3 && MobileTradeConfig
						.getTradeClient().settingsStore.saveZhuli == 1)
		) {
			// Within this branch, the selectedIndex -2 case still shows the set-launch icon when
			// currentMarketIndex differs from saveEnterType.
			if (quoteManager.selectedIndex == -2
					&& MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 3
					&& MobileTradeConfig.getTradeClient().settingsStore.saveZhuli == 1
					&& quoteView.currentMarketIndex != MobileTradeConfig
							.getTradeClient().settingsStore.saveEnterType) {
				menuIcons = new int[] { R.drawable.icon_menu_search,
						R.drawable.icon_menu_price, R.drawable.icon_menu_news,
						R.drawable.icon_menu_rise, R.drawable.icon_menu_setlaunch,
						R.drawable.icon_menu_f10, R.drawable.icon_menu_warning };
			} else {
				menuIcons = new int[] { R.drawable.icon_menu_search,
						R.drawable.icon_menu_price, R.drawable.icon_menu_news,
						R.drawable.icon_menu_rise, R.drawable.icon_menu_undolaunch,
						R.drawable.icon_menu_f10, R.drawable.icon_menu_warning };
			}
		} else {
			if (MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 1
					&& quoteView.currentMarketIndex == MobileTradeConfig
							.getTradeClient().settingsStore.saveEnterType) {
				menuIcons = new int[] { R.drawable.icon_menu_search,
						R.drawable.icon_menu_price, R.drawable.icon_menu_news,
						R.drawable.icon_menu_rise, R.drawable.icon_menu_undolaunch,
						R.drawable.icon_menu_f10, R.drawable.icon_menu_warning };
			} else {
				menuIcons = new int[] { R.drawable.icon_menu_search,
						R.drawable.icon_menu_price, R.drawable.icon_menu_news,
						R.drawable.icon_menu_rise, R.drawable.icon_menu_setlaunch,
						R.drawable.icon_menu_f10, R.drawable.icon_menu_warning };
			}
		}
		return menuIcons;
	}

	// 左移动
	public final void scrollLeft() {
		// Moves the grid one column by the width of column 2, negated for left; columnWidths needs
		// at least three entries.
		quoteModel.grid.scrollByKey(KeyEvent.KEYCODE_DPAD_LEFT,
				-quoteModel.columnWidths[2]);
		quoteView.postRedraw();
	}

	// 右移动
	public final void scrollRight() {
		quoteModel.grid.scrollByKey(KeyEvent.KEYCODE_DPAD_RIGHT,
				quoteModel.columnWidths[2]);
		quoteView.postRedraw();
	}

		//上翻页
	public final void previousPage() {
		SheetGrid grid = quoteModel.grid;
		// Moves the selection up; once it is at or below rowsPerPage - 1 - columnCount the grid
		// also scrolls up by columnWidths[1]. From row 1 the previous page is requested instead.
		if (quoteModel.selectedRow > 1) {
			int oldSelected = quoteModel.selectedRow;
			quoteModel.selectedRow--;
			if (quoteModel.selectedRow <= quoteModel.rowsPerPage - 1
					- quoteModel.columnCount) {
				grid.scrollByKey(KeyEvent.KEYCODE_DPAD_UP,
						quoteModel.columnWidths[1]);
			}
			highlightRows(oldSelected, quoteModel.selectedRow);
			quoteView.postRedraw();
		} else {
			scrollBackward();
		}
	}

	//下翻页
	public final void nextPage() {
		// Moves the selection down until rowsPerPage - 1, after which the next page, or a wrap to
		// the first, is requested.
		if (quoteModel.selectedRow < quoteModel.rowsPerPage - 1) {
			int oldSelected = quoteModel.selectedRow;
			quoteModel.selectedRow++;
			highlightRows(oldSelected, quoteModel.selectedRow);
			quoteView.postRedraw();
		} else {
			scrollForward();
		}
	}


	//请求数据
	public final void requestData() {
		// Sorted requests reuse sortKey and sortOrder, unsorted ones use 1 and 1. Example:
		// pageIndex 3 and portraitCellCount 8 start at row 24. Message 86 follows only a
		// successful send.
		if (quoteModel.dirty) {
			// Both requests start at pageIndex times portraitCellCount, the rows of a page.
			if (quoteManager.sendTradeRequest((byte) quoteModel.sortKey,
					quoteModel.sortOrder, quoteModel.pageIndex
							* ScreenParams.portraitCellCount,
					ScreenParams.landscapeCellCount)) {
				ActivityDispatcher.sendMessage(86);
			}
		} else {
			if (quoteManager.sendTradeRequest((byte) 1, (byte) 1,
					quoteModel.pageIndex * ScreenParams.portraitCellCount,
					ScreenParams.landscapeCellCount)) {
				ActivityDispatcher.sendMessage(86);
			}
		}
	}

	/**
	 * Called by ScrollAnimTask after its last tick; it cancels the same timer field that
	 * cancelTimer uses.
	 */
	public final void cancelScrollTimer() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				scrollTask = null;
			}
		}
	}

}
