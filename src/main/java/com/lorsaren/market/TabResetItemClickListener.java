/*
 * Works like the plain tab listener, except that it first clears the page view's locked flag, so
 * the reset and the reload run on an unlocked page.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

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
    // The flag is cleared before reset and handleMenuItem, so both run with the page unlocked.
    this.marketView.quoteView.session.pageView.locked = false;
    this.marketView.selectedBlockType = parent.getAdapter().getItemViewType(position);
    this.marketView.blockAdapter.select(position);
    this.marketView.quoteView.session.pageView.reset();
    this.marketView.quoteView.handleMenuItem(this.marketView.selectedBlockType + 4);
    this.marketView.blockAdapter.notifyDataSetChanged();
  }
}
