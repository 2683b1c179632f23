/*
 * Pairs a typeface with a text size; applyTo pushes both into a Paint, records the metric height,
 * and keeps that Paint as the static sharedPaint that textWidth measures with, so applyTo must run
 * before textWidth gets non-empty text.
 */
package com.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle
{
	private Typeface typeface = Typeface.DEFAULT;
	private int textSize;
	private int textHeight;
	public static Paint sharedPaint = null;

	public TextStyle(Typeface iFace, int iTextSize)
	{
		// The test reads the field, which starts as Typeface.DEFAULT, so iFace is always assigned,
		// null included.
		if (typeface != null)
		{
			typeface = iFace;
		}
		textSize = iTextSize;
	}

	/**
	 * Widths are summed as floats and only the total is truncated to an int. Example: 3 glyphs of
	 * 7.6 add up to 22.
	 */
	public static int textWidth(String aTextLine)
	{
		if (!(aTextLine != null && !aTextLine.equals("")))
		{
			return 0;
		}
		float i = 0;
		int iChars = aTextLine.length();
		float aChar_Widths[] = new float[iChars];
		sharedPaint.getTextWidths(aTextLine, 0, iChars, aChar_Widths);
		for (int j = 0; j < iChars; j++)
		{
			i += aChar_Widths[j];
		}
		return (int) i;
	}

	public static void applyTo(TextStyle aFont, Paint aPaint)
	{
		aPaint.setTypeface(aFont.typeface);
		aPaint.setTextSize(aFont.textSize);
		Paint.FontMetrics afontmetrics = aPaint.getFontMetrics();
		// textHeight stays 0 until applyTo runs for this style.
		aFont.textHeight = (int) (afontmetrics.bottom - afontmetrics.top);
		sharedPaint = aPaint;
	}

	public final int getTextSize()
	{
		return textSize;
	}

	public final int getTextHeight()
	{
		return textHeight;
	}

	private static TextStyle defaultInstance = new TextStyle(null, 16);
}
