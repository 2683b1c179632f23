/*
 * Lays out a rowCount by columnCount matrix of Cells in grid coordinates and draws them through an
 * offscreen RGB_565 bitmap. Row 0 serves as the header and column 0 as the fixed first column:
 * drawBody draws the scrolled body cells first, then column 0 and row 0 over them, and finally
 * copies the buffer to the target canvas through clip regions. scrollByKey changes scrollX and
 * scrollY, which drawBody hands to each Cell as offsets and uses to pick the first visible column.
 * The constructor sets every size field before initBuffer sizes the buffer and creates the cells.
 */
package com.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.util.RectData;

import java.lang.reflect.Array;

// 表格类，管理表格布局和绘制
public final class SheetGrid 
{    
	private int rowCount; // 总行数
	private int columnCount; // 总列数
	public Cell[][] cells; // 单元格矩阵
	private RectData cellRect = new RectData(0, 0, 0, 0);
	/**
	 * Static, so each constructor call overwrites it for every grid.
	 */
	public static int instanceCount = 0;	
	public boolean highlighted = false; // 标记表格是否高亮
	
	// 缓冲位图
	private Bitmap buffer = null;
	// 缓冲画布
	private Canvas bufferCanvas = null;
	// 画笔
	private Paint paint = null;
	
	// 表体相对屏幕左上角坐标
	private int paddingTop;
	// 表体相对屏幕右上角坐标
	private int paddingRight;
	// 缓冲位图实际宽度
	private int bitmapWidth;
	// 缓冲位图实际高度
	private int bitmapHeight;
    
	private int contentWidth;
	private int contentHeight;   
    
	// 表格的水平和垂直滚动坐标
	private int scrollX = 0;
	/**
	 * Vertical scroll offset; scrollByKey clamps it only when the header is not frozen.
	 */
	private int scrollY = 0;
	
	// 默认起始行高度
	private int defaultRowHeight = 30;
	
	/**
	 * Leftmost scrolled column, recomputed in drawBody as the absolute value of scrollX divided by
	 * columnWidths[1].
	 */
	private int firstColumn = 0;    // 第1列
	private int rowHeight = 20;  // 行高                      
    
    /**
     * Needs at least columnCount and visibleColumns entries; index 1 is the step for column
     * scrolling and the width of the extra buffer column.
     */
    private int[] columnWidths = null;  // 列宽数组
	private int topOffset = 0;  // 起始行Y偏移量
    private int frozenLeft = 0; // 固定区域左偏移量
    private int paddingLeft = 0; // 表体相对屏幕左上角坐标
    private int paddingBottom = 0;  // 表体相对屏幕右上角坐标  
	private int visibleHeight = rowHeight; // 界面可显示高度
    private int clipRight;
	private int clipBottom;
	private int clipLeft;  
	private int scrollStep = 5 ;    // 每一次移动步长      
    
	private boolean frozenHeader = true;  // 锁行
	
	private boolean hasFrozenColumn = false; // 锁列           
    
	private boolean hasRightBar = false;  // 右侧滚动条            
    
	private int visibleColumns = 0;  //  每页顯示列數目

	private boolean hasBottomBar = false;   
    
	private boolean drawGrid = true;    // 绘制表格
    
	private int lineColor = 0xFF393939;
    
    private int headerColor = 0xFF515151;
    
    private int gridBackgroundColor = 0xFF000000;
    
    private int highlightColor = 0xFF000000;
    
    private int selectedColor = 0xFFFFFFFF;
	
	public SheetGrid(int rowCount, int columnCount, int[] columnWidths,
                     int rowHeight, int frozenLeft, int visibleHeight,
                     int clipRight, int clipBottom, int clipLeft, int bitmapHeight,
                     int scrollStep, int instanceCount, int pVisibleColumns)
	{		
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.columnWidths = columnWidths;
        this.rowHeight = rowHeight;
        this.frozenLeft = frozenLeft;
        this.visibleHeight = visibleHeight;
        this.clipRight = clipRight;
        this.clipBottom = clipBottom;
        this.clipLeft = clipLeft;
        this.bitmapHeight = bitmapHeight;
        this.scrollStep = scrollStep;
        SheetGrid.instanceCount = instanceCount;
		
        this.frozenHeader = true;
        this.hasBottomBar = false;
        this.hasRightBar = false;
        this.topOffset = 0;
        this.visibleColumns = pVisibleColumns;
        this.scrollY = 0;
        this.defaultRowHeight = rowHeight;
		initBuffer();
	}
	
	private void initBuffer()
	{
		// 如果有右侧滚动条和底部滚动条
		if(hasRightBar)
	        this.clipRight = clipRight - scrollStep;
		if (hasBottomBar)
            this.clipBottom = clipBottom - scrollStep;		
		
		int[] dims = new int[]{rowCount, columnCount};
		// Creates a Cell[rowCount][columnCount] whose slots stay null until layoutCells fills
		// them.
		cells = (Cell[][]) Array.newInstance(Cell.class, dims);		
		int width = 0;
		for(int i = 0; i < columnWidths.length; i++)
		{
			width += columnWidths[i];
		}
		contentWidth = width;
		contentHeight = rowCount* rowHeight;		
		
		// 确定缓冲画布的宽度
		int bufferWidth = 0;
		// Buffer width covers visibleColumns columns plus one more of width columnWidths[1]; for
		// widths 80, 60, 60, 60 and 2 visible columns it is 80 + 60 + 60 = 200.
		int widthCnt = visibleColumns;
		for(int i = 0; i < widthCnt; i++)
		{
			bufferWidth += columnWidths[i];
		}
		// 缓冲画布的宽度
	    if(columnWidths.length > 1)
			bufferWidth += columnWidths[1];// 可见列宽 + 1
		this.bitmapWidth = bufferWidth;
		
		// 创建位图作为表格缓冲区		
		if (buffer == null)
		{
			// On an exception only a message is printed, and buffer and bufferCanvas stay null.
			try
			{
				this.buffer = Bitmap.createBitmap(bitmapWidth,
				bitmapHeight, Bitmap.Config.RGB_565);
				this.bufferCanvas = new Canvas(this.buffer);
			}
			catch (Exception pE)
			{
				System.out.println("缓冲画布出错");
			}
		}
		layoutCells(); 
	}
	
	private void layoutCells()
	{
        // Space left for row 0 after the other rows. For clipBottom 215 and 10 rows of 20: 215 -
        // 180 = 35, which lies between 20 and 40, so row 0 ends at 35 while the other rows keep y
        // * rowHeight.
        int height1 = clipBottom - ((rowCount -1) * rowHeight);
		for (int y = 0; y < rowCount; y++)
		{
			cellRect.top = y * rowHeight;
            cellRect.bottom = (y + 1) * rowHeight;
            // 存在不足一行高度的空间，分配给展示第一行
            if(y == 0 && height1 > rowHeight && height1 < rowHeight * 2)
            	cellRect.bottom = height1;
			int x = 0;			
			for (int j = 0; j < columnCount; j++)
		    {
			     cellRect.left = x;
			     x += columnWidths[j];
			     cellRect.right = x;
			     cellRect.set(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom);
			     // paint is still null during construction; each Cell gets a Paint later through
			     // draw. The shared cellRect can be reused because Cell copies its coordinates.
			     cells[y][j] = new Cell(cellRect, paint);
			}										
		}			
	}
	
	public final int getRowCount()
	{
		return rowCount;
	}
    
	public final void setHighlighted(boolean pHighlighted)
	{
		this.highlighted = pHighlighted;
	}

	public final void setFirstColumn(int pNum)
	{
		if(columnWidths.length > 1)
		{
			firstColumn = pNum;
			// setFirstColumn(3) with columnWidths[1] 60 gives scrollX 180, which drawBody turns
			// back into firstColumn 3; nothing happens with fewer than two widths.
			scrollX = firstColumn * columnWidths[1];
		}
	}
	
	/**
	 * Adds dx to the axis of an arrow key; += on an int truncates the float sum toward zero, so
	 * scrollY 0 with dx -2.7 becomes -2. Other keys are ignored.
	 */
	public final void scrollByKey(int key, float dx)
	{
		switch (key)
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				if (frozenHeader)
					this.scrollY += dx;
				else
				{
					this.scrollY += dx;
		            // Lower bound is topOffset - contentHeight + clipBottom, e.g. 0 - 400 + 250 =
		            // -150.
		            if (scrollY <= topOffset - this.contentHeight + this.clipBottom)
		            	scrollY = topOffset - this.contentHeight + this.clipBottom;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (frozenHeader)
					this.scrollY += dx;
				else
				{
					this.scrollY += dx;
                    if (scrollY >= topOffset)
                        scrollY = topOffset;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (scrollX > 0)
				{
					if (scrollX > 0)
						this.scrollX += dx;
					if (scrollX < 0)
						scrollX = 0;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// 右端补偿后最小负值
	            if(scrollX > -(contentWidth - clipRight))
	            {
					// For contentWidth 500 and clipRight 300 this moves only while scrollX is
					// above -200, and caps it at 200.
					if (scrollX > -(contentWidth - clipRight))
						scrollX += dx;
					if (scrollX > contentWidth - clipRight)
						scrollX = contentWidth - clipRight;
	            }
				break;
			default:
				break;
		}
	}
	
	public final int getColumnCount()
	{
		return columnCount;
	}

	public final int getFirstColumn()
	{
		return firstColumn;
	}
	
	public final void drawHeader(Canvas pCanvas, Paint pPaint)
	{
		paint = pPaint;
		if(highlighted)
	        paint.setColor(highlightColor);
		else
			paint.setColor(0);
		// Clears the buffer with highlightColor or 0 before the header row is redrawn.
		bufferCanvas.drawRect(0, 0, bitmapWidth, contentHeight, paint);
		// 绘制第一行
		for (int j = 0; j < columnCount; j++)
		{
			// Header cells get no scroll offset; with topOffset passed as header height, their
			// rectangle is rebuilt when topOffset is 0 or the header is frozen.
			cells[0][j].draw(bufferCanvas, 0, 0, topOffset, this.frozenHeader, paint, true, null,null, highlighted, false);
		}
		// 绘制第一列第一个单元格
		cells[0][0].draw(bufferCanvas, 0, 0, topOffset, this.frozenHeader, paint, true, null,null, highlighted, false);
		
		// The buffer is copied once unclipped and once clipped to the band right of frozenLeft;
		// save and restore keep that clip from reaching later drawing.
		pCanvas.drawBitmap(buffer, 0, topOffset, paint);
		
		pCanvas.save();
        
        pCanvas.clipRect(frozenLeft, topOffset, clipRight,topOffset + visibleHeight);
        	     
	    pCanvas.drawBitmap(buffer, 0, topOffset, paint);
        
        pCanvas.restore();
	}
	
	public final void drawBody(Canvas pCanvas, Paint pPaint, Bitmap pArrowUpBmp, Bitmap pArrowDownBmp)
	{             
		paint = pPaint;
		if(highlighted)
	        paint.setColor(selectedColor);
		else
			paint.setColor(gridBackgroundColor);
		bufferCanvas.drawRect(0, 0, bitmapWidth, bitmapHeight, paint);
		
		// isOdd changes only when highlighted; otherwise every row passes true.
		boolean isOdd = true;
		// 根据水平坐标确定显示的第一列 
		if(columnWidths.length > 1)
		    firstColumn = Math.abs(scrollX)/columnWidths[1];
		// 绘制中间列单元格
		for (int y = 1; y < rowCount; y++)
		{
			if(highlighted)
			{
				if(y % 2 == 0)
					isOdd = false;
				else
					isOdd = true;
			}
			// Draws visibleColumns columns after firstColumn, e.g. firstColumn 2 with 3 visible
			// gives columns 3, 4 and 5; indices past the last column are skipped.
			for (int j = firstColumn + 1; j < firstColumn + visibleColumns + 1; j++)
			{					
				if(j < columnCount)
					cells[y][j].draw(bufferCanvas, scrollX, scrollY, topOffset, this.frozenHeader,paint, false, pArrowUpBmp, pArrowDownBmp, highlighted, isOdd);
			}
		}
        
		// 绘制第一列
		for (int y = 1; y < rowCount; y++)
		{
			if(highlighted)
			{
				if(y % 2 == 0)
					isOdd = false;
				else
					isOdd = true;
			}
			// Column 0 is drawn after the scrolled columns with no horizontal offset, so it stays
			// fixed sideways and covers what they painted at its position.
			cells[y][0].draw(bufferCanvas, 0, scrollY, topOffset,this.frozenHeader, paint, false, pArrowUpBmp, pArrowDownBmp, highlighted, isOdd);
		}	
		
		for (int j = 1; j < columnCount; j++)
		{
			// Header row is drawn last with no vertical offset and header height 0, covering body
			// rows scrolled beneath it; cell 0,0 follows without any offset.
			cells[0][j].draw(bufferCanvas, scrollX, 0, 0,this.frozenHeader, paint, true, pArrowUpBmp, pArrowDownBmp, highlighted, false);
		}
		// 绘制第一列第一行
		cells[0][0].draw(bufferCanvas, 0, 0, 0,this.frozenHeader, paint, true, pArrowUpBmp, pArrowDownBmp, highlighted, false);	
	
		if(this.frozenHeader)
		{  
		    pCanvas.save();
		    
            // Clears the target canvas before the buffer is copied into the regions below.
            pPaint.setColor(gridBackgroundColor);
		    pCanvas.drawRect(0, 0, bitmapWidth, bitmapHeight, pPaint);		    
		    
		    pCanvas.drawBitmap(buffer, 0, topOffset, paint);
    		  
            // clipRect intersects with the current clip. Each clip in this block therefore starts
            // from a restored state so that it replaces the previous region.
            pCanvas.clipRect(0, topOffset, frozenLeft, topOffset + visibleHeight);
            pCanvas.restore();
            pCanvas.save();
		    
            // Frozen-column strip below the top band, with the buffer placed at y = scrollY.
            pCanvas.clipRect(0, visibleHeight + topOffset, frozenLeft, topOffset + clipBottom);
		    
            pCanvas.drawBitmap(buffer, 0, scrollY, paint);
    		  
            pCanvas.restore();
            pCanvas.save();
            pCanvas.clipRect(frozenLeft, visibleHeight + topOffset, clipRight, topOffset + clipBottom);
		    
            pCanvas.drawBitmap(buffer, 0, scrollY, paint);
    		  
            pCanvas.restore();
            pCanvas.save();
            // Top band right of frozenLeft, copied at topOffset without vertical scrolling.
            pCanvas.clipRect(frozenLeft, topOffset, clipRight,topOffset + visibleHeight);
        	     
	        pCanvas.drawBitmap(buffer, 0, topOffset, paint);
    		  
	        pCanvas.restore();
		}
		else
		{ 
		    pCanvas.save();
		    	
		    pCanvas.drawBitmap(buffer, 0, scrollY, paint);
		    
		    pCanvas.clipRect(0, topOffset, clipRight,topOffset + clipBottom);
		    pCanvas.restore();
		}
	}
	
	public final int getScrollX()
	{
		return scrollX;		
	}
	
	public final int getScrollY()
	{
		return scrollY;		
	}
	
	public final void resetScrollY()
	{
		this.scrollY = 0;
	}
	
	// 释放资源
	public final void release()
	{
		// Each cell is released, stopping its blink timer, before its slot is cleared; every slot
		// must hold a Cell, which layoutCells provides.
		paint = null;
		buffer = null;
		cellRect = null;
		if (cells != null)
		{
			for (int y = 0, len1 = cells.length; y < len1; y++)
			{
				if (cells[y] != null)
				{
					for (int i = 0, len2 = cells[y].length; i < len2; i++)
					{
						cells[y][i].release();
						cells[y][i] = null;
					}
				}
			}
		}
	}
}
