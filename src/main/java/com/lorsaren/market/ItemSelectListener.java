/*
 * Opens one message from the list. It records the position, switches the owner into content mode
 * and blanks the title, time and body. It then asks messageData for that item's detail and posts
 * 86 when requestDetail returns true.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.ActivityDispatcher;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
	final JQuoteMC owner;
	
	ItemSelectListener(JQuoteMC jquoteMC) {
		this.owner = jquoteMC;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		this.owner.loadState = position;
		this.owner.showingContent = true;
		this.owner.refreshView();
		this.owner.contentTitleView.setText("");
		this.owner.contentTimeView.setText("");
		this.owner.contentView.setText("");
		if (this.owner.messageData.requestDetail(position)) {
			ActivityDispatcher.sendMessage(86);
		}
	}
}
