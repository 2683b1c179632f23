/*
 * Draws a line of text onto a held Canvas, placing its baseline inside a RectData by bit-flag
 * alignment. Horizontal placement measures the text with TextStyle's shared paint, clipped to the
 * region width; vertical placement uses the stored line height, or a reduced one in the icon and
 * offset variants. Each method normalizes the caller's rectangle in place and draws nothing while
 * the canvas is null.
 */
package com.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorsaren.ScreenParams;

public final class TextRenderer
{
	private Canvas canvas = null; // 用于绘制图形的画布
	/**
	 * Line height in pixels that vertical alignment reserves for the text.
	 */
	public int height = 0;

	public TextRenderer(Canvas aCanvas, int h2)
	{
		canvas = aCanvas;
		height = h2;
	}

	public final void setHeight(int h2)
	{
		height = h2;
	}

	public final void setCanvas(Canvas aCanvas)
	{
		canvas = aCanvas;
	}

	/**
	 * Left wins over right and bottom over top when both bits are set; with neither, the text is
	 * centered, and the HCENTER and VCENTER values themselves are not tested.
	 */
	public final void drawAligned(String strLineText, RectData rectShowZone, int iAlign, Paint aPaint)
	{
		float x = 0, y = 0;
		aPaint.setAntiAlias(true);
		if (canvas != null)
		{
			rectShowZone.normalize();
			if ((iAlign & ALIGN_LEFT) != 0)
			{
				x = rectShowZone.left + 2f;
			}
			else
			{
				float iTextWidth = TextStyle.textWidth(strLineText);
				float iRegWidth = rectShowZone.width();
				if (iTextWidth > iRegWidth)
				{
					iTextWidth = iRegWidth;
				}
				if ((iAlign & ALIGN_RIGHT) != 0)
				{
					x = rectShowZone.right - iTextWidth;
				}
				else
				{
					// 默认水平居中
					x = rectShowZone.left + (iRegWidth - iTextWidth) / 2;
				}
				// This tests the absolute x, not x relative to left: a region at left 0 with text
				// as wide as it gives x 0, which is moved to 2.
				if (x < 2)
				{
					x = rectShowZone.left + 2f;
				}
			}
			if ((iAlign & ALIGN_BOTTOM) != 0)
			{
				y = rectShowZone.bottom - 3;
			}
			else
			{
				// Baselines sit 3 pixels above the bottom of the text box; for a region from 0 to
				// 30 and height 20, top alignment gives 17 and centering gives 30 - 5 - 3 = 22.
				float iTextHeight = (float) height;
				float iRegHeight = rectShowZone.height();
				if (iTextHeight > iRegHeight)
				{
					iTextHeight = iRegHeight;
				}
				if ((iAlign & ALIGN_TOP) != 0)
				{
					y = rectShowZone.top + iTextHeight - 3;
				}
				else
				{
					// 默认上下居中
					y = rectShowZone.bottom - (iRegHeight - iTextHeight) / 2 - 3;
				}
			}
			canvas.drawText(strLineText, x, y, aPaint);
			aPaint.setAntiAlias(false);
		}
	}

	private Bitmap bitmapSlot2;
	private Bitmap bitmapSlot1;
	
	// 按状态选择图标，画在区域右侧、与文字等宽的位置，再绘制文字
	public final void drawTextWithIcon(String strLineText, RectData rectShowZone, int iAlign,Paint aPaint,int iBmpStatus,Bitmap bitmap1,Bitmap bitmap2){
		// The bitmaps are stored crosswise: status 1 draws bitmap2, status 2 draws bitmap1, and
		// any other status draws no icon.
		this.bitmapSlot1 = bitmap2;
		this.bitmapSlot2 = bitmap1;
		
		float x = 0, y = 0;
		aPaint.setAntiAlias(true);
		if (canvas != null)
		{
			rectShowZone.normalize();
			if ((iAlign & ALIGN_LEFT) != 0)
			{
				x = rectShowZone.left + 2f;
			}
			else
			{
				// ScreenParams.textWidth is TextStyle.textWidth, which also sizes the icon below.
				float iTextWidth = ScreenParams.textWidth(strLineText);
				float iRegWidth = rectShowZone.width();
				if (iTextWidth > iRegWidth)
				{
					iTextWidth = iRegWidth;
				}
				if ((iAlign & ALIGN_RIGHT) != 0)
				{
					x = rectShowZone.right - iTextWidth;
				}
				else
				{
					// 默认水平居中
					x = rectShowZone.left + (iRegWidth - iTextWidth) / 2;
				}
				if (x < 2)
				{
					x = rectShowZone.left + 2f;
				}
			}
			if ((iAlign & ALIGN_BOTTOM) != 0)
			{
				y = rectShowZone.bottom - 3;
			}
			else
			{
				// Height 20 gives 20 - 7 + 1 = 14, so the centered baseline sits higher than in
				// drawAligned.
				float iTextHeight = height - (int)(0.382 * height) + 1;
				float iRegHeight = rectShowZone.height();
				if (iTextHeight > iRegHeight)
				{
					iTextHeight = iRegHeight;
				}
				if ((iAlign & ALIGN_TOP) != 0)
				{
					y = rectShowZone.top + iTextHeight - 3;
				}
				else
				{
					// 默认上下居中
					y = rectShowZone.bottom - (iRegHeight - iTextHeight) / 2 - 3;
				}
			}
			
			Bitmap bitmap = null;
			if(iBmpStatus == 1) bitmap = bitmapSlot1;
			if(iBmpStatus == 2) bitmap = bitmapSlot2;
			
			int iTextWidth = TextStyle.textWidth(strLineText);
			// The icon spans the text's width at the region's right edge, from one "最" glyph width
			// above the baseline to 9 pixels below it, and is drawn first so the text covers it.
			if (null != bitmap)  canvas.drawBitmap(bitmap, null, new RectF(new Rect((int) rectShowZone.right - iTextWidth, (int) (y - TextStyle.textWidth("最")), (int) rectShowZone.right, (int) (y + 9f))), aPaint);
			
			// The caller's paint keeps this colour afterwards.
			aPaint.setColor(-7);
			// Text starts 2 pixels left of the computed x.
			canvas.drawText(strLineText, x  - 2, y, aPaint);
			aPaint.setAntiAlias(false);
		}
	}
	
	// 文字高度按行高扣除 0.382 比例后参与垂直对齐
	public final void drawTextOffset(String strLineText, RectData rectShowZone, int iAlign, Paint aPaint) {
		float x = 0, y = 0;
		aPaint.setAntiAlias(true);
		if (canvas != null)
		{
			rectShowZone.normalize();
			if ((iAlign & ALIGN_LEFT) != 0)
			{
				x = rectShowZone.left + 2f;
			}
			else
			{
				float iTextWidth = TextStyle.textWidth(strLineText);
				float iRegWidth = rectShowZone.width();
				if (iTextWidth > iRegWidth)
				{
					iTextWidth = iRegWidth;
				}
				if ((iAlign & ALIGN_RIGHT) != 0)
				{
					x = rectShowZone.right - iTextWidth;
				}
				else
				{
					// 默认水平居中
					x = rectShowZone.left + (iRegWidth - iTextWidth) / 2;
				}
				if (x < 2)
				{
					x = rectShowZone.left + 2f;
				}
			}
			if ((iAlign & ALIGN_BOTTOM) != 0)
			{
				y = rectShowZone.bottom - 3;
			}
			else
			{
				// Only this height differs from drawAligned: with line height 20 and region height
				// 30, the centered baseline moves up from 22 to 30 - 8 - 3 = 19.
				float iTextHeight = height - (int)(0.382 * height) + 1;
				float iRegHeight = rectShowZone.height();
				if (iTextHeight > iRegHeight)
				{
					iTextHeight = iRegHeight;
				}
				if ((iAlign & ALIGN_TOP) != 0)
				{
					y = rectShowZone.top + iTextHeight - 3;
				}
				else
				{
					// 默认上下居中
					y = rectShowZone.bottom - (iRegHeight - iTextHeight) / 2 - 3;
				}
			}
			canvas.drawText(strLineText, x, y, aPaint);
			aPaint.setAntiAlias(false);
		}
	}

	/**
	 * normalize gives the same result when run twice, so calling it again in drawAligned changes
	 * nothing; with a null canvas this path leaves the paint untouched.
	 */
	public final void drawCellText(String strLineText, RectData rectShowZone, int iAlign, Paint aPaint)
	{
		if (canvas != null)
		{
			rectShowZone.normalize();
			drawAligned(strLineText, rectShowZone, iAlign, aPaint);
		}
	}

	/**
	 * Bit flags meant to be combined with |, e.g. ALIGN_RIGHT | ALIGN_TOP = 12.
	 */
	public static int ALIGN_LEFT = 1; // 左对齐
	public static int ALIGN_HCENTER = 2;
	public static int ALIGN_RIGHT = 4; // 右对齐
	public static int ALIGN_TOP = 8; // 顶部对齐
	public static int ALIGN_VCENTER = 16;
	public static int ALIGN_BOTTOM = 32; // 底部对齐
}
