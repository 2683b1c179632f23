/*
 * Draws stock chart layers onto an Android Canvas: candlesticks, OHLC ticks, volume bars, vertical
 * bars from a zero level, dots, connected lines and a half-height area line. Each draw method maps
 * values into the vertical span of state.ambient, with larger values higher on screen. X centers
 * come from state.uvs, indexed from the first drawn item beg, except drawAreaLine, which indexes
 * from 0. In the double series, a value equal to Integer.MAX_VALUE marks a gap that is not drawn.
 * The caller's Paint is recolored per item, so after a call it keeps whatever color the last item
 * set.
 */
package com.melvirex.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;

import com.b.c.model.IndicatorState;
import com.b.c.model.MotionState;
import com.util.RectData;

public final class ChartRenderer {

	/**
	 * Shared by all calls. drawLineSeries and drawStepLine install it on the canvas before each
	 * line to turn on bitmap filtering and anti-aliasing, and it stays set on the canvas after
	 * they return.
	 */
	static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	/**
	 * Maps value linearly so min lands on ambient.bottom and max on ambient.top, then keeps the
	 * result strictly inside the area. Example: top 0, bottom 100, min 10, max 20, value 15 gives
	 * 100*5/10 = 50, so y = 50; value 20 gives y = 0, which is clamped to 1.
	 */
	private static float scaleY(MotionState state, float value, float min, float max) {
		float y;
		// A flat range cannot be divided by, so every value sits just above the bottom edge.
		if (max == min) {
			y = state.ambient.bottom - 1;
		} else {
			y = (float) (state.ambient.height() * (value - min) / (max - min));
			y = state.ambient.bottom - y;
			// Out-of-range values are pinned one pixel inside the edges rather than dropped.
			if (y <= state.ambient.top) {
				y = state.ambient.top + 1;
			} else if (y >= state.ambient.bottom) {
				y = state.ambient.bottom - 1;
			}
		}
		return y;
	}

	/**
	 * Same mapping and clamping as scaleY, but it takes long inputs; drawColorBars uses it for
	 * volumes, whose differences are taken in long arithmetic.
	 */
	private static float scaleYLong(MotionState state, long value, long min, long max) {
		float y;
		if (max == min) {
			y = state.ambient.bottom - 1;
		} else {
			y = (float) (state.ambient.height() * (value - min) / (max - min));
			y = state.ambient.bottom - y;
			if (y <= state.ambient.top) {
				y = state.ambient.top + 1;
			} else if (y >= state.ambient.bottom) {
				y = state.ambient.bottom - 1;
			}
		}
		return y;
	}

	/**
	 * Expects vals in ascending order and returns the index i for which vals[i-1] <= x < vals[i],
	 * n-1 when x is at or past the last value, and -1 for null vals or x below the base. Example:
	 * vals {0, 10, 20, 30}: the base is 10, x = 15 gives 2, x = 5 gives -1, x = 35 gives 3.
	 */
	public static int findSegment(float x, float[] vals) {
		int at = -1;
		if (vals != null) {
			final int n = vals.length;
			// The base is the first nonzero entry among vals[0..n-2], so leading zeros do not
			// count as boundaries; it stays 0 if all of them are zero.
			float base = 0;
			for (int i = 1; i < n; i++) {
				if (vals[i - 1] != 0) {
					base = vals[i - 1];
					break;
				}
			}
			for (int i = 1; i < n; i++) {
				// Since x and base do not change in the loop, this can only return on the first
				// pass.
				if (x < base) {
					return -1;
				}
				if (vals[i - 1] <= x && x < vals[i]) {
					return i;
				}
			}
			if (x >= vals[n - 1]) {
				at = n - 1;
			}
		}
		return at;
	}

	/**
	 * Draws candles for items beg..end-1, with state.uvs holding x centers relative to beg. The
	 * vertical scale uses model.minPrice as its minimum and model.maxPrice as its maximum. Items at or
	 * past model.dayIndex are skipped.
	 */
	public static void drawCandlesticks(Canvas mCanvas, Paint mPaint, int beg, int end,
			IndicatorState model, float sw, float lo, float hi, MotionState state) {
		// A negative beg or an empty range draws nothing, and the loop also stops once state.uvs
		// has no more x centers.
		if (beg < end && beg >= 0) {
			float min, max;
			min = (float) model.minPrice;
			max = (float) model.maxPrice;
			float y0, y1;
			RectData rect = new RectData(0, 0, 0, 0);
			mPaint.setColor(Color.RED);
			for (int i = beg; i < end && i - beg < state.uvs.length; i++) {
				// Wider than one pixel, the body spans lo to the left and hi to the right of the
				// center; otherwise it is sw wide and centered.
				if (sw > 1) {
					rect.left = state.uvs[i - beg] - lo;
					rect.right = state.uvs[i - beg] + hi;
				} else {
					rect.left = state.uvs[i - beg] - sw / 2;
					rect.right = rect.left + sw;
				}
				if (i < model.dayIndex) {
					y0 = scaleY(state, (float) model.items[i].high, min, max); // 最高
					// One pixel is added so the wick reaches the low pixel itself.
					y1 = scaleY(state, (float) model.items[i].low, min, max) + 1f; // 最低

					rect.top = scaleY(state, (float) model.items[i].open, min, max); // 开盘
					rect.bottom = scaleY(state, (float) model.items[i].close, min, max); // 收盘

					rect.normalize();

					// A body with equal open and close is given one pixel of height so it stays
					// visible.
					if (rect.bottom == rect.top) {
						rect.bottom -= 1;
					}

					int color;
					// Rising items are red, falling items cyan, and unchanged items the near-white
					// 0xFFFFFFF9.
					if (model.items[i].open < model.items[i].close) {
						color = Color.RED;
					} else if (model.items[i].open == model.items[i].close) {
						color = 0xFFFFFFF9;
					} else {
						color = Color.CYAN;
					}
					mPaint.setColor(color);
					// The wick is drawn first, so the body drawn next covers it.
					mCanvas.drawLine(state.uvs[i - beg], y0, state.uvs[i - beg], y1, mPaint);

					// A body two pixels wide or narrower cannot show an outline, so it is drawn as
					// a line on the center.
					if (rect.right - rect.left <= 2) {
						mPaint.setColor(color);
						mCanvas.drawLine(state.uvs[i - beg], rect.top, state.uvs[i - beg], rect.bottom, mPaint);
					} else if (color == Color.RED) {
						// Rising bodies are hollow: a black fill masks the wick, then a red
						// outline is drawn and the style is put back to FILL for later items.
						mPaint.setColor(Color.BLACK);
						mCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mPaint);

						mPaint.setColor(Color.RED);
						mPaint.setStyle(Style.STROKE);
						mCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mPaint);
						mPaint.setStyle(Style.FILL);
					} else {
						mPaint.setColor(color);
						mCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mPaint);
					}
				}
			}
		}
	}

	/**
	 * Uses the same horizontal layout and colors as drawCandlesticks, but the vertical range comes
	 * from the max and min arguments. Each item is drawn as a high-low line with an open tick to
	 * the left and a close tick to the right.
	 */
	public static void drawOhlcTicks(Canvas mCanvas, Paint mPaint, MotionState state, int beg, int end,
			double max, double min, float sw, float lo, float hi, IndicatorState model) {
		if (beg < end && beg >= 0) {
			float y0, y1;
			RectData rect = new RectData(0, 0, 0, 0);
			mPaint.setColor(Color.RED);
			for (int i = beg; i < end && i - beg < state.uvs.length; i++) {
				if (sw > 1) {
					rect.left = state.uvs[i - beg] - lo;
					rect.right = state.uvs[i - beg] + hi;
				} else {
					rect.left = state.uvs[i - beg] - sw / 2;
					rect.right = rect.left + sw;
				}
				if (i < model.dayIndex) {
					y0 = scaleY(state, (float) model.items[i].high, (float) min, (float) max); // 最高
					y1 = scaleY(state, (float) model.items[i].low, (float) min, (float) max) + 1f; // 最低

					float y2 = scaleY(state, (float) model.items[i].open, (float) min, (float) max);
					rect.top = y2; // 开盘
					float y3 = scaleY(state, (float) model.items[i].close, (float) min, (float) max);
					rect.bottom = y3; // 收盘

					rect.normalize();
					if (rect.bottom == rect.top) {
						rect.bottom -= 1;
					}

					int color;
					if (model.items[i].open < model.items[i].close) {
						color = Color.RED;
					} else if (model.items[i].open == model.items[i].close) {
						color = 0xFFFFFFF9;
					} else {
						color = Color.CYAN;
					}
					mPaint.setColor(color);

					// When the item is two pixels wide or narrower, only the high-low line is
					// drawn.
					if (rect.right - rect.left <= 2) {
						mPaint.setColor(color);
						mCanvas.drawLine(state.uvs[i - beg], y0, state.uvs[i - beg], y1, mPaint);
					} else {
						float x = state.uvs[i - beg];
						mCanvas.drawLine(rect.left, y2, x, y2, mPaint);
						mCanvas.drawLine(x, y3, rect.right, y3, mPaint);
						mCanvas.drawLine(state.uvs[i - beg], y0, state.uvs[i - beg], y1, mPaint);
					}
				}
			}
		}
	}

	/**
	 * For each value, draws a vertical line at its x center from the zero level to the value.
	 * Lines are red above zero and cyan below, and a zero value keeps the color of the previous
	 * line, which starts as color. A flat range draws nothing.
	 */
	public static void drawLineSeries(Canvas mCanvas, Paint mPaint, MotionState state,
			int color, double[] vals, double max, double min, int beg, int end) {
		if (max - min == 0) {
			return;
		}
		mPaint.setColor(color);
		double y0, y, oy = -1;
		for (int i = beg; i < end; i++) {
			if (i > vals.length - 1) {
				break;
			}
			// A gap value is skipped and resets the previous-point tracking.
			if (vals[i] == Integer.MAX_VALUE) {
				oy = -1;
				continue;
			} else {
				int scale = 1;
				if ((max - min) > 10000000) {
					scale = 1000;
				}
				y = state.ambient.bottom - state.ambient.height() * ((vals[i] - min) / scale) / ((max - min) / scale);
				// y0 is where zero falls in the range. Example: bottom 100, height 100, min -50,
				// max 50 gives 100 - 100*50/100 = 50, the middle.
				if (max < 0) {
					y0 = state.ambient.bottom - state.ambient.height() * ((0 - min) / scale) / (Math.abs(max - min) / scale);
				} else {
					y0 = state.ambient.bottom - state.ambient.height() * ((0 - min) / scale) / ((max - min) / scale);
				}
				// A zero level outside the range is pinned one pixel inside the area, so all lines
				// start from an edge.
				if (y0 <= state.ambient.top) {
					y0 = state.ambient.top + 1;
				}
				if (y0 >= state.ambient.bottom) {
					y0 = state.ambient.bottom - 1;
				}
				if (y <= state.ambient.top) {
					y = state.ambient.top + 1;
				}
				if (y >= state.ambient.bottom) {
					y = state.ambient.bottom - 1;
				}
				// The first index and any value right after a gap are only recorded, so no line is
				// drawn for them.
				if (i <= beg || vals[i - 1] == Integer.MAX_VALUE) {
					oy = y;
					continue;
				} else {
					if (oy < 0) {
						oy = state.ambient.bottom - state.ambient.height() * ((vals[i - 1] - min) / scale) / ((max - min) / scale);
						if (oy <= state.ambient.top) {
							oy = state.ambient.top + 1;
						}
						if (oy >= state.ambient.bottom) {
							oy = state.ambient.bottom;
						}
					}
					if (vals[i] > 0) {
						mPaint.setColor(Color.RED);
					} else if (vals[i] < 0) {
						mPaint.setColor(Color.CYAN);
					}
					mCanvas.setDrawFilter(drawFilter);
					mCanvas.drawLine(state.uvs[i - beg], (float) y0, state.uvs[i - beg],
							(float) y, mPaint);
					oy = y;
				}
			}
		}
	}

	/**
	 * Draws each non-gap value as a filled circle at its x center. Values above the range sit one
	 * pixel below the top, and values that map more than one pixel below the bottom are skipped.
	 * Any exception is printed and ends the drawing.
	 */
	public static void drawDotSeries(Canvas mCanvas, Paint mPaint, MotionState state, int color,
			double[] vals, double max, double min, int beg, int end, float width) {
		try {
			RectData mAmbient = new RectData(state.ambient);
			double y;
			float r = 1;
			if (max - min == 0) {
				return;
			}
			mPaint.setColor(color);
			if (beg < 0) {
				beg = 0;
			}
			// For items wider than 6, the radius becomes 2.5, and the area is shrunk by half the
			// radius at each edge to leave room for the larger dots.
			if (width > 6) {
				r = 2.5f;
				mAmbient.top += 1.25;
				mAmbient.bottom -= 1.25;
			}
			for (int i = beg; i < end; i++) {
				if (i + 0 < 0) {
					continue;
				}
				if ((i + 0) >= vals.length) {
					break;
				}
				if (vals[i + 0] == Integer.MAX_VALUE) {
					continue;
				}
				y = mAmbient.height() * Math.abs(vals[i + 0] - min)
						/ Math.abs(max - min);
				y = mAmbient.bottom - y;
				if (y <= mAmbient.top) {
					y = mAmbient.top + 1;
				}
				if (y >= (mAmbient.bottom + 1)) {
					continue;
				}
				if (vals[i + 0] != Integer.MAX_VALUE) {
					mCanvas.drawCircle(state.uvs[i - beg], (float) y, r, mPaint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins consecutive values with lines from the previous x center to the current one. Values
	 * are read at i - offset, which shifts the series right by offset items. Gaps break the line,
	 * and a flat range draws nothing.
	 */
	public static void drawStepLine(Canvas mCanvas, Paint mPaint, MotionState state, int color,
			double[] vals, double max, double min, int beg, int end, int offset, int step) {
		try {
			RectData mAmbient = new RectData(state.ambient);
			double y0 = -1, y;
			if (max != min) {
				mPaint.setColor(color);
				if (beg < 0) {
					beg = 0;
				}
				for (int i = beg; i < end; i++) {
					if (i - offset < 0) {
						continue;
					}
					if ((i - offset) >= vals.length) {
						break;
					}
					if (vals[i - offset] == Integer.MAX_VALUE) {
						y0 = -1;
						continue;
					}
					y = mAmbient.height()
							* Math.abs(vals[i - offset] - min)
							/ Math.abs(max - min);
					y = mAmbient.bottom - y;
					if (y <= mAmbient.top) {
						y = mAmbient.top + 1;
					}

					if (y >= (mAmbient.bottom + 1)) {
						continue;
					}

					// A segment needs a previous point, so the first index, the first value of the
					// series and any value after a gap only record y0.
					if (i <= beg || i - offset == 0 || vals[i - offset - 1] == Integer.MAX_VALUE) {
						y0 = y;
						continue;
					}

					if (y0 < 0) {
						y0 = mAmbient.bottom - mAmbient.height()
								* (vals[i - offset - 1] - min) / (max - min)
								/ step;
						if (y0 <= mAmbient.top) {
							y0 = mAmbient.top + 1;
						}
						if (y0 >= mAmbient.bottom) {
							y0 = mAmbient.bottom - 1;
						}
					}
					mCanvas.setDrawFilter(drawFilter);
					mCanvas.drawLine(state.uvs[i - beg - 1], (float) y0,
							state.uvs[i - beg], (float) y, mPaint);
					y0 = y;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a near-white connected line of vals[0..end-1] in the top half of state.ambient, with x
	 * centers taken from state.uvs starting at index 0. It stops at the first index past the end
	 * of vals.
	 */
	public static void drawAreaLine(Canvas mCanvas, Paint mPaint, MotionState state, double[] vals,
			double max, double min, int end) {
		try {
			double y;
			int beg = 0;
			RectData mAmbient = new RectData(state.ambient);
			// Halves the drawing area. Example: top 0 and bottom 200 give zero = 100, so the new
			// bottom is 100 and values map into 0..100.
			int zero = (int) (mAmbient.bottom - mAmbient.top) >> 1;
			mAmbient.bottom = zero + mAmbient.top;
			// Widens a flat range by one so the scaling has something to divide by.
			if (max == min) {
				max += 1;
			}
			mPaint.setColor(0xFFFFFFF9);
			float y0 = -1;
			for (int i = beg; i < end; i++) {
				if (i + 0 < 0) {
					continue;
				}

				if ((i + 0) >= vals.length) {
					return;
				}

				if (vals[i + 0] == Integer.MAX_VALUE) {
					y0 = -1;
					continue;
				}

				y = mAmbient.height()
						* Math.abs(vals[i + 0] - min)
						/ Math.abs(max - min);
				// The height is truncated to whole pixels before it is subtracted, so points snap
				// to integer rows.
				y = mAmbient.bottom - (int) y;
				if (y <= mAmbient.top) {
					y = mAmbient.top + 1;
				}
				if (y >= (mAmbient.bottom + 1)) {
					continue;
				}

				// The first index and any value after a gap only set the start point for the next
				// segment.
				if (i <= beg || vals[i + 0 - 1] == Integer.MAX_VALUE) {
					y0 = (int) y;
					continue;
				}

				if (y0 < 0) {
					y0 = mAmbient.bottom - ((int) (( (long) mAmbient.height())
							* (vals[i + 0 - 1] - min) / (max - min)))
							/ 0;
					if (y0 <= mAmbient.top) {
						y0 = mAmbient.top + 1;
					}
					if (y0 >= mAmbient.bottom) {
						y0 = mAmbient.bottom - 1;
					}
				}
				// Each segment runs from the previous item's x center to the current one.
				mCanvas.drawLine(state.uvs[i + 0 - 1], (float) y0,
						state.uvs[i + 0], (int) y, mPaint);
				y0 = (int) y;
			}
		} catch (ArithmeticException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws volume bars scaled from 0 up to model.subMax as the maximum, with the baseline taken at
	 * 0 inside the range low..close. A null item stops drawing entirely.
	 */
	public static void drawColorBars(Canvas mCanvas, Paint mPaint, int beg, int end,
			IndicatorState model, float sw, float lo, float hi, MotionState state) {
		RectData rect = new RectData(0f, 0f, 0f, 0f);
		double low = model.subMin;
		double next = model.subMax;
		// True while the paint is red, meaning the current item did not fall. It starts true to
		// match the red set just below, and the color is only changed when the direction flips.
		boolean fall = true;
		mPaint.setColor(Color.RED);
		for (int i = beg; i < end; i++) {
			if (i < model.dayIndex) {
				if (model.items[i] == null) {
					return;
				}
				if (sw > 1) {
					rect.left = state.uvs[i - beg] - lo;
					rect.right = state.uvs[i - beg] + hi;
				} else {
					rect.left = state.uvs[i - beg] - sw / 2;
					rect.right = rect.left + sw;
				}

				// The bar's top is the volume scaled from 0 up to subMax. Its bottom is where 0
				// falls in the range subMin..subMax, lowered by one pixel.
				rect.top = scaleYLong(state, (long) model.items[i].volume, 0, (long) next);
				rect.bottom = scaleYLong(state, 0, (long) low, (long) next) + 1f;

				if (model.items[i].open <= model.items[i].close) {
					if (!fall) {
						mPaint.setColor(Color.RED);
						fall = true;
					}
				} else {
					if (fall) {
						mPaint.setColor(Color.CYAN);
						fall = false;
					}
				}

				// Bars two pixels wide or narrower are drawn as a single line on their right edge.
				if (rect.right - rect.left <= 2) {
					if (fall) {
						mPaint.setColor(Color.RED);
					} else {
						mPaint.setColor(Color.CYAN);
					}
					mCanvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, mPaint);
					continue;
				} else if (fall) {
					// Red bars are drawn as an outline one pixel shorter, and the style is
					// restored to FILL afterwards. Cyan bars are filled.
					mPaint.setColor(Color.RED);
					mPaint.setStyle(Style.STROKE);
					mCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom - 1, mPaint);
					mPaint.setStyle(Style.FILL);
				} else {
					mPaint.setColor(Color.CYAN);
					mCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mPaint);
				}
			}
		}
	}
}
