/*
 * Binds JQuoteMC's message list to rows. Each row shows its one-based number with the formatted
 * time, then the title, shortened to fit and colored by whether the item's id is in pendingIds.
 * Inflated rows are reused through an InfoHolder kept in the view tag.
 */
package com.lorsaren.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.zjqh.R;
import com.b.c.model.LabelSet;
import com.util.FormatUtils;

/**
 * 资讯适配器
 */
final class InfoAdapter extends BaseAdapter {
	private InfoAdapter(JQuoteMC mc) {
		this.mc = mc;
	}

	/**
	 * The byte argument is ignored; it only reaches the private constructor.
	 */
	InfoAdapter(JQuoteMC mc, byte flag) {
		this(mc);
	}

	@Override
	public final int getCount() {
		return this.mc.messageData.messageList.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// 条目视图复用加载
		InfoHolder holder = null;
		if (view == null) {
			view = this.mc.getLayoutInflater().inflate(R.layout.item_info,
					null);

			holder = new InfoHolder(this);
			holder.timeView = (TextView) view.findViewById(R.id.tvinfotime);
			holder.contentView = (TextView) view.findViewById(R.id.tvinfotitlecontent);
			view.setTag(holder);
		} else {
			holder = (InfoHolder) view.getTag();
		}
		// Odd positions get the alternate background, so rows stripe. Both branches set a
		// background because a reused view keeps its old one.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.drawable.listview_mc2_bg);
		}else{
			view.setBackgroundResource(R.drawable.infolistview_bg);
		}
		// In each LabelSet, name holds the numeric id, path the time given to formatDateGmt, and
		// title the text. parseInt throws if name is not a number.
		if (this.mc.messageData.messageList.size() > 0
				&& mc.messageData.messageList.get(position) != null) {
			// 获取资讯条目相关数据
			int id = Integer.parseInt(((LabelSet) mc.messageData.messageList
					.get(position)).name);
			String time = FormatUtils
					.formatDateGmt(((LabelSet) mc.messageData.messageList
							.get(position)).path);
			String content = ((LabelSet) mc.messageData.messageList.get(position)).title;

			holder.timeView.setText(new StringBuilder(String.valueOf(position + 1))
					.append("、").append(time).toString());
			// 内容过长则后补...
			if (content.length() >= 26){
				// Titles of 26 or more chars become the first 23 plus three dots, 26 chars in all;
				// a 30-char title shows 23 chars and "...".
				content = new StringBuilder(String.valueOf(content.substring(
						0, 23))).append("...").toString();
			}
			holder.contentView.setText(content);
			// 根据编号是否在集合中来设置文字颜色
			if (mc.messageData.pendingIds.contains(id)) {
				// Pending ids get one shared color on both lines; other items get separate colors
				// for content and time.
				holder.contentView.setTextColor(-5000269);
				holder.timeView.setTextColor(-5000269);
			} else {
				holder.contentView.setTextColor(-13224394);
				holder.timeView.setTextColor(-11711155);
			}
		}
		return view;
	}

	final JQuoteMC mc;

}
