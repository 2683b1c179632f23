/*
 * Holds the tick list for the owner's selected item and lays it out as a SheetGrid: time, price
 * and volume, plus position change and trade nature in the five-column mode. loadData is the entry
 * point. A CMD_TICKS frame replaces records wholesale and rebuilds the grid. Code-251 frames are
 * accepted only after that load has set loaded, and they append ticks for the query key into a
 * bounded rolling window. refreshRows fills grid rows from the held records, newest first, for the
 * current pageIndex; refresh and showPage redraw through it. refreshIfChanged instead empties the
 * table when the static lastTimestamp, set by a full load, falls before the current session.
 */
package com.melvirex.chart;

import android.graphics.Paint;
import android.util.Log;

import com.connection.LogFiles;
import com.grid.SheetGrid;
import com.b.c.calendar.SessionCalendar;
import com.b.c.model.Defaults;
import com.b.c.model.Frame;
import com.b.c.model.PageCache;
import com.b.c.model.SlotPair;
import com.b.c.model.SlotRecord;
import com.b.c.model.TimeBounds;
import com.b.c.model.TimeRecord;
import com.b.c.model.TradeSchedule;
import com.b.c.model.TransformRecord;
import com.util.DosDateTime;
import com.util.FormatUtils;
import com.util.TextRenderer;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ScreenParams;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class QuoteTable {
	private MarketSession owner = null;

	/**
	 * Grid shown on screen; null before buildTable and after clearTable, and refreshRows rebuilds
	 * it when it finds it null.
	 */
	private SheetGrid table;

	private int[] columnWidths;

	/**
	 * Held ticks, oldest first. A full load replaces the array, and pushes grow it up to
	 * landscapeCellCount + 1 entries.
	 */
	private TimeRecord[] records = null;

	private SlotRecord query = null;

	/**
	 * Price scale passed to formatPrice, taken from the frame's TransformRecord on a full load.
	 */
	private float scale = 0.0F;

	/**
	 * 1 selects the five-column layout; any other value selects three columns, so columns 3 and 4
	 * are then never filled.
	 */
	private int mode = 1;

	/**
	 * Static, so shared by every instance: the id of the last record of the latest full load, read
	 * by refreshIfChanged.
	 */
	public static int lastTimestamp = 0;

	/**
	 * lastSlot of the page's TradeSchedule, handed to formatLargeNumber for the volume column.
	 */
	int cycle = 0;

	/**
	 * Number of ticks counted as loaded; refreshRows draws nothing while it is 0 or less.
	 */
	private int count = 0;

	/**
	 * Set by the first full load; until then code-251 frames are refused.
	 */
	public boolean loaded = false;

	/** Time (DOS) of the latest tick loaded. */
	public int time = 0;

	/** The page of ticks shown, 0 being the newest. */
	private int pageIndex = 0;

	public QuoteTable(MarketSession paramMarketSession) {
		this.owner = paramMarketSession;
	}

	/**
	 * True when the current time lies inside the page's session and the
	 * snapshot was taken before that session started.
	 */
	private static boolean isWithinSession(long snapshotTime, int pageKey) {
		boolean bool;
		bool = false;
		TradeSchedule tradeSchedule = null;

		// A lookup failure is printed and leaves the schedule null, so the method then answers
		// false.
		try {
			tradeSchedule = PageCache.getInstance().findPage(pageKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tradeSchedule != null) {
			TimeBounds localTimeBounds = SessionCalendar.buildSession(Defaults.serverTime, tradeSchedule);
			long localLong1 = localTimeBounds.minValue;
			long localLong2 = localTimeBounds.rangeStart;
			DosDateTime localDosDateTime = new DosDateTime();
			localDosDateTime.setFromDosTime(Defaults.serverTime);
			long localLong3 = SessionCalendar.toEpochSeconds(localDosDateTime);
			// The window is half-open. For example, with bounds 1000..5000 and a current time of
			// 3000, a snapshot of 900 gives true and a snapshot of 1200 gives false.
			if ((localLong1 <= localLong3) && (localLong3 < localLong2)) {
				if (snapshotTime < localLong1) {
					bool = true;
				}
			}
		}
		return bool;
	}

	/**
	 * Nulls every cell of every non-null row, then drops the grid, so the next buildTable starts
	 * from scratch.
	 */
	private void clearTable() {
		int i;
		if (this.table != null) {
			if (this.table.cells != null) {
				i = this.table.cells.length;
				for (int j = 0;; j++) {
					if (j >= i) {
						break;
					}
					int k = 0;
					if (this.table.cells[j] != null) {
						k = this.table.cells[j].length;

						for (int m = 0; m < k; m++) {
							this.table.cells[j][m] = null;
						}
					}
				}
			}
			this.table = null;
		}
	}

	/**
	 * Builds a grid of portraitCellCount + 1 rows, the header row plus data rows, with columns of
	 * equal width. For example, a screen width of 1080 gives five columns of 216 in mode 1 and
	 * three of 360 otherwise. Always returns true.
	 */
	private boolean buildTable() {
		String[] arrayOfString = null;
		int k;
		int m;
		if (this.mode == 1) {
			arrayOfString = new String[] { "时间", "价格", "现手", "仓差", "性质" };
			int n = ScreenParams.screenWidth / 5;
			this.columnWidths = new int[] { n, n, n, n, n };
		} else {
			arrayOfString = new String[] { "时间", "价格", "现手" };
			int n = ScreenParams.screenWidth / 3;
			this.columnWidths = new int[] { n, n, n };
		}
		int j = arrayOfString.length;
		// Row height is the usable content height split over all rows. For example, (1100 − 100) /
		// (9 + 1) = 100.
		k = (ScreenParams.contentHeight - ScreenParams.paddingTop)
				/ (ScreenParams.portraitCellCount + 1);
		m = ScreenParams.screenWidth + 0;
		int n = ScreenParams.contentHeight - ScreenParams.paddingTop;
		int i1 = k;
		int i2 = ScreenParams.screenWidth;
		int i3 = ScreenParams.contentHeight;
		int i4 = 0;
		int i5 = ScreenParams.cellSize;
		int i6 = arrayOfString.length;
		this.table = new SheetGrid(ScreenParams.portraitCellCount + 1, j,
				this.columnWidths, k, this.columnWidths[0], i1, m, n, i2, i3,
				i4, i5, i6);
		this.table.setHighlighted(false);
		// Row 0 receives the header texts and their background; every data row in the same column
		// gets the row background.
		for (i1 = 0; i1 < j; i1++) {
			this.table.cells[0][i1].cellStyle.setText(arrayOfString[i1]);
			this.table.cells[0][i1].cellStyle.setBackgroundColor(-16711681);
			// The rows are white: the ticks' plain (black) and emphasised (grey) texts show on them.
			for (int row = 1; row < this.table.cells.length; row++)
				this.table.cells[row][i1].cellStyle.setBackgroundColor(-1);
		}
		new TextRenderer(null, ScreenParams.cellSize);
		this.table.cells[0][0].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
		return true;
	}

	public final void clearRecords() {
		this.records = null;
	}

	/**
	 * Reuses a single SlotRecord and fills it through copyFrom rather than keeping the caller's
	 * object.
	 */
	public final void setQuery(SlotRecord query) {
		if (this.query == null) {
			this.query = new SlotRecord();
		}
		this.query.copyFrom(query);
	}

	/**
	 * Reads one frame from the stream. Code CMD_TICKS loads a full page; code 251 carries pushed
	 * ticks. Returns false only when a push arrives before any full load, and true otherwise, even
	 * after a caught failure.
	 */
	public final boolean loadData(DataInputStream paramDataInputStream,
			Frame paramFrame) {
		try {
			// Locked on this, so two loadData calls never interleave their changes to records,
			// count and the grid.
			synchronized (this) {
				if (paramFrame.body.code == MarketSession.CMD_TICKS) {
					if (this.query == null)
						this.query = new SlotRecord();
					this.query.copyFrom(this.owner.selectedItem);
					SessionCalendar.pow10(this.query.kind);
					TradeSchedule localTradeSchedule = PageCache
							.getInstance()
							.findPage(this.query.key.code);
					int i1;
					// A schedule with flags 0 gets the five-column mode 1; any other flag value
					// gets three columns.
					switch (localTradeSchedule.flags) {
					case 0:
						i1 = 1;
						break;
					default:
						i1 = 0;
					}
					this.mode = i1;
					this.cycle = localTradeSchedule.lastSlot;
					TransformRecord localTransformRecord = new TransformRecord();
					localTransformRecord.read(paramDataInputStream);
					// number of records carried by the frame
					int i3 = (paramFrame.timestamp - 15 - 23) / 19;
					// For example, a timestamp of 95 gives (95 − 38) / 19 = 3 records. Any value
					// under 57 gives none and takes the empty branch.
					if (i3 > 0) {
						this.time = localTransformRecord.rotation;
						ArrayList<TimeRecord> readRecords = new ArrayList<TimeRecord>();
						for (int i4 = 0; i4 < i3; i4++) {
							TimeRecord timeRecord = new TimeRecord();
							timeRecord.read(paramDataInputStream);
							readRecords.add(timeRecord);
						}
						this.records = readRecords.toArray(new TimeRecord[readRecords.size()]);
						if (i3 > 0) {
							lastTimestamp = this.records[(i3 - 1)].id;
						} else {
							lastTimestamp = this.records[0].id;
						}
						this.count = i3;
						// Mode 1 prefers posY and falls back to posX when it is 0; the other mode
						// does the reverse.
						if (this.mode == 1) {
							this.scale = localTransformRecord.posY;
							if (this.scale == 0.0F) {
								this.scale = localTransformRecord.posX;
							}
						} else {
							this.scale = localTransformRecord.posX;
							if (this.scale == 0.0F) {
								this.scale = localTransformRecord.posY;
							}
						}
					} else {
						this.count = 0;
						this.records = null;
						ActivityDispatcher.setPendingContent("当前没有数据！");
					}
					// A full load always returns to the newest page and rebuilds the grid before
					// the rows are filled.
					this.pageIndex = 0;
					clearTable();
					buildTable();
					refreshRows(this.records);
					this.loaded = true;
					ActivityDispatcher.sendMessage(87);
					ActivityDispatcher.sendMessage(6);
				} else if (paramFrame.body.code == 251) {
					// The finally block still closes the stream on this early return.
					if (!this.loaded) {
						return false;
					}
					ActivityDispatcher.sendMessage(87);
					byte b = this.query.kind;
					SlotPair localSlotPair = new SlotPair();
					int i3 = paramFrame.timestamp;
					// Each pushed entry is read as a key plus a time record. For example, a
					// timestamp of 73 gives (73 − 15) / 29 = 2 entries.
					int n = (i3 - 15) / 29;
					if (n > 0) {
						for (int i = 0; i < n; i++) {
							SessionCalendar.pow10(b);
							localSlotPair.key.read(paramDataInputStream);
							localSlotPair.time.read(paramDataInputStream);
							this.time = localSlotPair.time.id;
							int i1;
							if (this.records != null) {
								i1 = this.records.length;
							} else if (this.query.key.matches(localSlotPair.key)) {
								this.records = new TimeRecord[1];
								this.records[0] = new TimeRecord();
								this.records[0].copyFrom(localSlotPair.time);
								i1 = 1;
							} else {
								i1 = 0;
							}
							// Entries for other keys are read from the stream to stay aligned, but
							// are otherwise dropped. Their time id still updates time.
							if (this.query.key
									.matches(localSlotPair.key)) {
								// For example, with a cap of 11 and 11 records held, records 1..10
								// move to 0..9 and the new tick overwrites slot 10, keeping the
								// length fixed.
								if (i1 >= ScreenParams.landscapeCellCount + 1) {
									// full: shift rows up and put the new record last
									for (int i2 = 0; i2 < i1 - 1; i2++) {
										this.records[i2]
												.copyFrom(this.records[(i2 + 1)]);
									}
									this.records[(i1 - 1)].copyFrom(localSlotPair.time);
								} else if (i1 < ScreenParams.landscapeCellCount + 1) {
									TimeRecord[] timeRecords = new TimeRecord[1];
									timeRecords[0] = new TimeRecord();
									timeRecords[0].copyFrom(localSlotPair.time);
									TimeRecord[] records;
									if (this.records != null) {
										records = new TimeRecord[this.records.length + 1];
										System.arraycopy(this.records, 0,
												records, 0,
												this.records.length);
									} else {
										records = new TimeRecord[1];
									}
									System.arraycopy(timeRecords, 0,
											records, records.length - 1, 1);
									this.records = records;
								}
								// count follows the same cap as the array.
								this.count += 1;
								if (this.count > ScreenParams.landscapeCellCount + 1)
									this.count = (ScreenParams.landscapeCellCount + 1);
								refreshRows(this.records);
								ActivityDispatcher.sendMessage(6);
							}
						}
					}
				}
			}
		} catch (Exception localException) {
			ActivityDispatcher.sendMessage(87);
			localException.printStackTrace();
			LogFiles.logError("trycatch错误处理,异常处理逻辑", localException);
		} finally {
			// The stream is closed on every path, so callers must not read from it after this
			// call.
			if (paramDataInputStream != null)
				try {
					paramDataInputStream.close();
				} catch (IOException localIOException4) {
					LogFiles.logError("trycatch错误处理,异常处理逻辑", localIOException4);
				}
		}
		return true;
	}

	/**
	 * Fills data rows 1.. of the grid from the records, newest at the top. Returns false for a
	 * null array or a non-positive count, and true for an empty array without drawing anything.
	 */
	public final boolean refreshRows(TimeRecord[] paramArrayOfTimeRecord) {
		if (paramArrayOfTimeRecord == null)
			return false;
		if (this.table == null)
			buildTable();
		if (paramArrayOfTimeRecord.length <= 0) {
			return true;
		}
		int i1 = paramArrayOfTimeRecord.length;
		DosDateTime dosDateTime = new DosDateTime();
		byte b = this.query.kind;
		if (this.count <= 0) {
			return false;
		}
		// Columns drawn per row: 5 in mode 1, otherwise 3.
		int j = 3;
		if (this.mode == 1)
			j = 5;
		// Only the last portraitCellCount records are drawn. When there are no more records than
		// that, k becomes 1, so index 0 is never drawn.
		// pageIndex pages back from the newest record, one screen of rows per page.
		int top = i1 - 1 - this.pageIndex * ScreenParams.portraitCellCount;
		// For example, with 25 records and a portraitCellCount of 10, page 0 draws indexes 24..15,
		// page 1 draws 14..5, and page 2 draws 4..1.
		int k = top + 1 - ScreenParams.portraitCellCount;
		if (k < 1)
			k = 1;
		new TextRenderer(null, ScreenParams.cellSize);
		// set while the current row is highlighted
		int m = 0;
		String prevTime = "";
		String currentTime;
		int n = 0;
		// The row index n starts at 1 and rises as i falls, so the page's newest record lands
		// directly under the header.
		for (int i = top; i >= k; i--) {
			if (i >= 0) {
				TimeRecord timeRecord = new TimeRecord();
				timeRecord.copyFrom(paramArrayOfTimeRecord[i]);
				n++;
				long l1 = 0L;
				int i3 = paramArrayOfTimeRecord.length;
				// Since k is at least 1, i − 1 never goes below 0. l1 is the older neighbour's
				// endTime, the base for the position change and the trade nature.
				if (i3 > i && i3 > 1)
					l1 = paramArrayOfTimeRecord[i - 1].endTime;
				DosDateTime localDosDateTime = new DosDateTime();
				localDosDateTime.setFromDosTime(timeRecord.id);
				localDosDateTime.toDosTime();
				PageCache.getInstance().findPage(this.query.key.code);
				for (int col = 0; col < j; col++) {
					switch (col) {
					case 0:
						// For example, hour 20 gives (20 + 8 + 24) % 24 = 4.
						dosDateTime.setFromDosTime(timeRecord.id);
						// hour shifted by 8
						currentTime = " "
								+ FormatUtils
										.padTwoDigits((dosDateTime.hour + 8 + 24) % 24)
								+ ":"
								+ FormatUtils
										.padTwoDigits(dosDateTime.minute)
								+ ":"
								+ FormatUtils
										.padTwoDigits(dosDateTime.second);
						this.table.cells[n][col].cellStyle
								.setAlign(TextRenderer.ALIGN_LEFT);
						this.table.cells[n][col].cellStyle
								.setText(currentTime);
						// A row is emphasised when its time text differs from that of the row
						// drawn just above it, the first row excepted. For example, times
						// 10:00:05, 10:00:05 and 10:00:03 leave rows 1 and 2 plain and emphasise
						// row 3. m carries this choice to the row's other columns.
						if (!prevTime.equals(currentTime) && n != 1) {
							m = 1;
							this.table.cells[n][col].cellStyle
									.setTextColor(-8618884);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL_AND_STROKE);
							this.table.cells[n][col].cellStyle.setBold(true);
						} else {
							m = 0;
							this.table.cells[n][col].cellStyle
									.setTextColor(-16777216);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL);
							this.table.cells[n][col].cellStyle.setBold(false);
						}
						break;
					case 1: {
						// The sign that colours a price elsewhere is dropped: this column has the row's colour.
						String priceText = FormatUtils
								.formatPrice(timeRecord.weight, this.scale, b).substring(1);
						this.table.cells[n][col].cellStyle
								.setText(priceText);
						if (m != 0) {
							this.table.cells[n][col].cellStyle
									.setTextColor(-8618884);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL_AND_STROKE);
							this.table.cells[n][col].cellStyle.setBold(true);
						} else {
							this.table.cells[n][col].cellStyle
									.setTextColor(-16777216);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL);
							this.table.cells[n][col].cellStyle.setBold(false);
						}
						// Columns after 0 hand prevTime on unchanged, so once a row is done,
						// prevTime holds that row's time text for comparison with the next, older
						// row.
						currentTime = prevTime;
						break;
					}
					case 2: {
						String sign;
						// Direction 2 prefixes "+" and direction 1 "-"; any other value gets a
						// space.
						if (timeRecord.flag == 2) {
							sign = "+";
						} else if (timeRecord.flag == 1) {
							sign = "-";
						} else {
							sign = " ";
						}
						String amount = FormatUtils.formatLargeNumber(timeRecord.startTime, 0,
								true, this.cycle);
						// A volume that formats as "0" is shown as "-".
						if (amount.equals("0"))
							amount = "-";
						StringBuilder localStringBuilder = new StringBuilder(String.valueOf(sign))
								.append(amount);
						this.table.cells[n][col].cellStyle
								.setText(localStringBuilder.toString());
						if (m != 0) {
							this.table.cells[n][col].cellStyle
									.setTextColor(-8618884);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL_AND_STROKE);
							this.table.cells[n][col].cellStyle.setBold(true);
						} else {
							this.table.cells[n][col].cellStyle
									.setTextColor(-16777216);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL);
							this.table.cells[n][col].cellStyle.setBold(false);
						}
						currentTime = prevTime;
						break;
					}
					case 3: {
						// Position change against the older tick: for example, an endTime of 5200
						// after 5180 shows " 20". An endTime of 0 is shown as " 0" whatever the
						// neighbour holds.
						String deltaText = " " + String.valueOf(timeRecord.endTime - l1);
						if (timeRecord.endTime == 0L)
							deltaText = " 0";
						Log.e("ddd", timeRecord.endTime + "");
						Log.e("ddd", l1 + "");
						this.table.cells[n][col].cellStyle
								.setBackgroundColor(-256);
						this.table.cells[n][col].cellStyle
								.setText(deltaText);
						if (m != 0) {
							this.table.cells[n][col].cellStyle
									.setTextColor(-8618884);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL_AND_STROKE);
							this.table.cells[n][col].cellStyle.setBold(true);
						} else {
							this.table.cells[n][col].cellStyle
									.setTextColor(-16777216);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL);
							this.table.cells[n][col].cellStyle.setBold(false);
						}
						currentTime = prevTime;
						break;
					}
					case 4: {
						// trade nature from volume, position change and direction
						long volume = timeRecord.startTime;
						long delta = timeRecord.endTime - l1;
						byte direction = timeRecord.flag;
						String nature = "-";
						// The checks run in order: no change, volume equal to the change, volume
						// equal to its negation, then a partial change split by sign and
						// direction. For example, volume 10, change 4 and direction 2 give "+多开".
						// Cases that match none of these keep "-".
						if (delta == 0L) {
							if (direction == 1) {
								nature = "空换";
							} else if (direction == 2) {
								nature = "多换";
							}
						} else if (volume == delta) {
							nature = "双开";
						} else if (volume == -delta) {
							nature = "双平";
						} else if (delta < volume) {
							if (delta > 0L) {
								if (direction == 1) {
									nature = "空开";
								} else if (direction == 2) {
									nature = "多开";
								}
							} else if (delta < 0L) {
								if (direction == 1) {
									nature = "多平";
								} else if (direction == 2) {
									nature = "空平";
								}
							}
						}
						String sign;
						switch (direction) {
						case 1:
							sign = "-";
							break;
						case 2:
							sign = "+";
							break;
						default:
							sign = " ";
							break;
						}
						String natureText = new StringBuilder(String.valueOf(sign)).append(nature)
								.toString();
						this.table.cells[n][col].cellStyle
								.setText(natureText);
						if (m != 0) {
							this.table.cells[n][col].cellStyle
									.setTextColor(-8618884);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL_AND_STROKE);
							this.table.cells[n][col].cellStyle.setBold(true);
						} else {
							this.table.cells[n][col].cellStyle
									.setTextColor(-16777216);
							this.table.cells[n][col].cellStyle
									.setStyle(Paint.Style.FILL);
							this.table.cells[n][col].cellStyle.setBold(false);
						}
						currentTime = prevTime;
						break;
					}
					default:
						currentTime = prevTime;
						break;
					}
					prevTime = currentTime;
				}
			}
		}
		return true;
	}

	/**
	 * Discards the grid and redraws the held records at the current pageIndex.
	 */
	public final void refresh() {
		clearTable();
		this.table = null;
		// The grid is built before the rows are filled, as loadData does, so the records held stay
		// on screen.
		buildTable();
		refreshRows(this.records);
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	/**
	 * Shows page (0 the newest ticks) of the records held; a page past the records is not taken.
	 */
	public final void showPage(int page) {
		// For example, with 25 records and a portraitCellCount of 10, pages 0 to 2 are taken and
		// page 3 (30 ≥ 25) is refused. Math.max lets page 0 pass for an empty array.
		if (page < 0 || this.records == null
				|| page * ScreenParams.portraitCellCount >= Math.max(1, this.records.length)) {
			return;
		}
		this.pageIndex = page;
		// clearTable leaves table null, and refreshRows rebuilds it before filling the rows.
		clearTable();
		refreshRows(this.records);
		ActivityDispatcher.sendMessage(6);
	}

	public final SheetGrid getChart() {
		return this.table;
	}

	public final TimeRecord[] getRecords() {
		return this.records;
	}

	/**
	 * Does nothing until both a query and a grid exist. It clears the held records and shows an
	 * empty grid when the newest tick of the last full load was taken before the current session
	 * opened.
	 */
	public final void refreshIfChanged() {
		if ((this.query != null) && (this.table != null)) {
			DosDateTime localDosDateTime = new DosDateTime();
			localDosDateTime.setFromDosTime(lastTimestamp);
			long localLong = SessionCalendar.toEpochSeconds(localDosDateTime);
			// lastTimestamp is converted from DOS time to epoch seconds so it can be compared with
			// the session bounds.
			if (isWithinSession(localLong, this.query.key.code)) {
				clearTable();
				this.records = null;
				buildTable();
				ActivityDispatcher.sendMessage(6);
			}
		}
	}
}
