package com.lorsaren.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.util.MobileTradeConfig;

/**
 * Opens the quote page for the tapped mode and marks its matching entry in the type list, building
 * the type adapter on first use.
 */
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
    this.marketView.currentType = ((Adapter)parent.getAdapter()).getItemViewType(position);
    this.marketView.controller.showPage(((Adapter)parent.getAdapter()).getItemViewType(position) + 4);
    if (this.marketView.typeAdapter == null)
    {
      if (this.marketView.typeSource == null)
        this.marketView.typeSource = MobileTradeConfig.getTradeClient().marketInfo.types;
      this.marketView.initTypeAdapter(this.marketView.typeSource);
    }
    this.marketView.typeAdapter.clearSelection();
    int i = -1;
    try
    {
      // When typeIds holds the same value twice, the last matching index wins; no match leaves i
      // at -1.
      for (int j = 0; j < this.marketView.typeIds.length; ++j)
        if (this.marketView.currentType == this.marketView.typeIds[j])
          i = j;
      if (i == -1)
        this.marketView.typeAdapter.clearSelection();
      else
        this.marketView.typeAdapter.selectItem(i);
      this.marketView.typeList.bindAdapter(this.marketView.typeAdapter);
      // With no match, i is still -1 here, so setSelection and selectItem both get -1; any
      // exception is caught below.
      this.marketView.typeList.setSelection(i);
      this.marketView.typeAdapter.selectItem(i);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
