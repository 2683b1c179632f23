/*
 * Covers screens outside the market lists. The block bar setup is reached from the market home,
 * and its saved order must come back when it is reopened. It also checks the kick screen's text
 * and the older registration flow from place to company to the message screen, then back through
 * results. The block test needs the home's lifecycle in its own hands, so marketHome logs in by
 * hand and builds the home with an ActivityController.
 */
package com.lorsaren.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.lorsaren.AppHost;
import com.lorsaren.system.JQuoteRegeist;
import com.lorsaren.system.JQuoteRegeistCompany;
import com.lorsaren.system.JQuoteSendMessage;
import com.lorsaren.zjqh.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensJobsTest {

  @Test
  public void theBlockSetupSavesTheBlockBarsOrder() throws Exception {
    ActivityController<JMarketView> homeScreen = marketHome();
    JMarketView home = homeScreen.get();
    home.findViewById(R.id.slidingbutton).performClick();
    // Pausing and stopping the home mirrors what Android does when the setup covers it, so the
    // later restart and resume follow the real order.
    homeScreen.pause().stop();
    SlidingBlockSetUp setup = (SlidingBlockSetUp) AppHost.follow(home);
    ListView rows = setup.findViewById(R.id.listblockssetup);
    int last = rows.getAdapter().getCount() - 1;
    // The first and last block names are taken before any change, because the moves reorder names.
    String first = setup.names[0];
    String moved = setup.names[last];
    // both blocks on the bar, then the last one moved to the top
    for (String name : new String[] {first, moved}) {
      int at = Arrays.asList(setup.names).indexOf(name);
      BlockViewHolder3 row = row(rows, at);
      // A click toggles the check, so only an unchecked box is clicked, and both blocks end up on
      // the bar.
      if (!row.checkBox.isChecked()) {
        row.checkBox.performClick();
      }
    }
    // Each up press moves the block one row, and pressing at last, then last - 1 and so on follows
    // it to the top: with 4 rows, presses at rows 3, 2 and 1 move it from 3 to 2 to 1 to 0.
    for (int at = last; at > 0; at--) {
      row(rows, at).setUpButton.performClick();
    }
    setup.findViewById(R.id.btnblockssetupsave).performClick();
    AppHost.waitFor(() -> false, 100);
    assertEquals("保存成功，已生效！", ShadowToast.getTextOfLatestToast());
    assertTrue(setup.isFinishing());

    // back on the market home, the setup reads the saved order
    homeScreen.restart().resume();
    home.findViewById(R.id.slidingbutton).performClick();
    SlidingBlockSetUp again = (SlidingBlockSetUp) AppHost.follow(home);
    ListView saved = again.findViewById(R.id.listblockssetup);
    assertEquals(moved, again.names[0]);
    assertTrue(row(saved, 0).checkBox.isChecked());
    // The first block, now pushed down a row, must still be checked.
    assertTrue(row(saved, Arrays.asList(again.names).indexOf(first)).checkBox.isChecked());
  }

  @Test
  public void theKickScreenShowsTheTextItIsGiven() {
    Intent kick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JQuoteKick.class)
        .putExtra("strKick", "您的账号已在别处登录");
    JQuoteKick shown = Robolectric.buildActivity(JQuoteKick.class, kick).setup().get();
    // The strKick extra is shown exactly as given.
    assertEquals("您的账号已在别处登录", ((TextView) shown.findViewById(R.id.t_newstext)).getText().toString());
  }

  @Test
  public void theOlderRegistrationGoesFromPlaceToCompanyToTheMessage() {
    JQuoteRegeist places = Robolectric.buildActivity(JQuoteRegeist.class).setup().get();
    ListView placeList = places.findViewById(R.id.list);
    List<String> shownPlaces = titles(placeList);
    assertEquals(Arrays.asList("北京", "广东", "上海"), shownPlaces);

    // Clicking a place starts the company screen for a result.
    placeList.performItemClick(null, shownPlaces.indexOf("上海"), 0);
    // The started intent is kept so that the company screen's result can later be delivered
    // against it.
    Intent toCompanies = shadowOf(places).peekNextStartedActivityForResult().intent;
    JQuoteRegeistCompany companies = (JQuoteRegeistCompany) AppHost.follow(places);
    ListView companyList = companies.findViewById(R.id.list);
    List<String> shownCompanies = titles(companyList);
    assertEquals(Arrays.asList("东方示例期货", "海湾示例期货"), shownCompanies);

    companyList.performItemClick(null, 1, 1);
    Intent toSend = shadowOf(companies).peekNextStartedActivityForResult().intent;
    JQuoteSendMessage send = (JQuoteSendMessage) AppHost.follow(companies);
    assertEquals("海湾示例期货", ((TextView) send.findViewById(R.id.company)).getText().toString());
    // The place is shown with two trailing spaces, and the comparison includes them.
    assertEquals("上海  ", ((TextView) send.findViewById(R.id.place)).getText().toString());
    // The intent carries the chosen company's id.
    assertEquals("1003", send.getIntent().getStringExtra("id"));

    // the message screen reports 3 once sent: both steps close
    shadowOf(companies).receiveResult(toSend, 3, null);
    assertTrue(companies.isFinishing());
    shadowOf(places).receiveResult(toCompanies, shadowOf(companies).getResultCode(), null);
    assertTrue(places.isFinishing());
  }

  /** As AppHost.marketHome, but keeps the market home's lifecycle in hand, as Android does. */
  private static ActivityController<JMarketView> marketHome() throws Exception {
    AppHost.startStandIn();
    Activity main = AppHost.launch();
    ((EditText) main.findViewById(R.id.loginName)).setText("demo");
    ((EditText) main.findViewById(R.id.loginPwd)).setText("888888");
    main.findViewById(R.id.btnLogin).performClick();
    assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000));
    // setup() runs create, start and resume, and the controller is returned so a test can pause,
    // stop and restart the home.
    return Robolectric.buildActivity(JMarketView.class, shadowOf(main).getNextStartedActivity()).setup();
  }

  private static BlockViewHolder3 row(ListView rows, int position) {
    // With no view to reuse, the adapter builds a new row; its tag holds the row's holder, whose
    // controls act on that position.
    return (BlockViewHolder3) rows.getAdapter().getView(position, null, rows).getTag();
  }

  private static List<String> titles(ListView list) {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Building every row through the adapter reads all the titles, not only those on screen.
      View row = list.getAdapter().getView(i, null, list);
      titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
    }
    return titles;
  }
}
