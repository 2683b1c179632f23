/*
 * Handles a tap on a row of the owner's place list by opening JQuoteRegeistCompany with the row's
 * trimmed "title" value as the "place" extra, expecting a result under request code 5.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class RegeistItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteRegeist owner;

	RegeistItemClickListener(JQuoteRegeist quoteregeist) {
		this.owner = quoteregeist;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int p, long id) {
		Intent intent = new Intent(this.owner, JQuoteRegeistCompany.class);
		Bundle bundle = new Bundle();
		bundle.putString("place", ((HashMap<?, ?>) this.owner.placeItems.get(p)).get("title").toString().trim());
		intent.putExtras(bundle);
		this.owner.startActivityForResult(intent, 5);
	}
}
