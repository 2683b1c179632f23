/*
 * Supplies the cells of the QueryTranTable popup menu. Each entry of getMenuTitles gets one cell,
 * built as a centred column of the getMenuIcons drawable above the title.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.zjqh.R;

final class QueryTranTableAdapter extends BaseAdapter {
    public QueryTranTableAdapter(QueryTranTable table, Context context) {
        super();
        owner = table;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // getMenuIcons is read at the same positions, so it must hold at least as many entries as
        // the title array.
        return QueryTranTable.getMenuTitles().length;
    }

    @Override
    public final Object getItem(int position) {
        return QueryTranTable.getMenuTitles()[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        // Each call builds a new cell and ignores convertView.
        LinearLayout layout = new LinearLayout(context);
        // Orientation 1 is vertical. Below, -2 means WRAP_CONTENT and gravity 17 centres both
        // children horizontally and vertically.
        layout.setOrientation(1);
        ImageView icon = new ImageView(context);
        Resources resources = context.getResources();
        icon.setBackgroundDrawable(resources.getDrawable(QueryTranTable.getMenuIcons()[position]));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        iconParams.gravity = 17;
        layout.addView(icon, iconParams);
        TextView label = new TextView(context);
        label.setText(QueryTranTable.getMenuTitles()[position]);
        // The label colour is a colour state list resource fetched from the owner's resources,
        // while the icon uses the adapter context.
        label.setTextColor(owner.getResources().getColorStateList(R.drawable.textviewstyle));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.gravity = 17;
        layout.addView(label, labelParams);
        return layout;
    }

    private Context context;
    final QueryTranTable owner;
}
