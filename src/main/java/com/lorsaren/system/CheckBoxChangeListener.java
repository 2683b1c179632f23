/*
 * Keeps the log viewer's itemList in step with one row's check box. Each row gets its own listener
 * holding its position, and a toggle writes true or false into itemList at that index, which
 * DeleteClickListener later passes to LogFiles.deleteLogs.
 */
package com.lorsaren.system;

import android.util.Log;
import android.widget.CompoundButton;

final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final int position;
    private final CheckDataHolder owner;

    CheckBoxChangeListener(CheckDataHolder owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            owner.owner.itemList.set(position, Boolean.valueOf(true));
            Log.e("getview", position+"");
        } else {
            owner.owner.itemList.set(position, Boolean.valueOf(false));
        }
    }
}
