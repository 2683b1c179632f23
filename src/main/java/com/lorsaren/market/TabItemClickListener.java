/*
 * Switches the selected block when a tab is tapped and reloads the quote view for that block type.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

final class TabItemClickListener
  implements AdapterView.OnItemClickListener
{
  final JMarketView marketView;

  TabItemClickListener(JMarketView marketView)
  {
    this.marketView = marketView;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.marketView.selectedBlockType = parent.getAdapter().getItemViewType(position);
    // The selection is made before notifyDataSetChanged, so the redraw shows the new tab as
    // selected.
    this.marketView.blockAdapter.select(position);
    this.marketView.quoteView.session.pageView.reset();
    // The offset matches the mode listener: type 1 asks for menu item 5.
    this.marketView.quoteView.handleMenuItem(this.marketView.selectedBlockType + 4);
    this.marketView.blockAdapter.notifyDataSetChanged();
  }
}
