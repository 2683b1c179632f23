/*
 * Shows searchable catalog entries as prefix·name rows and highlights the part that matches the
 * query. The constructor keeps the full list in allItems and starts LoadTask to build the search
 * keys. SearchFilter later replaces items with ranked matches and stores the lowercased query in
 * filterText, which getView uses to choose the highlight. isLoaded reports whether the keys are
 * built.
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

import com.util.CatalogItem;
import com.util.PinyinUtil;
import com.lorsaren.zjqh.R;

import java.util.List;

public final class SearchAdapter extends BaseAdapter implements Filterable {
	
	/**
	 * The rows now shown; this starts as the full list and is replaced by each filter result.
	 */
	List items;
	/**
	 * The full list the filter always searches, whatever earlier results were.
	 */
	List allItems;
	/**
	 * titles, nicks and codes run parallel to allItems and are filled by LoadTask with each item's
	 * symbol, pinyin and initials.
	 */
	List titles;
	List nicks;
	List codes;
	boolean loaded = false;
	private LayoutInflater inflater;
	/**
	 * The lowercased query, set by SearchFilter; while it is empty, getView applies no highlight.
	 */
	String filterText = "";
	
	public SearchAdapter(Context context, List list) {
		inflater = LayoutInflater.from(context);
		if(items != null)
			items.clear();
		items = list;
		allItems = items;
		// The keys are built asynchronously and loaded stays false until LoadTask finishes.
		new LoadTask(this).execute(new Void[0]);
	}

	public final boolean isLoaded() {
		return loaded;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Filter getFilter() {
		return new SearchFilter(this);
	}

	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		SearchViewHolder viewholder;
		if(view == null) {
			viewholder = new SearchViewHolder(this); 
			view = inflater.inflate(R.layout.layout_search_list_item, null);
			viewholder.titleView = (TextView)view.findViewById(R.id.tv_catalog);
			viewholder.nickView = (TextView)view.findViewById(R.id.tv_nick);
			view.setTag(viewholder);
		} else {
			viewholder = (SearchViewHolder)view.getTag();
		}
		CatalogItem catalogItem = (CatalogItem)items.get(position);
		String s2 = (new StringBuilder(String.valueOf(catalogItem.getPrefix()))).append("·").append(catalogItem.name).toString();
		// Every occurrence of the query is wrapped in an orange font tag. With an empty
		// filterText, replace inserts empty tags between the characters, so the text shows
		// unhighlighted. A branch below that sets a span replaces this text.
		viewholder.nickView.setText(Html.fromHtml((new StringBuilder(String.valueOf(s2))).
				append("").toString().replace(filterText, (new StringBuilder("<font color='#ff8c00'>")).
						append(filterText).append("</font>").toString())));
		String s3 = catalogItem.getSymbol();
		viewholder.titleView.setVisibility(View.GONE);
		if(!filterText.equals("")) {
			if(s3.contains(filterText)) {
				int codex = s3.indexOf(filterText);
				if (codex != -1) {
					boolean flag = false;
					// The match index comes from the symbol but is applied to s2. It shifts by one
					// when the match starts past the dot, widens by one when the dot falls inside
					// the match, and stays as is when the dot comes after it. For example, with
					// the dot at 2, a match at 1 of length 3 gives the span [1, 5), and a match at
					// 3 of length 2 gives [4, 6).
					if (s2.indexOf("·") > codex)
						flag = true;
					boolean flag1 = false;
					if(s2.indexOf("·") < codex + filterText.length())
						flag1 = true;
					SpannableStringBuilder ssb2;
					ssb2 = new SpannableStringBuilder(s2);
					if(flag){
						if(flag1)
							ssb2.setSpan(new ForegroundColorSpan(0xffff8c00), codex, 1 + codex + filterText.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						else
							ssb2.setSpan(new ForegroundColorSpan(0xffff8c00), codex, codex + filterText.length(), 
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					} else{
						ssb2.setSpan(new ForegroundColorSpan(0xffff8c00), codex + 1, 1 + codex + filterText.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					viewholder.nickView.setText(ssb2);
				}
			} else if(catalogItem.code.toLowerCase().contains(filterText.toLowerCase())){
				// This uses the same span rule as the symbol branch, with the index taken from the
				// lowercased code.
				int commodityCodeIndex = catalogItem.code.toLowerCase().indexOf(filterText);
				if(commodityCodeIndex != -1){
					boolean flag = false;
					if(s2.indexOf("·") > commodityCodeIndex)
						flag = true;
					boolean flag1 = false;
					if(s2.indexOf("·") < commodityCodeIndex + filterText.length())
						flag1 = true;
					SpannableStringBuilder ssb3;
				    ssb3 = new SpannableStringBuilder(s2);
					if(flag){
						if(flag1)
							ssb3.setSpan(new ForegroundColorSpan(0xffff8c00), commodityCodeIndex, 1 + commodityCodeIndex + filterText.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						else
							ssb3.setSpan(new ForegroundColorSpan(0xffff8c00), commodityCodeIndex, commodityCodeIndex + filterText.length(), 
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					} else {
						ssb3.setSpan(new ForegroundColorSpan(0xffff8c00), commodityCodeIndex + 1, 1 + commodityCodeIndex + filterText.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					viewholder.nickView.setText(ssb3);
				}
			} else if (PinyinUtil.matchInitials(PinyinUtil.toInitials(filterText).toCharArray(), 0, 0, catalogItem.initials)) {
				boolean flag = false;
				if(s2.indexOf("·") <= PinyinUtil.matchIndex)
					flag = true;
				SpannableStringBuilder ssb;
				ssb = new SpannableStringBuilder(s2);
				// The highlight runs from the start through matchIndex, plus one when the dot is
				// at or before it; for example, the dot at 2 and matchIndex 3 give [0, 5).
				if(flag)
					ssb.setSpan(new ForegroundColorSpan(0xffff8c00), 0, 1 + PinyinUtil.matchIndex + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				else
					ssb.setSpan(new ForegroundColorSpan(0xffff8c00), 0, 1 + PinyinUtil.matchIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				viewholder.nickView.setText(ssb);
				PinyinUtil.matchIndex = -1;
			}
		}
		return view;
	}
}
