/*
 * Runs the tapped quote-type item's action code, then shows the menu popup again or dismisses it.
 */
package com.lorsaren.market;

import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

/**
 * 触发菜单项的选择事件
 */
final class QuoteTypeItemClickListener implements AdapterView.OnItemClickListener{
	final JMarketView market;

	QuoteTypeItemClickListener(JMarketView market) {
		this.market = market;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The adapter's item view type serves as the action code passed to handleActionCode.
		int action = ((Adapter) parent.getAdapter()).getItemViewType(position);
		market.quoteView.handleActionCode(market, action);
		// Codes 410 and 411 show the popup again at the bottom left of myQuote, offset by
		// ScreenParams.paddingTop; any other code dismisses it.
		if (action == 410 || action == 411) {
			market.menuPopup.showAtLocation(
					(View) market.findViewById(R.id.myQuote),
					Gravity.BOTTOM | Gravity.LEFT, 0,
					ScreenParams.paddingTop);
		} else {
			market.menuPopup.dismiss();
		}
	}
}
