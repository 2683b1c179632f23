/*
 * Holds the mutable drawing settings that Cell reads on every draw. Cell also writes into it: it
 * clears the blink request after starting a timer, forces left alignment on checkbox cells, and
 * sets border flags, border colour and paint style while highlighted. Defaults are right-aligned
 * white text on black, fill style, and every flag off.
 */
package com.grid;

import android.graphics.Color;
import android.graphics.Paint;

import com.util.TextRenderer;

public final class CellStyle
{
	private int backgroundColor;
	/**
	 * White is the value that makes Cell.drawText colour text by its first character.
	 */
	private int textColor;
	/**
	 * Cell.drawText calls methods on this text, so it must not be null.
	 */
	private String text= "";
	private int align;
	private int borderColor;
	/**
	 * Paint style applied to the border lines in Cell.draw.
	 */
	private Paint.Style	paintStyle;

	/**
	 * One-shot request: Cell.draw starts the blink timer and sets this back to false.
	 */
	private boolean blinking;
	private boolean arrow;
	private boolean checkbox;
	private boolean checked;
	/**
	 * Only read when arrow is true; true draws a red ↓, false a green ↑.
	 */
	private boolean arrowDown;
	private boolean borderTop;  // 标记单元格是否有顶边框
	private boolean borderBottom; // 标记单元格是否有底边框
	private boolean borderLeft; // 标记单元格是否有左边框
	private boolean borderRight; // 标记单元格是否有右边框
	private boolean marked; // 标记单元格是否为注释单元格
	/**
	 * Not set in the constructor, so it starts false by field default.
	 */
	private boolean bold;
	
	public CellStyle()
	{
		align = TextRenderer.ALIGN_RIGHT;
		backgroundColor = Color.BLACK;
		textColor = Color.WHITE;
		borderColor = Color.BLACK;
		paintStyle = Paint.Style.FILL; 
		borderTop = false;
		borderBottom = false;
		borderLeft = false; 
		borderRight = false;
		blinking = false;
        checkbox = false; 
		checked = false;  
		arrow = false;     
		arrowDown=false;  
		marked =false;
	}
	public final String getText()
	{
		return this.text;
	}
	public final void setTextColor(int pColor)
	{
		 this.textColor = pColor;
	}

	public final void setStyle(Paint.Style pStyle)
	{
		this.paintStyle = pStyle;		
	}
	
	public final void setText(String pText)
	{
		this.text = pText;
		
	}
	
	public final void setBorderTop(boolean pBorder)
	{
		this.borderTop = pBorder;		
	}
	
	
	public final int getTextColor()
	{
		return textColor;
	}

	public final void setBackgroundColor(int pColor)
	{
		this.backgroundColor = pColor;
	}
    
	public final void setBlinking(boolean pBlinking)
	{
		blinking = pBlinking;			
	}

	public final int getBackgroundColor()
	{
		return backgroundColor;
	}

	public final void setBorderColor(int pBorderColor)
	{
		borderColor = pBorderColor;		
	}

	public final void setCheckbox(boolean pCheckbox)
	{
		
		this.checkbox = pCheckbox;
	}

	public final void setAlign(int pAlign)
	{
		this.align = pAlign;
	}

	public final void setChecked(boolean pChecked)
	{
		this.checked = pChecked;	
	}

	public final boolean isBorderTop()
	{
		return borderTop;
	}

	public final void setArrow(boolean b)
	{
		this.arrow = b;
	}

	public final boolean isBorderBottom()
	{
		return borderBottom;
	}

	/**
	 * Takes no argument and can only turn the bottom border on; no setter in this class turns it
	 * off.
	 */
	public final void setBorderBottom()
	{
		borderBottom = true;
	}

	public final void setArrowDown(boolean b)
	{
		arrowDown = b;
	}

	public final boolean isBorderLeft()
	{
		return borderLeft;
	}

	public final boolean isBorderRight()
	{
		return borderRight;
	}

	public final int getBorderColor()
	{
		return borderColor;
	}

	public final int getAlign()
	{
		return align;
	}

	public final Paint.Style getStyle()
	{
		return paintStyle;
	}

	public final boolean isBlinking()
	{
		return blinking;
	}

	public final boolean isCheckbox()
	{
		return checkbox;
	}

	public final boolean isChecked()
	{
		return checked;
	}

	public final boolean isArrow()
	{
		return arrow;
	}

	public final boolean isArrowDown()
	{
		return arrowDown;
	}

	public final boolean isMarked()
	{
		return marked;
	}

	public final void setBold(boolean pBold)
	{
		bold = pBold;
	}

	public final boolean isBold()
	{
		return bold;
	}

	/**
	 * Always sets the flag to true; the boolean overload can clear it.
	 */
	public final void setMarked()
	{
          marked = true;		
	}

	/** A list table that clears its rows unmarks them too. */
	public final void setMarked(boolean pMarked)
	{
		marked = pMarked;
	}
}
