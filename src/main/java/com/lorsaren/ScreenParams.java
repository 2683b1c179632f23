/*
 * Process-wide static layout values. Padding and cell size start with fixed defaults, while screen
 * size, content height and cell counts are filled by ActivityInterface.applyScreenMetrics.
 */
package com.lorsaren;

import com.util.TextStyle;

public final class ScreenParams {

	public static int screenWidth;
	public static int screenHeight;
	public static int contentHeight;
	public static int topOffset;
	public static int extraOffset = 0;
	public static int navBarHeight;
	public static int bottomOffset;
	public static int portraitCellCount = 0;
	public static int landscapeCellCount = 0;
	public static int pageCount = 0;
	public static int paddingTop = 85;
	public static int paddingBottom = 45;
	public static int cellSize = 20;
	public static int spacing = 20;
	public static int contentOffset;
	/**
	 * Stays 1.0 until applyScreenMetrics copies in the display density.
	 */
	public static float density = 1.0f;

	/**
	 * This returns TextStyle.textWidth of the text.
	 */
	public static int textWidth(String text) {
		return TextStyle.textWidth(text);
	}

}
