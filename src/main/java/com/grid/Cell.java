/*
 * Draws one grid cell onto a canvas from its CellStyle. Each draw call rebuilds the on-screen
 * rectangle from the fixed grid position and the scroll offsets, starts a blink timer when the
 * style asks for one, and fills the background. It then renders the checkbox, borders and either
 * an arrow or plain text, or, while blinking, an overlay and the text. BlinkTask updates
 * blinkCount and calls stopBlink on the Timer's thread, so blink state is shared between that
 * thread and the drawing thread.
 */
package com.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.util.RectData;
import com.util.TextRenderer;
import com.lorsaren.ScreenParams;

import java.util.Timer;

public final class Cell
{
	/**
	 * Grid-space position, copied in the constructor and not changed afterwards; cellRect is
	 * derived from it.
	 */
	private RectData bounds;
	/**
	 * Screen-space position written by draw; when draw's offset condition fails it keeps the value
	 * from the previous draw.
	 */
	private RectData cellRect;
	private boolean blinkOn; // 标记单元格当前是否处于闪烁状态
	private String displayText;
	private TextRenderer textPainter = null;
    private Timer blinkTimer;
    // 单元格闪烁任务
    private BlinkTask blinkTask;
    /**
     * Counted up by BlinkTask, which resets it to 0 once it reaches 2.
     */
    int blinkCount = 0;
    // 单元格内复选框矩形
	private RectData checkboxRect = null;
	private Canvas canvas = null;
	private Paint paint = null;
	public boolean highlighted = false;
	public CellStyle cellStyle;
	
	public Cell(RectData pRect, Paint pPaint)
	{
		this.blinkOn = false;
		this.paint = pPaint;
		if(this.bounds == null)
			this.bounds = new RectData(0,0,0,0);
        if(this.cellRect == null)
			this.cellRect = new RectData(0,0,0,0);
		// Coordinates are copied because SheetGrid.layoutCells passes the same RectData for every
		// cell and overwrites it afterwards.
		this.bounds.left = pRect.left;
		this.bounds.top = pRect.top;
		this.bounds.right = pRect.right;
		this.bounds.bottom = pRect.bottom;
         
		cellStyle = new CellStyle();
		checkboxRect = new RectData(this.bounds.left + 2, this.bounds.top + 2, this.bounds.bottom - this.bounds.top - 4, (this.bounds.bottom - this.bounds.top)-4);
    }
	private void drawBackground(Canvas pCanvas, boolean pIsHeader, boolean pIsOdd)
	{
		this.paint.setColor(cellStyle.getBackgroundColor());
		if(highlighted)
		{
			if(pIsOdd)
			{
				this.paint.setColor(Color.WHITE);
			}
			else
			{
				this.paint.setColor(0xFFF1F1F1);
			}
			cellStyle.setBorderColor(0xFFD9D9D9);
			cellStyle.setStyle(Paint.Style.FILL_AND_STROKE);
			cellStyle.setBorderTop(true);
			cellStyle.setBorderBottom();
		}
		float offsetY = 0.0f;
		int textRealHeight = 0;
		// Header cells leave a strip at the bottom unpainted. For textPainter.height 20: 20 - 7 +
		// 1 = 14, plus 18 gives 32, and in a cell whose height() is 40 offsetY is (40 - 32) / 2 -
		// 1 = 3. textPainter must already be set, which draw does before calling here.
		if(!highlighted && pIsHeader)
		{
			textRealHeight = textPainter.height -((int) (0.382 * textPainter.height))+1;
			textRealHeight = textRealHeight + 2 + 6 + 10;
			float height = this.cellRect.height();
			offsetY = (height - textRealHeight)/2 - 1;
		}		
		
		// This background colour is painted one horizontal line per pixel row instead of one
		// rectangle, stopping offsetY above the bottom.
		if(cellStyle.getBackgroundColor() == 0xFF414141)
		{
			int color = 0xFF6B6C6E;
			for (int i = 0; i < cellRect.bottom - offsetY - cellRect.top; i++)
			{
				// Subtracting 0x010101 lowers red, green and blue by one per row, so row 0 gets
				// 0xFF6A6B6D and row 9 gets 0xFF616264; a highlighted cell paints every row in one
				// colour instead.
				this.paint.setColor(color -= 0x010101);
				if(highlighted)
				{
					this.paint.setColor(0xFFFFE7B9);
				}
				pCanvas.drawLine(cellRect.left, i + cellRect.top, cellRect.right,
						i + cellRect.top, paint);
			}
		}
		else
		{
			pCanvas.drawRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom -offsetY,
				          paint);
		}
	}
	
	private void drawText(TextRenderer pTextPainter)
	{
		paint.setStyle(Paint.Style.FILL);
		paint.setFakeBoldText(cellStyle.isBold());
		if(cellStyle.isMarked())
		{
			// Only the part after the first '<' is kept. Trailing empty parts are kept, so texts[1]
			// exists even when nothing follows the '<'.
			if(cellStyle.getText().contains("<"))
			{
				// Parts run between '<' characters, so for "a<b<c" the result is "<●b" and
				// anything after a second '<' is dropped.
				String[] texts = cellStyle.getText().split("<", -1);
				displayText = "<●"+ texts[1];
			}
			else
				displayText = "●"+cellStyle.getText();
		}
		else
		{
			displayText = cellStyle.getText();
		}
		if (displayText.length() != 0)
		{
			if(cellStyle.isCheckbox())
			{
				RectData newCellRect = new RectData(checkboxRect.right +2, cellRect.top, cellRect.right, cellRect.bottom);
				// Only white text is recoloured by its first character: '+' red, '-' green, space
				// 0xFFFFFFF9, and that character is removed before drawing.
				if(cellStyle.getTextColor() == Color.WHITE)
				{
					switch(displayText.charAt(0))
					{
						case '+':
							paint.setColor(Color.RED);
							break;
	
						case '-':
							paint.setColor(Color.GREEN);
							break;
	
						case ' ':
							paint.setColor(0xFFFFFFF9);
							break;
	
						// Any other first character keeps the whole text in yellow and draws it
						// across the full cellRect, so it also covers the checkbox area.
						default:
							paint.setColor(Color.YELLOW);
							pTextPainter.drawTextOffset(this.displayText, cellRect, cellStyle.getAlign() , paint);
							return;
					}
					displayText = displayText.substring(1);
					pTextPainter.drawTextOffset(this.displayText, newCellRect, cellStyle.getAlign() , paint);
				}
				else
				{
					paint.setColor(cellStyle.getTextColor());
					pTextPainter.drawTextOffset(this.displayText, newCellRect, cellStyle.getAlign() , paint);
				}
			}
			else
			{
				if(cellStyle.getTextColor() == Color.WHITE)
				{
					switch(displayText.charAt(0))
					{
						case '+':
							paint.setColor(Color.RED);
							break;
	
						case '-':
							paint.setColor(Color.GREEN);
							break;
	
						case ' ':
							paint.setColor(0xFFFFFFF9);
							break;
	
						default:
							paint.setColor(Color.YELLOW);
							pTextPainter.drawTextOffset(this.displayText, cellRect, cellStyle.getAlign() , paint);
							return;
					}
					displayText = displayText.substring(1);
					pTextPainter.drawTextOffset(this.displayText, cellRect, cellStyle.getAlign() , paint);
				}
				else
				{
					paint.setColor(cellStyle.getTextColor());
					pTextPainter.drawTextOffset(this.displayText, cellRect, cellStyle.getAlign() , paint);
				}
			}
		}
	}
	
	/**
	 * Runs on the timer thread when BlinkTask finishes and from release; blinkOn becomes false
	 * even when no timer exists.
	 */
	final void stopBlink()
	{
		if(blinkTimer != null)
		{
			blinkTimer.cancel();
			blinkTimer = null;
			blinkTask = null;
		}
		blinkOn = false;
	}
	public final RectData getBounds()
	{
		return(this.bounds);
	}
	public final void draw(Canvas pCanvas, int pOffsetX, int pOffsetY, int pHeaderHeight,boolean pFreezeHeader, Paint pPaint, boolean pIsHeader, Bitmap pArrowUpBmp, Bitmap pArrowDownBmp, boolean pHighlighted, boolean pIsOdd)
	{
		this.paint = pPaint;			
		this.highlighted = pHighlighted;
        // cellRect is rebuilt only when the vertical offset equals the header height or the header
        // is frozen. Example: bounds left 100 and top 60 with pOffsetX 40, pOffsetY 10 and header
        // 30 give left 60 and top 60 - (10 - 30) = 80.
        if(pOffsetY == pHeaderHeight || pFreezeHeader)
        {
		      this.cellRect.set(this.bounds.left - pOffsetX, this.bounds.top - (pOffsetY - pHeaderHeight),
		    		             this.bounds.right - pOffsetX,this.bounds.bottom - (pOffsetY - pHeaderHeight));
        }
		
		this.canvas = pCanvas;		
		// Must exist before drawBackground, which reads its height for header cells.
		this.textPainter = new TextRenderer(pCanvas, ScreenParams.cellSize);
        
		// A blink request replaces any running timer, fires at once and then every 1000 ms, and is
		// cleared so later draws do not restart it; BlinkTask stops the timer once blinkCount
		// reaches 2.
		if(cellStyle.isBlinking())
		{    
			if(blinkTimer != null)
			{
				blinkTimer.cancel();
				blinkTimer = null;
				blinkTask = null;
			}
			this.blinkOn = true;
			blinkTimer = new Timer();
			blinkTask = new BlinkTask(this);
			blinkTimer.scheduleAtFixedRate(blinkTask, 0, 1000);
			cellStyle.setBlinking(false);
		}
		drawBackground(pCanvas, pIsHeader, pIsOdd);
		if(!blinkOn)
		{
			if(cellStyle.isCheckbox())
			{
				textPainter = new TextRenderer(pCanvas, ScreenParams.cellSize);
				cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
				paint.setColor(0xFF808080);
				// For cellRect left 0, top 0, bottom 40 and cellSize 30 the box spans 2 to 25
				// across and 7 to 31 down.
				checkboxRect.set(cellRect.left + 2, cellRect.top + 2 + 5, cellRect.left + 2 - 2 - 5 + ScreenParams.cellSize, cellRect.bottom - 4 - 5);
				pCanvas.drawRect(checkboxRect.left, checkboxRect.top, checkboxRect.right,
						         checkboxRect.bottom, paint);
				if(cellStyle.isChecked())
				{
					TextRenderer textPainter = this.textPainter;
					paint.setColor(0xFFFF0000);
					textPainter.drawTextOffset("√",	checkboxRect, TextRenderer.ALIGN_VCENTER|TextRenderer.ALIGN_HCENTER, paint);
				}
			}  
			
			if(cellStyle.isBorderTop() || cellStyle.isBorderBottom() || cellStyle.isBorderLeft() || cellStyle.isBorderRight())
		    {
				paint.setColor(cellStyle.getBorderColor());
			   paint.setStyle(cellStyle.getStyle());

			   if(cellStyle.isBorderTop())
			   {
					pCanvas.drawLine(cellRect.left + 0, cellRect.top, cellRect.right, cellRect.top, paint);
				}	
			    if(cellStyle.isBorderBottom())
			    {
					pCanvas.drawLine(cellRect.left + 0, cellRect.bottom, cellRect.right, cellRect.bottom, paint);
			    }	
			    if(cellStyle.isBorderLeft())
			    {
					pCanvas.drawLine(cellRect.left,cellRect.top,cellRect.left,cellRect.bottom,paint);
			    }
				if(cellStyle.isBorderRight())
				{
					pCanvas.drawLine(cellRect.right,cellRect.top,cellRect.right,cellRect.bottom,paint);
				}
		    }
			
			if(cellStyle.isArrow())
			{
				textPainter = new TextRenderer(pCanvas, ScreenParams.cellSize);
				if(cellStyle.isArrowDown())
				{
					paint.setColor(Color.RED);
					textPainter.drawTextWithIcon(" ↓" + cellStyle.getText() + " ",
					                             cellRect, TextRenderer.ALIGN_RIGHT, paint, 1, pArrowUpBmp, pArrowDownBmp);		
				}
				else
				{
					paint.setColor(Color.GREEN);
					textPainter.drawTextWithIcon(" ↑" + cellStyle.getText() + " ",
		                                          cellRect, TextRenderer.ALIGN_RIGHT, paint, 2, pArrowUpBmp, pArrowDownBmp);			
				}
			}
			else
			{
				drawText(textPainter);
			}
			
		}
		else
		{
			paint.setColor(0xD00066FF);
			// While blinking, the checkbox, borders and arrow are skipped; this background gets
			// the overlay inset by one pixel on each side.
			if(cellStyle.getBackgroundColor() == 0xFF414141)
				pCanvas.drawRect(cellRect.left + 1, cellRect.top, cellRect.right - 1, cellRect.bottom, paint);
			else
			{
				pCanvas.drawRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom, paint);
			}
			drawText(textPainter);
		}
	}	
	
	
	
	/**
	 * Stops the blink timer first; afterwards draw cannot be used, since it reads cellStyle and
	 * bounds, which become null.
	 */
	public final void release()
	{
		stopBlink();
		bounds = null;
		textPainter = null;
		cellStyle = null;
		checkboxRect = null;
		canvas = null;
	}
}
