package com.lorsaren.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Same as TabItemClickListener, but first unlocks the quote view's page view.
 */
final class TabResetItemClickListener
  implements AdapterView.OnItemClickListener
{
  final JMarketView marketView;

  TabResetItemClickListener(JMarketView marketView)
  {
    this.marketView = marketView;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Unlocked before the page switch so the reset and showPage below see it unlocked.
    this.marketView.quoteView.pageView.locked = false;
    this.marketView.currentType = ((Adapter)parent.getAdapter()).getItemViewType(position);
    this.marketView.typeAdapter.selectItem(position);
    this.marketView.controller.session.pageView.reset();
    this.marketView.controller.showPage(this.marketView.currentType + 4);
    this.marketView.typeAdapter.notifyDataSetChanged();
  }
}
