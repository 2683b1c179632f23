/*
 * Mutable float x/y pair, hit-tested by RectData.contains.
 */
package com.util;

public final class PointData
{
	public PointData(float f, float f1)
	{
		x = 0.0F;
		y = 0.0F;
		x = f;
		y = f1;
	}

	public float x, y;
}
