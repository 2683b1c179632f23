package com.lorsaren.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeEntryJobsTest {
  @Test
  public void loginReachesTheOrderScreen() throws Exception {
    JTradeOrder order = TradeSteps.orderScreen();
    assertTrue(order != null);
  }
}
