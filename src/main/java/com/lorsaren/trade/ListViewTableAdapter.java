/*
 * Supplies the cells of the ListViewTable popup menu. Each entry of ListViewTable.menuTitles gets
 * one cell, built as a vertical stack of the matching menuIcons drawable above the title text.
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

public final class ListViewTableAdapter extends BaseAdapter {
    public ListViewTableAdapter(ListViewTable table, Context context) {
        super();
        owner = table;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // menuIcons is indexed by the same positions, so it needs at least as many entries as
        // menuTitles.
        return ListViewTable.menuTitles().length;
    }

    @Override
    public final Object getItem(int position) {
        return ListViewTable.menuTitles()[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a fresh layout; convertView is not reused.
        LinearLayout layout = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL. Below, -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER,
        // so the icon and label sit centred in one column.
        layout.setOrientation(1);
        ImageView icon = new ImageView(context);
        Resources resources = context.getResources();
        icon.setBackgroundDrawable(resources.getDrawable(ListViewTable.menuIcons()[position]));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        iconParams.gravity = 17;
        layout.addView(icon, iconParams);
        TextView label = new TextView(context);
        label.setText(ListViewTable.menuTitles()[position]);
        // The text colour is a colour state list resource, resolved through the owner's resources
        // rather than the adapter context.
        label.setTextColor(this.owner.getResources().getColorStateList(R.drawable.textviewstyle));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.gravity = 17;
        layout.addView(label, labelParams);
        return layout;
    }

    private Context context;
    final ListViewTable owner;
}
