/*
 * Backs a suggestion dropdown. The constructor keeps the given list as both the shown list and the
 * full list, then starts InitTask to build the parallel name, initials and pinyin lists off the
 * main thread. SearchFilter2, from getFilter, sets keyword and replaces items with ranked matches.
 * getView then draws each NamedItem's name with the keyword shown in orange. Filtering reads the
 * lists InitTask fills, and isLoaded reports when that task has finished.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.util.FormatUtils;
import com.util.NamedItem;
import com.util.PinyinUtil;
import com.lorsaren.zjqh.R;

import java.util.List;

/**
 * 供联想词下拉框使用的自定义adapter
 */
public final class CatalogSearchAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	public CatalogSearchAdapter(Context context, List list) {
		this.inflater = LayoutInflater.from(context);
		if (this.items != null) {
			this.items.clear();
		}
		// items and allItems start as the same list. SearchFilter2 later replaces only items, so
		// allItems keeps the full set whose indexes line up with catalogNames and initials.
		this.items = list;
		allItems = this.items;
		new InitTask(this).execute();
	}
	List catalogNames;
	List initials;
	List codes;
	List items;
	List allItems;
	boolean loaded = false;
	/**
	 * Starts empty, so rows show unhighlighted names until a filter has run.
	 */
	String keyword = "";
	// 0: names come from CatalogItem.getNickName(), 1: names come from NamedItem.name
	int searchMode = 1;

	public boolean isLoaded() {
		return loaded;
	}

	public int getCount() {
		return items.size();
	}

	public Filter getFilter() {
		return new SearchFilter2(this);
	}

	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view reads
	 * it back instead of calling findViewById again.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder(this);
			view = inflater.inflate(R.layout.layout_search_list_item, null);
			holder.catalogView = (TextView) view
					.findViewById(R.id.tv_catalog);
			holder.nickView = (TextView) view
					.findViewById(R.id.tv_nick);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final NamedItem item = (NamedItem) items.get(position);
		final String catalogName = FormatUtils.stripHashPrefix(item.name);
		// catalogView is always hidden, so only nickView carries text.
		holder.catalogView.setVisibility(View.GONE);
		String str;
		// The HTML replace gives a first highlight of every literal occurrence, and the span
		// branches below overwrite it with one range. With an empty keyword the inserted font tags
		// are empty, so the name shows unstyled.
		str = catalogName.replace(keyword, "<font color='#ff8c00'>"
					+ keyword + "</font>");
		holder.nickView.setText(Html.fromHtml(str));
		
		if (!keyword.equals("")) {
			if (catalogName.contains(keyword)) {
				// Only the first occurrence in the name is coloured.
				int pos = catalogName.indexOf(keyword);
				if (pos != -1) {
					final SpannableStringBuilder style = new SpannableStringBuilder(catalogName);
					style.setSpan(new ForegroundColorSpan(0xffff8c00), pos, pos
							+ keyword.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.nickView.setText(style);
				}
			} else if (item.symbol.toLowerCase().contains(
					keyword.toLowerCase())) {
				// The position is found in the lowercased symbol but applied to the name, so the
				// bound check keeps the span inside the name. For example, a match at symbol index
				// 3 with a two-letter keyword on a four-letter name gives end 5 > 4, so no span is
				// set.
				int pos = item.symbol.toLowerCase().indexOf(keyword);
				if (pos != -1 && pos + keyword.length() <= catalogName.length()) {
					final SpannableStringBuilder style = new SpannableStringBuilder(
							catalogName);
					style.setSpan(new ForegroundColorSpan(0xffff8c00),
							pos, pos +keyword.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.nickView.setText(style);
				}
			} else if (PinyinUtil.matchPinyin(PinyinUtil
					.toInitials(keyword).toCharArray(), 0, 0, PinyinUtil
					.toPinyin(catalogName))) {
				// highlight the name up to the end of the pinyin match
				final SpannableStringBuilder style = new SpannableStringBuilder(
						catalogName);
				// The range runs from 0 to the static PinyinUtil.matchEnd left by matchPinyin,
				// inclusive. matchEnd is then set back to -1 because it is shared state.
				style.setSpan(new ForegroundColorSpan(
						0xffff8c00), 0, PinyinUtil.matchEnd + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.nickView.setText(style);
				PinyinUtil.matchEnd = -1;
			}
		}
		return view;
	}
}
