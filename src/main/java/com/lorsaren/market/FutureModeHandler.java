/*
 * Draws a price chart and a volume chart on an Android Canvas and handles a touch-driven crosshair
 * over them. The constructor copies the view rectangle and calls layoutChart, which splits it into
 * a title strip, a price panel, a volume panel and a time-label strip, and fills each panel's grid
 * coordinates through layoutAxis. Each draw reads the SampleBuffer held by priceManager and caches
 * its scaling fields in instance fields. It then draws the grid, the two price lines and the
 * volume bars, and, when the crosshair is on, an info panel. Touch and selection calls update
 * selectedIndex, touchY and crosshairVisible, then request a redraw. Those three, with
 * cursorRatio, are what the drawing and input paths share, and three of them are static.
 */
package com.lorsaren.market;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.melvirex.chart.ChartRenderer;
import com.melvirex.chart.MarketSession;
import com.melvirex.chart.PriceManager;
import com.b.c.model.MotionState;
import com.b.c.model.PageCache;
import com.b.c.model.SampleBuffer;
import com.util.DosDateTime;
import com.util.FormatUtils;
import com.util.PointData;
import com.util.RectData;
import com.util.TextRenderer;
import com.util.TextStyle;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

public final class FutureModeHandler
{
	/**
	 * Copy of the view rectangle taken at construction; every panel rectangle is derived from it
	 * in layoutChart, so changing it needs another layoutChart call.
	 */
	public RectData bounds;

	private JViewQuote quoteView = null;
	MarketSession session = null;
	PriceManager priceManager = null;

	/**
	 * Zero-height rectangle at the top of the chart area; only its top and bottom edges are used
	 * as reference lines.
	 */
	private RectData    titleRect    = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
	/**
	 * Zero-height rectangle at the bottom edge; time labels are drawn in a strip ending at its
	 * bottom.
	 */
	private RectData    timeAxisRect = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
	RectData            chartRect    = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
	/**
	 * Each MotionState keeps three rectangles: specular spans the full width, ambient is the plot
	 * area right of the label column, and diffuse is the label column. It also keeps uvs (x per
	 * point), vertices (y per grid line, bottom first) and normals (x of the vertical dividers).
	 */
	private MotionState priceAxis    = new MotionState();
	private MotionState volumeAxis   = new MotionState();

	/**
	 * Refreshed on every draw from the PageCache page flags; 0 turns on the area line in the
	 * volume panel, and the value also picks track mode for the info panel.
	 */
	private byte        chartType = -1;
	/**
	 * Cycles through 0, 1 and 2: moveSelectionLeft counts up and wraps 2 to 0, moveSelectionRight
	 * counts down and wraps 0 to 2.
	 */
	private int         viewMode;
	/**
	 * Static, so the crosshair index and its visibility are shared by every instance of this
	 * handler.
	 */
	private static int selectedIndex;
	private static boolean crosshairVisible;

	public FutureModeHandler(MarketSession dataSession, JViewQuote view) {
		quoteView = view;
		session = dataSession;
		// The price manager comes from the session, so both session and view must be non-null
		// here.
		priceManager = session.trendHandler;

		bounds = new RectData(view.viewRect);
		// Java has already run every field initializer, including painter and touchY declared
		// further down, so layoutChart can use them.
		layoutChart();
	}

	/**
	 * The draw pass sets this from the buffer's duration for the price lines, then replaces it
	 * with stamp before the volume bars.
	 */
	private long startIndex;
	private int pointCount;
	private long maxVolume;

	/**
	 * These values are copied from the SampleBuffer on each draw and feed the scale used by
	 * drawAveragePrice and priceLabel.
	 */
	private float minPrice;
	private float maxPrice;
	private float basePrice;
	private float referencePrice;

	/**
	 * Returns the largest |arr[i] - base| for i from start up to but not including end, and 0 for
	 * an empty range; for example arr {1, 4, 2}, base 3, range 0 to 3 gives max(2, 1, 1) = 2.
	 */
	private static float maxDeviation(float[] arr, long start, int end,
			float base) {
		float result = 0.0F;
		for (int i = (int) start; i < end; i++) {
			if (Math.abs(arr[i] - base) > result) {
				result = Math.abs(arr[i] - base);
			}
		}
		return result;
	}

	// Price at the current crosshair height on the price axis.
	private String priceLabel(byte decimals) {
		// This repeats the scale computation of drawAveragePrice, so both must change together or
		// the tag stops matching the grid.
		float[] values = priceManager.priceData.values;
		float[] percentages = priceManager.priceData.weights;

		// Lowest of the maximum, the minimum and the base price, used for the span below the base.
		float minVal2 = Math.min(Math.min(maxPrice, minPrice), basePrice);

		float maxVar;
		// When maxPrice equals minPrice the range gives no span, so the span comes from scanning
		// both series for their largest distance from basePrice.
		if (maxPrice == minPrice) {
			maxVar = Math.max(maxDeviation(values, startIndex, pointCount,
					basePrice),
					maxDeviation(percentages, startIndex, pointCount, basePrice));
		} else {
			maxVar = Math.max(maxPrice - basePrice, basePrice - minVal2);
		}

		// A zero or negative span would collapse the axis, so it falls back to 1.
		if (maxVar <= 0.0F)
			maxVar = 1.0F;
		// The rowCount / 2 division is integer division: with 4 rows the span covers 2 grid steps
		// above and 2 below the base.
		float scale = maxVar / (priceAxis.rowCount / 2);
		// Maps touchY linearly, with the plot top giving base + rows/2*scale. For example, with
		// base 10, scale 1, 4 rows, a top at 100, a height of 200 and touchY 150, the result is 10
		// + 2 - 1*4/200*50 = 11.
		String ret = FormatUtils.formatDecimal(basePrice + priceAxis.rowCount / 2 * scale
				- scale * priceAxis.rowCount / priceAxis.ambient.height()
				* (touchY - priceAxis.ambient.top), decimals);

		return ret;
	}

	private String timeLabel(int idx, boolean isRightSide) {
		// Turns a point index into a signed minute offset from priceManager.minStart, using the
		// session rule.
		PageCache pageCache = PageCache.getInstance();
		int ret = pageCache.findOffset(priceManager.minStart, idx,
				priceManager.rule);
		// When isRightSide is set, a date is prefixed, taken from this value or from its neighbour
		// 131072 lower or higher, chosen by whether the minute offset lies outside -480 to 960.
		int temp = priceManager.version;

		int temp2 = temp - 131072;
		int temp3 = temp + 131072;
		String head = "";
		if (isRightSide) {
			if (ret < -480) {
				head = formatTimeOffset(temp2);
			} else if (ret > 960) {
				head = formatTimeOffset(temp3);
			} else
				head = formatTimeOffset(temp);
		}

		// minutes offset to hh:mm, shifted by eight hours
		int hour = ret / 60;
		int min = ret % 60;
		// Java division truncates toward zero, so a negative remainder borrows an hour. For
		// example, -90 gives hour -1 and min -30, then hour -2, plus 8 is 6, and min becomes 30:
		// "06:30".
		if ((min < 0) && (min != 0))
			hour--;
		hour += 8;

		// Adding 24 before the modulo keeps the hour non-negative for shifted hours down to -24.
		hour = (hour + 24) % 24;
		min += 60;
		min %= 60;

		String ret2 = head + " " + FormatUtils.padTwoDigits(hour) + ":"
				+ FormatUtils.padTwoDigits(min);
		return ret2;
	}

	/**
	 * Same minute-to-"hh:mm" conversion as timeLabel, with long arithmetic and no date prefix; -90
	 * becomes "06:30".
	 */
	private static String minutesToTime(long minutes) {
		long hours = minutes / 60L;
		long mins = minutes % 60L;
		if ((mins < 0L) && (mins != 0L))
			hours -= 1L;
		hours += 8L;

		hours = (hours + 24L) % 24L;
		mins = (mins + 60L) % 60L;

		return FormatUtils.padTwoDigits(hours) + ":"
				+ FormatUtils.padTwoDigits(mins);
	}

	private void drawTimeAxisLabels(Canvas canvas, Paint paint, long val1,
			long val2) {
		// The strip is one cell tall plus a 0.382-cell gap. With cellSize 20, the gap truncates to
		// 7 and the top lands at bottom - 20 - 7 + 2 = bottom - 25.
		int height = ScreenParams.cellSize;
		RectData r = new RectData(timeAxisRect);
		r.top = (timeAxisRect.bottom - height - (int) (height * 0.382D) + 2.0F);

		String[] labels = new String[2];
		labels[0] = minutesToTime(val1);
		labels[1] = minutesToTime(val2);

		paint.setColor(-8355712);
		// painter is shared between drawing methods, so each of them sets the canvas before
		// drawing.
		painter.setCanvas(canvas);
		painter.drawCellText(labels[0], r,
				TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paint);
		painter.drawCellText(labels[1], r,
				TextRenderer.ALIGN_RIGHT | TextRenderer.ALIGN_VCENTER, paint);
		return;
	}

	/**
	 * Labels the rowCount + 1 grid lines from vertices[0] at the bottom upward, starting at
	 * baseVal - 2*scale and adding scale per line. With 4 rows the middle line (j = 2) shows
	 * baseVal itself. Nothing is drawn when baseVal is not positive.
	 */
	private void drawPriceAxis(Canvas canvas, Paint paint,
			MotionState motionState, float baseVal, float scale, int decimals) {
		// Index of the middle line; the colour changes at it and again at the line above, so lines
		// below, at and above the base differ.
		int i = (motionState.rowCount + 1) / 2;
		RectData r = new RectData(0.0F, 0.0F, 0.0F, 0.0F);

		paint.setColor(-16711936);
		if (baseVal > 0.0F) {
			float bottomVal = baseVal - scale * 2;
			for (int j = 0; j < motionState.rowCount + 1; ++j) {
				float lineY = motionState.vertices[j];
				if (j == i)
					paint.setColor(-7);
				else if (j == i + 1)
					paint.setColor(-65536);
				r.left = (bounds.left + 1.0F);
				r.right = (motionState.ambient.left - 1.0F);
				r.bottom = (ScreenParams.cellSize / 2 + lineY);
				r.top = (r.bottom - ScreenParams.cellSize / 2);
				String priceStr = FormatUtils.formatDecimal(bottomVal, decimals);
				painter.setCanvas(canvas);
				// The bottom label sits above its line so it stays inside the panel. Message 82 is
				// sent when that lowest value is still above referencePrice.
				if (j == 0) {
					r.bottom = lineY;
					r.top = (lineY - ScreenParams.cellSize + 1);
					painter.drawCellText(priceStr, r, TextRenderer.ALIGN_RIGHT
							| TextRenderer.ALIGN_BOTTOM, paint);
					if (bottomVal > referencePrice) {
						ActivityDispatcher.sendMessage(82);
					}
				} else if (j == 4) {
					r.bottom = (ScreenParams.cellSize + lineY
							- (int) (ScreenParams.cellSize * 0.382D) + 2);
					r.top = lineY;
					painter.drawCellText(priceStr, r, TextRenderer.ALIGN_RIGHT
							| TextRenderer.ALIGN_TOP, paint);
					if (bottomVal < referencePrice) {
						ActivityDispatcher.sendMessage(82);
					}
				} else {
					// Middle labels are lifted 5 pixels above their line.
					r.bottom -= 5;
					painter.drawCellText(priceStr, r, TextRenderer.ALIGN_RIGHT
							| TextRenderer.ALIGN_BOTTOM, paint);
				}
				bottomVal += scale;
			}
		}
	}

	private void drawVolumeAxis(Canvas canvas, Paint paint,
			MotionState motionState, long volume) {
		long label = volume / volumeAxis.rowCount;
		if (volume < volumeAxis.rowCount) {
			label = 1L;
		}

		if (motionState.rowCount <= 0)
			return;

		if (volume > 0L) {
			long value = label;
			for (int i = 1; i < 3; ++i) {
				String innerLabel = FormatUtils.formatLargeNumber(value, 0,
						true, priceManager.rule.lastSlot);

				float lineY = motionState.vertices[i];
				float initValue = motionState.ambient.left;
				int offset = ScreenParams.cellSize / 2;
				if (value >= 0L) {
					RectData r = new RectData(0.0F, 0.0F, 0.0F, 0.0F);

					r.left = (bounds.left + 1.0F);
					r.right = (motionState.ambient.left - 1.0F);
					r.bottom = motionState.vertices[i];
					r.top = (r.bottom + offset);

					// The top label gets an extra third of a cell in its box.
					if (i == 2) {
						r.top = (r.bottom + offset + ScreenParams.cellSize / 3);
					}

					paint.setColor(-256);
					painter.setCanvas(canvas);
					painter.drawCellText(innerLabel, r,
							TextRenderer.ALIGN_RIGHT | TextRenderer.ALIGN_BOTTOM,
							paint);
				}

				value += label;
			}
		} else
			for (int j = 1; j < 3; ++j) {
				float lineY = motionState.vertices[j];
				float initValue = motionState.ambient.left;
				int offset = ScreenParams.cellSize / 2;
				if (0L >= 0L) {
					RectData r = new RectData(0.0F, 0.0F, 0.0F, 0.0F);

					r.left = (bounds.left + 1.0F);
					r.right = (motionState.ambient.left - 1.0F);
					r.bottom = motionState.vertices[j];
					r.top = (r.bottom + offset);

					if (j == 2) {
						r.top = (r.bottom + offset + ScreenParams.cellSize / 3);
					}

					paint.setColor(-256);
					painter.setCanvas(canvas);
					painter.drawCellText("0", r, TextRenderer.ALIGN_RIGHT
							| TextRenderer.ALIGN_BOTTOM, paint);
				}
			}
	}

	/**
	 * Draws a price tag at lineY at 0.8 of the paint's text size: a scaled bitmap box with the
	 * label centred on it. The tag sits at the right edge unless isLeft puts it just right of the
	 * label column. The box width comes from the width of the sample string "1.23456".
	 */
	private void drawTag(Canvas canvas, Paint paint, String labelText,
			float lineY, boolean isLeft) {
		try {
			// Synchronized because painter's height and TextStyle state are changed temporarily
			// and restored at the end.
			synchronized (this) {
				float zoom = 0.8F;
				int textsize = (int) (paint.getTextSize() * zoom);

				painter.setCanvas(canvas);

				Paint textpaint = new Paint();

				textpaint.setAntiAlias(true);
				textpaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
				textpaint.setTextSize(textsize);

				TextStyle currStyle = new TextStyle(textpaint.getTypeface(), textsize);

				TextStyle.applyTo(currStyle, textpaint);

				painter.setHeight(currStyle.getTextHeight());

				float right = bounds.width();
				float bottom = currStyle.getTextHeight() + 1;
				float left = right
						- TextStyle.textWidth("1.23456") - 2;

				if (isLeft) {
					left = priceAxis.ambient.left - 1.0F;
					right = left + TextStyle.textWidth("1.23456");
				}

				RectData rect = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
				// A tag that would pass the bottom of the price panel moves up by one text height
				// plus 2.
				if (lineY + bottom > priceAxis.ambient.bottom) {
					lineY -= currStyle.getTextHeight() + 2;
				}

				Bitmap rightbox = BitmapFactory.decodeResource(JMarketView.instance
						.getResources(), R.drawable.rightbox);

				int width = TextStyle.textWidth("1.23456") + 2;
				rightbox = Bitmap.createScaledBitmap(rightbox, width, currStyle
						.getTextHeight() + 2, false);

				canvas.drawBitmap(rightbox, left, lineY, paint);
				rect.set(left, lineY, right, lineY + bottom);

				textpaint.setColor(-7);
				painter.drawCellText(labelText, rect, TextRenderer.ALIGN_HCENTER
						| TextRenderer.ALIGN_VCENTER, textpaint);

				// Restores the normal cell height for later painter calls.
				painter.setHeight(ScreenParams.cellSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so TextStyle.sharedPaint is reset even when drawing the tag
		// throws.
		TextStyle.sharedPaint = paint;
	}

	/**
	 * Builds an axis grid. uvs holds minutesPerDay x positions spaced evenly from ambient.left +
	 * 1; normals holds left, the middle point and right; vertices holds rowCount + 1 y positions
	 * from the bottom upward. Arrays are replaced only when their recorded capacity (sizeY, sizeX,
	 * frameCount) is too small, and reused otherwise. A null axis or a non-positive row count
	 * leaves the axis unchanged.
	 */
	private void layoutAxis(MotionState axis, int rows) {
		if (axis == null || rows <= 0) {
			return;
		}
		axis.rowCount = rows;

		if (priceManager.minutesPerDay > axis.sizeY) {
			axis.uvs = new float[priceManager.minutesPerDay];
			axis.sizeY = priceManager.minutesPerDay;
		}
		// Spacing between points; with a 300-pixel width and 301 points each step is 1 pixel.
		float width = axis.ambient.width() / (priceManager.minutesPerDay - 1);
		axis.uvs[0] = (axis.ambient.left + 1.0F);
		for (int j = 1; j < priceManager.minutesPerDay; ++j) {
			axis.uvs[j] = (axis.uvs[(j - 1)] + width);
		}
		axis.sizeZ = 2;
		if (axis.sizeZ + 1 > axis.sizeX) {
			axis.normals = new float[axis.sizeZ + 1];
			axis.sizeX = (axis.sizeZ + 1);
		}
		axis.normals[0] = axis.ambient.left;
		// normals[1] is the x of the point halfway along uvs, which marks the vertical middle
		// divider.
		int units = axis.uvs.length / axis.sizeZ;
		for (int j = 1; j < axis.sizeZ; ++j) {
			axis.normals[j] = axis.uvs[(units * j)];
		}
		axis.normals[axis.sizeZ] = axis.ambient.right;
		axis.columnCount = (int) (axis.ambient.height() / axis.rowCount);
		if (axis.rowCount + 1 > axis.frameCount) {
			axis.vertices = new float[axis.rowCount + 1];
			axis.frameCount = (axis.rowCount + 1);
		}

		// For an ambient area from 100 to 300 with 4 rows, vertices become 300, 250, 200, 150,
		// then 100.
		float rowHeight = axis.ambient.height() / axis.rowCount;
		axis.vertices[0] = axis.ambient.bottom;
		for (int j = 1; j < axis.rowCount; ++j) {
			axis.vertices[j] = (axis.vertices[(j - 1)] - rowHeight);
		}
		// The last line is pinned to the exact top so float steps cannot drift past it.
		axis.vertices[axis.rowCount] = axis.ambient.top;
	}

	/**
	 * Splits bounds below a title strip of cellSize + 2. In orientation 1 (portrait)
	 * ScreenParams.extraOffset is reserved at the bottom. The price panel gets two thirds of the
	 * height minus a cell, and the volume panel runs from there to one cell above the bottom. For
	 * example, with bounds 0 to 480, cellSize 20 and no extra offset, the price panel spans 22 to
	 * 314 and the volume panel 314 to 460.
	 */
	public final void layoutChart() {
		Resources res = JMarketView.instance.getResources();

		int offset = ScreenParams.cellSize + 2;
		int innerHeight = res.getConfiguration().orientation == 1 ? ScreenParams.extraOffset
				: 0;
		float left = bounds.left;

		float right = bounds.right;
		float top = bounds.top + offset;
		float bottom = bounds.bottom - innerHeight;
		float height = bounds.height() - innerHeight - offset;

		// The label column is as wide as the sample string "2007010" plus 4 pixels.
		int fontSize = ScreenParams.textWidth("2007010") + 4;

		titleRect.set(left, top, right, top);
		timeAxisRect.set(fontSize + 1, bottom, right, bottom);

		// price area takes two thirds of the space above the time axis
		priceAxis.specular.set(left, top + 1.0F, right,
				((height - ScreenParams.cellSize) * 2.0F / 3.0F) + top);
		priceAxis.ambient.set(fontSize + 1, top + 1.0F, right,
				((height - ScreenParams.cellSize) * 2.0F / 3.0F) + top);
		priceAxis.diffuse.set(left, top + 1.0F, fontSize,
				((height - ScreenParams.cellSize) * 2.0F / 3.0F) + top);

		layoutAxis(priceAxis, 4);
		// Restores the crosshair height from the stored ratio so it keeps its relative position
		// after a relayout.
		touchY = (priceAxis.ambient.top + priceAxis.ambient.height()
				* cursorRatio);
		volumeAxis.specular.set(left, ((height - ScreenParams.cellSize)
				* 2.0F / 3.0F + top),
				right, bottom - ScreenParams.cellSize);
		volumeAxis.ambient.set(fontSize + 1, ((height - ScreenParams.cellSize)
				* 2.0F / 3.0F + top),
				right, bottom - ScreenParams.cellSize);
		volumeAxis.diffuse.set(left, ((height - ScreenParams.cellSize)
				* 2.0F / 3.0F + top),
				fontSize, bottom - ScreenParams.cellSize);

		layoutAxis(volumeAxis, 2);

		// The layout changed, so the view is asked to refresh its market data.
		quoteView.refreshMarket();
	}

	/**
	 * Shared text renderer created without a canvas; every user sets the canvas first, and size
	 * changes are undone with setHeight(cellSize).
	 */
	private TextRenderer painter = new TextRenderer(null, ScreenParams.cellSize);

	/**
	 * Order of work: set the title, clear the area, draw the grid, check that the buffer belongs
	 * to the current request, cache its scaling fields, then draw the price lines, volume bars and
	 * title, and finally the crosshair panel if it is on.
	 */
	public final void draw(Canvas canvas, Paint paint) {
		if (priceManager.priceData == null)
			return;
		if (painter == null) {
			painter = new TextRenderer(canvas, ScreenParams.cellSize);
		}
		SampleBuffer sampleBuffer = priceManager.priceData;
		int seriesLength = priceManager.entryCount;

		StringBuffer buffer = new StringBuffer(FormatUtils.bytesToSwappedString(
				session.selectedItem.data));
		chartType = PageCache.getInstance().findPage(
				session.selectedItem.key.code).flags;
		// The title is built from the selected item's bytes after a byte swap, and chartType is
		// refreshed from the page of the item's code.
		JMarketView.instance.setTitleText(buffer.toString());

		paint.setColor(-16777216);
		// Clears the area from the origin to 8 pixels below the time strip before the grid is
		// drawn.
		canvas.drawRect(0.0F, 0.0F, timeAxisRect.right, timeAxisRect.bottom + 8, paint);

		paint.setColor(-8618884);
		DashPathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);

		canvas.drawLine(bounds.left, titleRect.bottom + 1.0F, bounds.left,
				volumeAxis.ambient.bottom, paint);
		canvas.drawLine(priceAxis.ambient.left - 1.0F, priceAxis.specular.top,
				priceAxis.ambient.left - 1.0F, volumeAxis.ambient.bottom, paint);

		canvas.drawLine(volumeAxis.ambient.right - 1.0F,
				priceAxis.specular.top, volumeAxis.ambient.right,
				volumeAxis.ambient.bottom, paint);

		canvas.drawLine(0.0F, priceAxis.specular.top, bounds.right,
				priceAxis.specular.top, paint);

		float footprint = priceAxis.specular.height();

		// The dash effect is set only around the dashed lines and cleared after each group, so
		// solid lines and later drawing are not dashed.
		paint.setPathEffect(effect);

		// Dashed lines at one quarter, one half and three quarters of the price panel height.
		canvas.drawLine(priceAxis.ambient.left, priceAxis.specular.top
				+ footprint / 4.0F,
				bounds.right, priceAxis.specular.top
		+ footprint / 4.0F, paint);

		canvas.drawLine(priceAxis.ambient.left, priceAxis.specular.top
				+ footprint / 2.0F,
				bounds.right, priceAxis.specular.top
		+ footprint / 2.0F, paint);

		canvas.drawLine(priceAxis.ambient.left, priceAxis.specular.top + 3.0F
				* footprint / 4.0F,
				bounds.right, priceAxis.specular.top + 3.0F
		* footprint / 4.0F, paint);
		paint.setPathEffect(null);
		canvas.drawLine(0.0F, priceAxis.specular.bottom,
				bounds.right, priceAxis.specular.bottom, paint);
		float areasize = volumeAxis.specular.height();
		paint.setPathEffect(effect);
		canvas.drawLine(volumeAxis.ambient.left, volumeAxis.specular.top
				+ areasize / 2.0F,
				bounds.right, volumeAxis.specular.top
		+ areasize / 2.0F, paint);
		paint.setPathEffect(null);
		canvas.drawLine(bounds.left, volumeAxis.specular.bottom,
				volumeAxis.ambient.right, volumeAxis.specular.bottom, paint);

		float step = priceAxis.ambient.width() / 2.0F;
		paint.setPathEffect(effect);
		canvas.drawLine(priceAxis.ambient.left + step,
				priceAxis.specular.top,
				priceAxis.ambient.left + step,
				volumeAxis.specular.bottom, paint);
		paint.setPathEffect(null);

		// A buffer whose flags differ from the session's request type belongs to another request.
		// Only empty axes and time labels are drawn, the query's cached trend and detail are
		// cleared, and the reference values are reset to 0.
		if (sampleBuffer.flags != session.requestType) {
			// A zero scale makes every price label equal basePrice, drawn only if basePrice is
			// positive.
			drawPriceAxis(canvas, paint, priceAxis, basePrice, 0.0F, 0);
			drawVolumeAxis(canvas, paint, volumeAxis, 0L);
			drawTimeAxisLabels(canvas, paint, priceManager.minStart,
					priceManager.maxEnd);
			drawTimeShareTitle(canvas, paint);
			if (session.currentQuery != null) {
				session.currentQuery.cachedTrend = null;
				session.currentQuery.cachedDetail = null;
			}
			referencePrice = 0.0F;
			priceManager.priceData.accel = 0.0F;
			return;
		}

		referencePrice = sampleBuffer.weight;
		startIndex = sampleBuffer.duration;
		pointCount = seriesLength;
		basePrice = sampleBuffer.speed;
		maxPrice = sampleBuffer.scaleY;
		minPrice = sampleBuffer.scaleX;
		maxVolume = sampleBuffer.startTime;

		drawAveragePrice(canvas, paint);

		// drawVolumeBars starts its bars at startIndex and labels the volume axis only when it is
		// 0, so it must get stamp rather than duration.
		startIndex = sampleBuffer.stamp;

		drawVolumeBars(canvas, paint);
		drawTimeShareTitle(canvas, paint);
		if (!crosshairVisible)
			return;
		if (seriesLength <= 0)
			return;
		// Key moves can push the index out of range, so it is clamped to [0, seriesLength - 1]
		// here.
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		if (selectedIndex >= seriesLength) {
			selectedIndex = (seriesLength - 1);
		}
		// A docked panel goes into the label column; otherwise it floats on the side away from the
		// crosshair.
		if (JMarketView.instance.panelDocked) {
			drawInfoPanelLeft(canvas, paint);
		} else {
			drawInfoPanelRight(canvas, paint);
		}
	}

	/**
	 * Chooses a scale that keeps basePrice on the middle grid line: the span is the larger
	 * distance from base to maxPrice or to the lowest value. For example, base 10, max 12 and min
	 * 9 give a span of 2, a scale of 1 with 4 rows, and a plotted range of 8 to 12.
	 */
	private void drawAveragePrice(Canvas canvas, Paint paint) {
		SampleBuffer sampleBuffer = priceManager.priceData;
		float baseVal = basePrice;
		byte precision = priceManager.query.kind;
		paint.setColor(-8618884);

		float[] values = sampleBuffer.values;
		float[] percentages = sampleBuffer.weights;

		float maxVal = maxPrice;
		float minVal = minPrice;

		float maxVal1 = Math.max(maxVal, minVal);
		float minVal1 = Math.min(maxVal, minVal);

		float maxVal2 = Math.max(maxVal1, baseVal);
		float minVal2 = Math.min(minVal1, baseVal);

		float maxVar;
		if (maxPrice == minPrice) {
			maxVar = Math.max(
					maxDeviation(values, startIndex, pointCount, basePrice),
					maxDeviation(percentages, startIndex, pointCount,
							basePrice));
		} else
			maxVar = Math.max(maxPrice - baseVal, baseVal - minVal2);

		if (maxVar <= 0.0F)
			maxVar = 1.0F;
		// price step between two horizontal grid lines
		float scale = maxVar / (priceAxis.rowCount / 2);
		long var = 0L;
		if (startIndex != var) {
			var = startIndex;
		}

		// Axis labels are drawn before the zero precision is raised to 1 below, so they use the
		// raw precision.
		drawPriceAxis(canvas, paint, priceAxis, basePrice, scale, precision);

		float topVal = basePrice + priceAxis.rowCount / 2 * scale;
		float bottomVal = basePrice - priceAxis.rowCount / 2 * scale;

		int priceVisible = pointCount;

		// With no points only the axis labels are drawn.
		if (priceVisible == 0)
			return;
		if (precision == 0)
			precision = 1;

		// ChartRenderer.drawStepLine takes double arrays, so both float series are copied element
		// by element.
		double[] floatnum1 = new double[percentages.length];
		double[] floatnum2 = new double[values.length];

		for (int p = 0; p < percentages.length; ++p) {
			floatnum1[p] = percentages[p];
		}

		for (int p = 0; p < values.length; ++p) {
			floatnum2[p] = values[p];
		}

		// The weights series is drawn first and the values series on top of it, both over points 0
		// to pointCount.
		ChartRenderer.drawStepLine(canvas, paint, priceAxis, -256, floatnum1, topVal,
				bottomVal, 0, priceVisible, 0, precision);

		ChartRenderer.drawStepLine(canvas, paint, priceAxis, -7, floatnum2, topVal,
				bottomVal, 0, priceVisible, 0, precision);
	}

	/**
	 * Draws one vertical bar per non-zero entry of times, from startIndex up to pointCount and
	 * never past either array. Bar height is the ambient height times the entry divided by
	 * maxVolume: with a height of 100, maxVolume 500 and an entry of 250, the bar rises 50 pixels.
	 */
	private void drawVolumeBars(Canvas canvas, Paint paint) {
		try {
			SampleBuffer sampleBuffer = priceManager.priceData;
			long[] percentages = sampleBuffer.times;
			float[] values = sampleBuffer.values;

			if (startIndex == 0L) {
				drawVolumeAxis(canvas, paint, volumeAxis, maxVolume);
			}

			drawTimeAxisLabels(canvas, paint, priceManager.minStart,
					priceManager.maxEnd);

			if (pointCount == 0)
				return;
			int priceVisible = pointCount;

			MotionState motionState = volumeAxis;
			long maxValue = maxVolume;

			long minValue = startIndex;
			int count = priceVisible;

			paint.setColor(-65536);

			for (int i = (int) minValue; i < count
					&& i <= percentages.length - 1
					&& i <= values.length - 1; ++i) {
				// Zero entries draw nothing, which leaves a gap rather than a zero-height mark.
				if (percentages[i] - 0 == 0L) {
					continue;
				}

				paint.setColor(-256);

				float y = 0.0F;
				y = motionState.ambient.bottom;

				// bar height relative to the largest volume
				if (maxValue != 0L) {
					long temp1 = percentages[i]
					                         - 0;
					float temp2 = (float) motionState.ambient.height()
					* (float) temp1;
					long temp3 = maxValue
					- 0;
					y = (motionState.ambient.bottom - temp2 / temp3);
				}
				// Keeps every bar top between 1 pixel below the panel top and 1 pixel above its
				// bottom.
				if (y <= motionState.ambient.top) {
					y = (motionState.ambient.top + 1.0F);
				}
				if (y > motionState.ambient.bottom - 1.0F) {
					y = motionState.ambient.bottom - 1.0F;
				}

				canvas.drawLine(motionState.uvs[i],
						motionState.ambient.bottom,
						motionState.uvs[i], (int) y - 1, paint);
			}

			// Only chart type 0 gets the extra area line from samples, energy and total.
			if (chartType == 0) {
				ChartRenderer.drawAreaLine(canvas, paint, volumeAxis,
						sampleBuffer.samples, sampleBuffer.energy,
						sampleBuffer.total, pointCount);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Unpacks a DOS date-time value and keeps only its year, month and day for the date text.
	 */
	private static String formatTimeOffset(int offset) {
		DosDateTime ret = new DosDateTime();
		DosDateTime t = new DosDateTime();
		t.setFromDosTime(offset);
		ret.year = t.year;
		ret.month = t.month;
		ret.day = t.day;
		return ret.toDateString(false);
	}

	/**
	 * Returns one of three colours by the sign of a - b. Equal values, and NaN since both
	 * comparisons then fail, get the third colour.
	 */
	private static int priceColor(float a, float b) {
		float temp = a - b;
		int ret = -65536;
		if (temp < 0.0F)
			ret = -16711936;
		else if (temp > 0.0F)
			ret = -65536;
		else
			ret = -7;
		return ret;
	}

	/**
	 * Floating info panel, 1.7 times the label column wide, on the half away from the crosshair
	 * line. It shows seven rows, each with a caption on the left and a value on the right, except
	 * row 0, which shows only the time with its date.
	 */
	private void drawInfoPanelRight(Canvas canvas, Paint paint) {
		SampleBuffer sampleBuffer = priceManager.priceData;
		int count = priceManager.entryCount;

		if ((sampleBuffer == null) || (selectedIndex < 0)
				|| (selectedIndex >= count)) {
			return;
		}
		RectData r = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
		boolean isTrack = MarketSession.displayMode(chartType) == 1;

		String[] strings = new String[7];
		int[] colors = new int[7];
		int len = strings.length;
		int rows = len;

		String[] prompt = columnTitles(isTrack);

		painter.setCanvas(canvas);
		paint.setColor(-16777216);
		int stepy = ScreenParams.cellSize - 4;

		// the panel goes to the side away from the crosshair
		float lineX = priceAxis.uvs[selectedIndex];
		boolean isLeft;
		// When the crosshair is in the right half the panel goes left, and isLeft = false puts the
		// price tag at the right edge.
		if (lineX > bounds.width() / 2.0F) {
			isLeft = false;
			r.left = 1.0F;
			r.right = priceAxis.ambient.left * 17.0F / 10.0F;
		} else {
			isLeft = true;
			r.right = (bounds.right - 1.0F);
			r.left = (r.right - priceAxis.ambient.left * 17.0F / 10.0F);
		}
		r.top = (titleRect.top + 1.0F);
		r.bottom = (r.top + rows * stepy);

		// accel is the reference for the change rows; for example a value of 10.5 against 10 gives
		// a change of 0.5 and a percentage of 5, formatted to 2 decimals.
		float ref = sampleBuffer.accel;
		byte precision = priceManager.query.kind;

		strings[0] = timeLabel(selectedIndex, true);
		strings[1] = FormatUtils.formatDecimal(sampleBuffer.values[selectedIndex],
				precision);
		strings[2] = FormatUtils.formatDecimal(sampleBuffer.weights[selectedIndex],
				precision);
		strings[3] = FormatUtils.formatDecimal(sampleBuffer.values[selectedIndex]
		                                                           - ref, precision);
		String tempstr = FormatUtils.formatDecimal((sampleBuffer.values[selectedIndex]
		                                                                - ref) * 100.0F / ref, 2);
		strings[4] = (tempstr + "%");
		// With a zero reference the percentage has no meaning, so the row shows "-".
		if (ref == 0.0F) {
			strings[4] = "-";
		}
		// Track mode shows raw counts; otherwise large numbers go through formatLargeNumber.
		if (isTrack) {
			strings[5] = String.valueOf(sampleBuffer.times[selectedIndex]);
		} else
			strings[5] = FormatUtils.formatLargeNumber(sampleBuffer.times[selectedIndex],
					0, true, priceManager.rule.lastSlot);
		if (isTrack) {
			strings[6] = String.valueOf((long) sampleBuffer.samples[selectedIndex]);
		} else
			strings[6] = FormatUtils.formatLargeNumber(sampleBuffer.samples[selectedIndex],
					precision, true, 1);
		colors[0] = -3872769;
		colors[1] = priceColor(sampleBuffer.values[selectedIndex], ref);
		colors[2] = priceColor(sampleBuffer.weights[selectedIndex], ref);
		colors[3] = priceColor(sampleBuffer.values[selectedIndex], ref);
		colors[4] = priceColor(sampleBuffer.values[selectedIndex], ref);
		colors[5] = -256;
		if (isTrack)
			colors[len - 1] = -256;
		else {
			colors[len - 1] = -16588044;
		}
		paint.setColor(-7);
		canvas.drawLine(lineX, priceAxis.ambient.top, lineX,
				priceAxis.ambient.bottom, paint);
		canvas.drawLine(lineX, volumeAxis.ambient.top, lineX,
				volumeAxis.ambient.bottom, paint);

		// touchY is clamped into the price panel, then stored as a ratio so layoutChart can
		// restore it.
		if (touchY < priceAxis.ambient.top)
			touchY = priceAxis.ambient.top;
		if (touchY > priceAxis.ambient.bottom)
			touchY = priceAxis.ambient.bottom;
		canvas.drawLine(priceAxis.ambient.left - 1.0F, touchY,
				priceAxis.ambient.right, touchY, paint);

		cursorRatio = ((touchY - priceAxis.ambient.top) / priceAxis.ambient
				.height());

		drawTag(canvas, paint, priceLabel(precision), touchY, isLeft);

		paint.setColor(-7);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(r.left, r.top, r.right, r.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(-12501184);
		canvas.drawRect(r.left + 1.0F, r.top + 1.0F, r.right, r.bottom,
				paint);
		// The panel rectangle is kept so that touches inside it neither move the selection nor
		// miss the dismiss tap.
		hitArea = new RectData(r.left, r.top, r.left + r.width(), r.top
				+ r.height());
		r.left += 1.0F;
		r.right -= 1.0F;
		r.bottom -= 1.0F;

		// Row 0 has no caption; each later row draws its caption and value on the same line.
		for (int i = 0; i < rows; i++) {
			if (i != 0) {
				r.bottom = (r.top + stepy);
				paint.setColor(-7);
				painter.drawAligned(prompt[i], r, TextRenderer.ALIGN_LEFT
						| TextRenderer.ALIGN_VCENTER, paint);
			}
			r.bottom = (r.top + stepy);
			paint.setColor(colors[i]);
			painter.drawCellText(strings[i], r, TextRenderer.ALIGN_RIGHT
					| TextRenderer.ALIGN_VCENTER, paint);
			r.top += stepy;
		}
	}

	/**
	 * Docked variant inside the label column, where each caption takes its own row above its
	 * value. The panel is therefore 2 * 7 - 1 = 13 steps tall, and the time has no date prefix.
	 */
	private void drawInfoPanelLeft(Canvas canvas, Paint paint) {
		SampleBuffer sampleBuffer = priceManager.priceData;
		int count = priceManager.entryCount;

		if ((sampleBuffer == null) || (selectedIndex < 0)
				|| (selectedIndex >= count)) {
			return;
		}
		RectData r = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
		boolean isTrack = MarketSession.displayMode(chartType) == 1;

		String[] strings = new String[7];
		int[] colors = new int[7];
		int len = strings.length;
		int rows = len;

		String[] prompt = columnTitles(isTrack);

		painter.setCanvas(canvas);
		paint.setColor(-16777216);
		int stepy = ScreenParams.cellSize - 4;

		float lineX = priceAxis.uvs[selectedIndex];
		// Always false here, so the price tag is drawn at the right edge.
		boolean isLeft = false;

		// caption and value on separate rows
		r.left = 1.0F;
		r.right = (priceAxis.ambient.left - 1.0F);
		r.top = (titleRect.top + 1.0F);
		r.bottom = (r.top + (rows * 2 - 1) * stepy);

		float ref = sampleBuffer.accel;
		byte precision = priceManager.query.kind;

		strings[0] = timeLabel(selectedIndex, isLeft);
		strings[1] = FormatUtils.formatDecimal(sampleBuffer.values[selectedIndex],
				precision);
		strings[2] = FormatUtils.formatDecimal(sampleBuffer.weights[selectedIndex],
				precision);
		strings[3] = FormatUtils.formatDecimal(sampleBuffer.values[selectedIndex]
		                                                           - ref, precision);
		String tempstr = FormatUtils.formatDecimal((sampleBuffer.values[selectedIndex]
		                                                                - ref) * 100.0F / ref, 2);
		strings[4] = (tempstr + "%");
		if (ref == 0.0F) {
			strings[4] = "-";
		}
		if (isTrack) {
			strings[5] = String.valueOf(sampleBuffer.times[selectedIndex]);
		} else
			strings[5] = FormatUtils.formatLargeNumber(sampleBuffer.times[selectedIndex],
					0, true, priceManager.rule.lastSlot);
		if (isTrack) {
			strings[6] = String.valueOf((long) sampleBuffer.samples[selectedIndex]);
		} else
			strings[6] = FormatUtils.formatLargeNumber(sampleBuffer.samples[selectedIndex],
					precision, true, 1);
		colors[0] = -3872769;
		colors[1] = priceColor(sampleBuffer.values[selectedIndex], ref);
		colors[2] = priceColor(sampleBuffer.weights[selectedIndex], ref);
		colors[3] = priceColor(sampleBuffer.values[selectedIndex], ref);
		colors[4] = priceColor(sampleBuffer.values[selectedIndex], ref);
		colors[5] = -256;
		if (isTrack)
			colors[len - 1] = -256;
		else {
			colors[len - 1] = -16588044;
		}
		paint.setColor(-7);
		canvas.drawLine(lineX, priceAxis.ambient.top, lineX,
				priceAxis.ambient.bottom, paint);
		canvas.drawLine(lineX, volumeAxis.ambient.top, lineX,
				volumeAxis.ambient.bottom, paint);

		if (touchY < priceAxis.ambient.top)
			touchY = priceAxis.ambient.top;
		if (touchY > priceAxis.ambient.bottom)
			touchY = priceAxis.ambient.bottom;
		canvas.drawLine(priceAxis.ambient.left - 1.0F, touchY,
				priceAxis.ambient.right, touchY, paint);

		cursorRatio = ((touchY - priceAxis.ambient.top) / priceAxis.ambient
				.height());

		drawTag(canvas, paint, priceLabel(precision), touchY, isLeft);

		paint.setColor(-7);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(r.left, r.top, r.right, r.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(-12501184);
		canvas.drawRect(r.left + 1.0F, r.top + 1.0F, r.right, r.bottom,
				paint);
		hitArea = new RectData(r.left, r.top, r.left + r.width(), r.top
				+ r.height());
		r.left += 1.0F;
		r.right -= 1.0F;
		r.bottom -= 1.0F;

		for (int i = 0; i < rows; i++) {
			if (i != 0) {
				r.bottom = (r.top + stepy);
				paint.setColor(-7);
				painter.drawAligned(prompt[i], r, TextRenderer.ALIGN_LEFT
						| TextRenderer.ALIGN_VCENTER, paint);
				// The extra step moves the value onto the row below its caption.
				r.top += stepy;
			}
			r.bottom = (r.top + stepy);
			paint.setColor(colors[i]);
			painter.drawCellText(strings[i], r, TextRenderer.ALIGN_RIGHT
					| TextRenderer.ALIGN_VCENTER, paint);
			r.top += stepy;
		}
	}

	/**
	 * Draws the fixed chart caption in a strip at the top left at 0.8 of the paint's text size,
	 * then restores the shared renderer and paint state.
	 */
	private void drawTimeShareTitle(Canvas canvas, Paint paint) {
		synchronized (this) {
			float zoom = 0.8F;
			int textsize = (int) (paint.getTextSize() * zoom);

			painter.setCanvas(canvas);

			Paint textpaint = new Paint();

			textpaint.setAntiAlias(true);
			textpaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
			textpaint.setTextSize(textsize);

			TextStyle currStyle = new TextStyle(textpaint.getTypeface(), textsize);

			TextStyle.applyTo(currStyle, textpaint);

			painter.setHeight(currStyle.getTextHeight());

			float width = bounds.width();
			int height = currStyle.getTextHeight() + 4;
			RectData r = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
			float titleleft = 0.0F;
			float titletop = 0.0F;
			r.set(titleleft, titletop, width, titletop + height);

			String title = "";
			title = "分时";

			textpaint.setColor(-8355712);
			painter.drawCellText(title, r,
					TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER,
					textpaint);

			TextStyle.sharedPaint = paint;

			painter.setHeight(ScreenParams.cellSize);
		}
	}

	/**
	 * Seven captions that line up with the info panel's seven value rows; the two sets differ only
	 * in the last caption, chosen by track mode. The panels never draw caption 0.
	 */
	private static String[] columnTitles(boolean isTrack) {
		String[] a = { "时间", "价格", "均价", "涨跌", "涨幅", "分量", "金额" };

		String[] b = { "时间", "价格", "均价", "涨跌", "涨幅", "分量", "持仓" };

		String[] ret;
		if (isTrack) {
			ret = b;
		} else
			ret = a;
		return ret;
	}

	/**
	 * Returns a new array of seven fixed ids on each call, so callers may change it freely.
	 */
	public static int[] getColumnIds() {
		int[] ids = new int[7];

		ids[0] = 408;
		ids[1] = 500;
		ids[2] = 401;
		ids[3] = 36608;
		ids[4] = 415;
		ids[5] = 480;
		ids[6] = 481;

		return ids;
	}

	/**
	 * Menu labels correspond by position to getMenuIcons, so both arrays must be edited together.
	 */
	public static String[] getMenuLabels() {
		String[] s = { "刷新行情", "商品搜索", "添加自选", "成交明细", "资讯", "F10", "预警" };
		return s;
	}

	public static int[] getMenuIcons() {
		int[] icons = { R.drawable.icon_menu_refresh, R.drawable.icon_menu_search,
				R.drawable.icon_menu_add_sel, R.drawable.icon_menu_price,
				R.drawable.icon_menu_news, R.drawable.icon_menu_f10,
				R.drawable.icon_menu_warning };

		return icons;
	}

	public static void noOp() {
	}

	public static void noOpHook() {
	}

	/**
	 * y of the horizontal crosshair line; layoutChart recomputes it from cursorRatio.
	 */
	private float touchY = 0.0F;
	/**
	 * Static relative height of the crosshair within the price panel, from 0 at the top to 1 at
	 * the bottom; it starts at the bottom.
	 */
	private static float cursorRatio = 1.0F;
	/**
	 * Rectangle of the last drawn info panel; null until a panel has been drawn.
	 */
	private RectData hitArea;

	public final void onTouchDown(float x, float y) {
		onTouchMove(x, y);
	}

	/**
	 * Reacts only inside the price plot area. The index is recomputed from x unless the crosshair
	 * is already on and the touch is inside the panel, or no panel exists yet. A valid index
	 * stores y, turns the crosshair on and requests a redraw.
	 */
	public final void onTouchMove(float x, float y) {
		if ((x > priceAxis.ambient.left) && (x < priceAxis.ambient.right)
				&& (y > priceAxis.ambient.top)
				&& (y < priceAxis.ambient.bottom)) {
			if ((!crosshairVisible)
					|| ((hitArea != null) && (!hitArea.contains(new PointData(x,
							y))))) {
				selectedIndex = ChartRenderer.findSegment(x, priceAxis.uvs);
			}
			if ((selectedIndex >= 0)
					&& (selectedIndex <= priceManager.entryCount)) {
				touchY = y;
				if (y >= timeAxisRect.bottom)
					return;
				crosshairVisible = true;
				quoteView.postRedraw();
			}
		}
	}

	/**
	 * Handles the final position like a move, then a release inside the info panel turns the
	 * crosshair off.
	 */
	public final void onTouchUp(float x, float y) {
		onTouchMove(x, y);
		if ((hitArea != null) && (crosshairVisible)
				&& (hitArea.contains(new PointData(x, y)))) {
			crosshairVisible = false;
			quoteView.postRedraw();
		}
	}

	/**
	 * Returns true only when a visible crosshair was hidden, so the caller can tell whether the
	 * call had any effect.
	 */
	public final boolean dismissCrosshair() {
		boolean ret;
		if (crosshairVisible) {
			ret = true;
			crosshairVisible = false;
			quoteView.postRedraw();
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Acts only when the buffer matches the current request. It shows the crosshair and steps the
	 * index down without a bound check; draw clamps it into range.
	 */
	public final void moveSelectionLeft() {
		SampleBuffer sampleBuffer = priceManager.priceData;
		if ((sampleBuffer == null)
				|| (sampleBuffer.flags != session.requestType))
			return;
		viewMode += 1;

		if (viewMode > 2) {
			viewMode = 0;
		}
		crosshairVisible = true;
		selectedIndex -= 1;
		quoteView.postRedraw();
	}

	/**
	 * Mirror of moveSelectionLeft: steps the index up, counts viewMode down with a wrap to 2, and
	 * relies on draw to clamp the index.
	 */
	public final void moveSelectionRight() {
		SampleBuffer sampleBuffer = priceManager.priceData;
		if ((sampleBuffer == null)
				|| (sampleBuffer.flags != session.requestType))
			return;
		viewMode -= 1;
		if (viewMode < 0) {
			viewMode = 2;
		}
		crosshairVisible = true;
		selectedIndex += 1;
		quoteView.postRedraw();
	}
}
