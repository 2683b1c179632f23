/*
 * Shows JQuoteNewsTitle's newsItems maps as rows, taking the "time" and "content" keys. When
 * dataList has more than one entry, it colors each title by its checkStates flag, which
 * NewsSelectListener sets on click. Views are reused through a NewsTitleHolder kept in the tag.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.zjqh.R;

import java.util.HashMap;

final class NewsTitleAdapter extends BaseAdapter {

	public NewsTitleAdapter(JQuoteNewsTitle title, Context context) {
		this.title = title;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return this.title.newsItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return 0;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view,
			ViewGroup parent) {
		NewsTitleHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.itme_newstitle, null);

			holder = new NewsTitleHolder(this);
			holder.timeView = ((TextView) view
					.findViewById(R.id.tvtitletime));
			holder.contentView = ((TextView) view
					.findViewById(R.id.tvtitlecontent));
			view.setTag(holder);
		} else {
			holder = (NewsTitleHolder) view.getTag();
		}
		holder.timeView.setText((CharSequence) ((HashMap) this.title.newsItems
				.get(position)).get("time"));
		holder.contentView.setText((CharSequence) ((HashMap) this.title.newsItems
				.get(position)).get("content"));
		// Any exception here, for example checkStates being shorter than newsItems, is swallowed
		// and the row keeps its current color.
		try {
			// This coloring applies only with several data lists; otherwise the text keeps the
			// layout's color, or a reused view's earlier color.
			if (this.title.dataList.size() > 1) {
				boolean flag = ((Boolean) this.title.checkStates
						.get(position)).booleanValue();
				if (flag)
					holder.contentView.setTextColor(-8355712);
				else {
					holder.contentView.setTextColor(-7);
				}
			}
		} catch (Exception e) {
		}
		return view;
	}

	private LayoutInflater inflater;

	final JQuoteNewsTitle title;

}
