/*
 * Holds a setup row's checkbox and its up and down buttons in the view tag so that SetupAdapter
 * can rebind reused rows.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

final class SetupHolder
{

    SetupHolder(SetupAdapter setupadapter)
    {
        super();
        adapter = setupadapter;
    }

    CheckBox checkBox;
    Button upButton;
    Button downButton;
    final SetupAdapter adapter;

}
