/*
 * Mutable float rectangle whose corners may come in either order; width, height and contains work
 * on the min and max of each pair, while normalize reorders the fields in place so later code can
 * read left and top as the smaller values.
 */
package com.util;

public final class RectData
{
	public RectData(float f, float f1, float f2, float f3)
	{
		left = 0.0F;
		top = 0.0F;
		right = 0.0F;
		bottom = 0.0F;
		left = f;
		top = f1;
		right = f2;
		bottom = f3;
	}

	public RectData(RectData rectdata)
	{
		left = 0.0F;
		top = 0.0F;
		right = 0.0F;
		bottom = 0.0F;
		left = rectdata.left;
		top = rectdata.top;
		right = rectdata.right;
		bottom = rectdata.bottom;
	}

	public final float width()
	{
		return Math.abs(right - left);
	}

	public final float height()
	{
		return Math.abs(bottom - top);
	}

	public final void set(float f, float f1, float f2, float f3)
	{
		left = f;
		top = f1;
		right = f2;
		bottom = f3;
	}

	/**
	 * Bounds are inclusive: with left 10 and right 0, a point at x = 10 still counts as inside.
	 */
	public final boolean contains(PointData pointdata)
	{
		float f = Math.min(left, right);
		float f1 = Math.max(left, right);
		if (pointdata.x < f || pointdata.x > f1)
		{ return false; }
		float f2 = Math.min(top, bottom);
		float f3 = Math.max(top, bottom);
		if (pointdata.y < f2 || pointdata.y > f3)
		{ return false; }
		else
		{ return true; }
	}

	public final void normalize()
	{
		if (right < left)
		{
			float f = left;
			left = right;
			right = f;
		}
		if (bottom < top)
		{
			float f1 = top;
			top = bottom;
			bottom = f1;
		}
	}

	public float left, top, right, bottom;
}
