/*
 * Lists items with a section letter above a row where the letter changes. In mode 0 items are
 * catalog entries shown as prefix·name, with the letter from the code's pinyin. In mode 1 the name
 * is shown and the letter comes from the name's pinyin. Rows are recycled through RowViewHolder.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.util.CatalogItem;
import com.util.FormatUtils;
import com.util.NamedItem;
import com.util.PinyinUtil;
import com.lorsaren.zjqh.R;

import java.util.List;

public final class GroupedAdapter extends BaseAdapter {
	
	private Context context;
	private int mode;
	private List items;
	
	public GroupedAdapter(Context context, List list, int mode) {
		this.context = context;
		items = list;
		this.mode = mode;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View  view, ViewGroup viewgroup) {
		RowViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_search_list_item, null);
			holder = new RowViewHolder();
			view.setTag(holder);
			holder.titleView = (TextView)view.findViewById(R.id.tv_catalog);
			holder.nickView = (TextView)view.findViewById(R.id.tv_nick);
		} else {
			holder = (RowViewHolder)view.getTag();
		}
		String s2 = ((NamedItem)items.get(position)).name;
		String s3 = "";
		if (mode == 0) {
			s2 = (new StringBuilder(String.valueOf(((CatalogItem)items.get(position)).getPrefix()))).append("·").append(s2).toString();
			// substring(0, 1) needs a non-empty pinyin result, otherwise it throws.
			s3 = PinyinUtil.toPinyin(((NamedItem)items.get(position)).code).substring(0, 1);
		} else if (mode == 1) {
			s3 = PinyinUtil.toPinyin(s2).substring(0, 1);
		}
		holder.nickView.setText(FormatUtils.stripHashPrefix(s2));
		String s4 = "";
		// a header letter is shown where it differs from the previous row
		if (position == 0) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(s3);
		} else {
			// Each row is compared only with the previous row, so each letter gets one header only
			// if rows sharing a letter are adjacent; for example, if rows 4 and 5 both map to "a",
			// row 5 hides its header.
			if (mode == 0) {
				s4 = ((CatalogItem)items.get(position - 1)).code;
			} else if (mode == 1) {
				s4 = ((NamedItem)items.get(position - 1)).name;
			}
			s4 = PinyinUtil.toPinyin(s4).substring(0, 1);
			if (!s3.equals(s4)) {
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(s3);
			} else {
				// GONE has to be set explicitly because a recycled row may still show a header
				// from its earlier position.
				holder.titleView.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
