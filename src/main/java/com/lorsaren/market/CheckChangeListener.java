/*
 * Mirrors a setup row's checkbox into the shared JQuoteSelTaxiSetup arrays. SetupAdapter sets each
 * checkbox's view id to its item id, so that id indexes both arrays here.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

final class CheckChangeListener implements View.OnClickListener
{

    CheckChangeListener(SetupAdapter setupadapter)
    {
        adapter = setupadapter;
    }

    public final void onClick(View view)
    {
        boolean flag = false;
        int i = view.getId();
        if(((CheckBox)view).isChecked())
            flag = true;
        adapter.setup.selectedFlags[i] = flag;
        JQuoteSelTaxiSetup setupH= adapter.setup;
        if(flag)
        	setupH.itemStates[i][1] = 1;
        else
        	setupH.itemStates[i][1] = 0;
    }

    final SetupAdapter adapter;
}
