/*
 * Stores the clicked down button, whose id is the item's id, in the setup screen, then calls
 * moveDown; clickedView must be set before that call.
 */
package com.lorsaren.market;

import android.view.View;

final class SetupDownListener implements View.OnClickListener
{

    SetupDownListener(SetupAdapter setupadapter)
    {
        adapter = setupadapter;
    }

    public final void onClick(View view)
    {
        adapter.setup.clickedView = view;
        JQuoteSelTaxiSetup.moveDown(adapter.setup);
    }

    final SetupAdapter adapter;
}
