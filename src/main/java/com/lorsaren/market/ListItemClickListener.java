/*
 * Opens JQuoteSendMessage for a tapped catalog row, passing its trimmed id, company and place
 * strings as extras and waiting for a result under request code 2.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.util.CatalogItem;
import com.lorsaren.system.JQuoteSendMessage;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final NewRegeistActivity activity;

    ListItemClickListener(NewRegeistActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, JQuoteSendMessage.class);
        Bundle bundle = new Bundle();
        // The position indexes activity.items directly, so that list must follow the row order; a
        // null id, company or place throws on toString().
        bundle.putString("id", ((CatalogItem) this.activity.items.get(position)).getId().toString().trim());
        bundle.putString("company", ((CatalogItem)this.activity.items.get(position)).getCompany().toString().trim());
        bundle.putString("place", ((CatalogItem)this.activity.items.get(position)).place.toString().trim());
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 2);
    }
}
