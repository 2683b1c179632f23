/*
 * Feeds the QueryTranTable result list. Each row of owner.rows is a Map whose content01 to
 * content09 values fill nine TextViews in an inflated row layout. Row views are recycled with a
 * holder kept in the view tag, so the id lookups happen only once per inflated view.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.zjqh.R;

import java.util.Map;

final class QueryTranRowAdapter extends BaseAdapter {
    public QueryTranRowAdapter(QueryTranTable table,
                               Context context) {
        super();
        owner = table;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count reads owner.rows live, so an empty list shows no rows.
        return owner.rows.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for every position; getView reads owner.rows itself.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position,
                              View convertView,
                              ViewGroup parent) {
        QueryTranRowHolder rowHolder = null;
        // A null convertView means there is no recycled row to reuse. The layout is inflated, and
        // its nine TextViews are looked up once and cached in a new holder.
        if (convertView == null) {
            rowHolder = new QueryTranRowHolder(owner);
            convertView = inflater.inflate(
                    R.layout.layout_tradetranrow
                    , null);
            rowHolder.name01 =
                ((TextView) (convertView.findViewById(R.id.tv_name01)));
            rowHolder.name02 =
                ((TextView) (convertView.findViewById(R.id.tv_name02)));
            rowHolder.name03 =
                ((TextView) (convertView.findViewById(R.id.tv_name03)));
            rowHolder.name04 =
                ((TextView) (convertView.findViewById(R.id.tv_name04)));
            rowHolder.name05 =
                ((TextView) (convertView.findViewById(R.id.tv_name05)));
            rowHolder.name06 =
                ((TextView) (convertView.findViewById(R.id.tv_name06)));
            rowHolder.name07 =
                ((TextView) (convertView.findViewById(R.id.tv_name07)));
            rowHolder.name08 =
                ((TextView) (convertView.findViewById(R.id.tv_name08)));
            rowHolder.name09 =
                ((TextView) (convertView.findViewById(R.id.tv_name09)));
            // Storing the holder as the tag lets the else branch reuse it when the list recycles
            // this view.
            convertView.setTag(rowHolder);
        }else{
            // A recycled view must have been created by this adapter, or the cast of its tag
            // fails.
            rowHolder = (QueryTranRowHolder)convertView.getTag();
        }
        // Each row must be a Map and each content value a String, otherwise the casts throw
        // ClassCastException.
        rowHolder.name01.setText((String) (((Map) (owner.rows.get(position)))
                .get("content01")));
        rowHolder.name02.setText((String) (((Map) (owner.rows.get(position)))
                .get("content02")));
        rowHolder.name03.setText((String) (((Map) (owner.rows.get(position)))
                .get("content03")));
        rowHolder.name04.setText((String) (((Map) (owner.rows.get(position)))
                .get("content04")));
        rowHolder.name05.setText((String) (((Map) (owner.rows.get(position)))
                .get("content05")));
        rowHolder.name06.setText((String) (((Map) (owner.rows.get(position)))
                .get("content06")));
        rowHolder.name07.setText((String) (((Map) (owner.rows.get(position)))
                .get("content07")));
        rowHolder.name08.setText((String) (((Map) (owner.rows.get(position)))
                .get("content08")));
        rowHolder.name09.setText((String) (((Map) (owner.rows.get(position)))
                .get("content09")));
        return convertView;
    }

    private LayoutInflater inflater;
    final QueryTranTable owner;
}
