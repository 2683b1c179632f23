package com.lorsaren.market;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import com.lorsaren.AppHost;
import com.lorsaren.zjqh.R;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketHomeJobsTest {
  @Test
  public void explore() throws Exception {
    Activity home = AppHost.marketHome();
    AppHost.waitFor(() -> false, 3000);
    JMarketView mv = (JMarketView) home;
    GridView fg = (GridView) home.findViewById(R.id.gridimage);
    GridView tg = (GridView) home.findViewById(R.id.gridText);
    System.out.println("EXPLORE fg=" + fg.getCount() + " shown=" + fg.isShown() + " tg=" + tg.getCount() + " shown=" + tg.isShown()
        + " raw=" + (mv.marketSession.rawStocks == null ? -1 : mv.marketSession.rawStocks.length) + " names=" + java.util.Arrays.toString(mv.quoteView.names)
        + " viewMode=" + JMarketView.viewMode + " h=" + tg.getHeight() + " w=" + tg.getWidth());
    View root = home.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/home.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
