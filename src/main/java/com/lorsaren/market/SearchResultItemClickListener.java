/*
 * Does the same as ListItemClickListener for the search result list, with the same extras and
 * request code 2, so the result alone does not show which list started the activity.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.util.CatalogItem;
import com.lorsaren.system.JQuoteSendMessage;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final NewRegeistActivity activity;

    SearchResultItemClickListener(NewRegeistActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, JQuoteSendMessage.class);
        Bundle bundle = new Bundle();
        // Rows come from searchAdapter.getItem(position), so the position refers to the filtered
        // rows currently shown rather than to activity.items.
        bundle.putString("id", ((CatalogItem)this.activity.searchAdapter.getItem(position)).getId().toString().trim());
        bundle.putString("company", ((CatalogItem)this.activity.searchAdapter.getItem(position)).getCompany().toString().trim());
        bundle.putString("place", ((CatalogItem)this.activity.searchAdapter.getItem(position)).place.toString().trim());
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 2);
    }
}
