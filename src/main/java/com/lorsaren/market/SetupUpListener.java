/*
 * Stores the clicked up button, whose id is the item's id, in the setup screen, then calls moveUp;
 * clickedView must be set before that call.
 */
package com.lorsaren.market;

import android.view.View;

final class SetupUpListener implements View.OnClickListener
{

    SetupUpListener(SetupAdapter setupadapter)
    {
        adapter = setupadapter;
    }

    public final void onClick(View view)
    {
        adapter.setup.clickedView = view;
        JQuoteSelTaxiSetup.moveUp(adapter.setup);
    }

    final SetupAdapter adapter;
}
