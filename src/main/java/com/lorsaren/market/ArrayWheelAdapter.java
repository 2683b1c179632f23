/*
 * Exposes a fixed object array to a wheel widget, with one wheel item for each array element.
 */
package com.lorsaren.market;

import android.content.Context;

public final class ArrayWheelAdapter extends AbstractWheelAdapter {
	private Object[] items;

	public ArrayWheelAdapter(Context context, Object[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public final CharSequence getItemText(int index) {
		// Indexes outside 0..length-1 give null. CharSequence elements pass through as they are,
		// and other elements go through toString().
		return index >= 0 && index < this.items.length ? (this.items[index] instanceof CharSequence ? (CharSequence)this.items[index] : this.items[index].toString()) : null;

	}

	@Override
	public final int getItemCount() {
		return this.items.length;
	}
}
