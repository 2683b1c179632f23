package com.lorsaren.trade;

import com.lorsaren.AppHost;
import com.lorsaren.market.JMarketView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugProbeTest {
  @Test
  public void probe() throws Exception {
    JMarketView home = TradeSteps.home();
    home.quoteView.handleMenuItem(4);
    AppHost.waitFor(() -> home.marketSession.listHandler.quotes != null && home.marketSession.listHandler.quotes.length > 0, 10000);
    home.findViewById(com.lorsaren.zjqh.R.id.quotebutton3).performClick();
    AppHost.waitFor(() -> !home.marketSession.getSelectedCode().equals(""), 5000);
    System.out.println("PROBE trend type=" + home.marketSession.requestType + " stock=" + home.marketSession.getSelectedCode());
    home.findViewById(com.lorsaren.zjqh.R.id.quotebutton6).performClick();
    System.out.println("PROBE type=" + home.marketSession.requestType + " stock=" + home.marketSession.getSelectedCode()
        + " labels=" + java.util.Arrays.toString(home.quoteView.getMenuLabels()));
    JTradeOrder order = (JTradeOrder) TradeSteps.afterLogin(loginOnly(home));
    AppHost.waitFor(() -> false, 3000);
    System.out.println("PROBE order code=" + TradeSteps.text(order, com.lorsaren.zjqh.R.id.orderCode) + " price=" + TradeSteps.text(order, com.lorsaren.zjqh.R.id.OrderPrice)
        + " num=" + TradeSteps.text(order, com.lorsaren.zjqh.R.id.OrderNumber) + " title=" + order.getTitle());
  }

  static JTradeLogin loginOnly(JMarketView home) {
    JTradeLogin login = TradeSteps.tradeLogin(home);
    TradeSteps.chooseCounter(login);
    TradeSteps.submitLogin(login, TradeSteps.ACCOUNT, TradeSteps.PASSWORD);
    return login;
  }
}
