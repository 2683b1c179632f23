/*
 * Handles a tap on a block-type entry. It stores the entry's view type as the selected block type
 * and sends it to the quote view, builds the block list on first use, then selects and binds the
 * matching block in the list view.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.util.MobileTradeConfig;

final class ModeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final JMarketView marketView;

  ModeItemClickListener(JMarketView marketView)
  {
    this.marketView = marketView;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.marketView.selectedBlockType = parent.getAdapter().getItemViewType(position);
    // The quote view takes the view type shifted by 4, so type 2 becomes menu item 6.
    this.marketView.quoteView.handleMenuItem(parent.getAdapter().getItemViewType(position) + 4);
    // The block adapter is built lazily, and the reset below dereferences it, so setupBlockList
    // must assign it. If there is no code list, the saved focus names are used.
    if (this.marketView.blockAdapter == null)
    {
      if (this.marketView.codeList == null)
        this.marketView.codeList = MobileTradeConfig.getTradeClient().saveBlockStore.focusNames;
      this.marketView.setupBlockList(this.marketView.codeList);
    }
    this.marketView.blockAdapter.resetSelection();
    int i = -1;
    try
    {
      // The loop has no break, so the last match wins: blockIndexes {3, 5, 3} with type 3 gives 2.
      // If nothing matches, i stays -1.
      for (int j = 0; j < this.marketView.blockIndexes.length; ++j)
        if (this.marketView.selectedBlockType == this.marketView.blockIndexes[j])
          i = j;
      if (i == -1)
        this.marketView.blockAdapter.resetSelection();
      else
        this.marketView.blockAdapter.select(i);
      this.marketView.blockListView.bindAdapter(this.marketView.blockAdapter);
      this.marketView.blockListView.setSelection(i);
      this.marketView.blockAdapter.select(i);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
