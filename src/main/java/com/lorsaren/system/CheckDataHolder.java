/*
 * List adapter for the log viewer's file list: rows come from LogFiles.getSelectedLogNames, and
 * each row's checked state lives in the owner activity's itemList, index for index.
 */
package com.lorsaren.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.connection.LogFiles;
import com.lorsaren.zjqh.R;

public final class CheckDataHolder extends BaseAdapter {

    final CheckActivity owner;

    public CheckDataHolder(CheckActivity owner) {
        super();
        this.owner = owner;
        // Appends one false flag per selected name; callers such as ListItemClickListener empty
        // itemList first so that flag indexes line up with row positions.
        for (int i = 0; i < LogFiles.getSelectedLogNames().size(); i++) {
            this.owner.itemList.add(i, Boolean.valueOf(false));
        }
    }

    public final int getCount() {
        return LogFiles.getSelectedLogNames().size();
    }

    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = owner.getLayoutInflater();
        // convertView is not reused, so every call inflates a new row.
        View v = inflater.inflate(R.layout.listitem, null);
        TextView textView = (TextView) v.findViewById(R.id.wishname);
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
        // The box is checked before its listener is attached, so restoring the saved state does
        // not write back into itemList.
        boolean defaultChecked = ((Boolean) owner.itemList.get(position)).booleanValue();
        if (defaultChecked) {
            checkBox.setChecked(true);
        }
        if (LogFiles.getSelectedLogNames() != null) {
            textView.setText((CharSequence) LogFiles.getSelectedLogNames().get(position));
            checkBox.setOnCheckedChangeListener(new CheckBoxChangeListener(this, position));
        }
        return v;
    }
}
