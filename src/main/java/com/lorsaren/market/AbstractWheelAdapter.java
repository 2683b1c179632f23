/*
 * Supplies the wheel's row views as centred, single-line TextViews. Each row's text comes from the
 * subclass through getItemText, and empty rows get the same styling, so every row has the same
 * height. Observers are kept in a list that is created on the first registration.
 */
package com.lorsaren.market;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 轮盘的文字Adapter：每一项是一个居中的TextView，文字由子类的getItemText提供
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	private final Context context;
	private List<DataSetObserver> observers;

	protected AbstractWheelAdapter(Context context) {
		this.context = context;
	}

	public abstract CharSequence getItemText(int index);

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		// A cached TextView is reused as it is; only a null or non-TextView cached view leads to a
		// newly styled view.
		TextView view = textView(cachedView);
		CharSequence text = getItemText(index);
		// A null item text shows as an empty row.
		view.setText(text == null ? "" : text);
		return view;
	}

	/**
	 * Empty rows get the same text view, so they are as high as the item rows.
	 */
	@Override
	public View getEmptyView(View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText("");
		return view;
	}

	private TextView textView(View cachedView) {
		if (cachedView instanceof TextView) {
			return (TextView) cachedView;
		}
		TextView view = new TextView(context);
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		// Converts 8 dp to pixels for the device, for example 16 px at density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	@Override
	public void registerObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterObserver(DataSetObserver observer) {
		// Unregistering before any registration finds no list and does nothing.
		if (observers != null) {
			observers.remove(observer);
		}
	}
}
