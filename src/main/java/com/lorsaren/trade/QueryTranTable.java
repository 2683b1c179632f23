/*
 * Queries transfer records and lists them in a nine-column table with a popup function menu.
 * onCreate inflates the layout, publishes itself in instance and asks tradeHandler for bank
 * accounts first when bankRows is null, otherwise for transfers at once. setResultTexts and
 * setRows cache reply data and send messages 34834 and 34835, which handleCommand answers by
 * filling the header labels or rebuilding the row maps, list adapter and title. The listLoaded and
 * titleLoaded flags let onConfigurationChanged redraw re-inflated views from that cache.
 * launchDialog and launchMessageDialog start the next screen, finish this one and clear instance.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvirex.chart.MarketSession;
import com.net.session.TradeHandler;
import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryTranTable extends ActivityInterface {
  /**
   * Header labels for the nine columns; setLabels fills name1View to name9View from indexes 0 to
   * 8.
   */
  private TextView name1View, name2View, name3View, name4View, name5View,
      name6View, name7View, name8View, name9View;
  /**
   * tradeData and tradeState are both bound to JMarketView.instance.tradeHandler in initViews;
   * tradeData gives the title's row count, tradeState runs queries and the disconnect.
   */
  private TradeHandler tradeData = null;
  private ListView tranListView = null;
  private String errorMsg = "";
  /**
   * buildRows reads the first rowCount rows and columns 0 to 8 of each.
   */
  private String[][] rowData = null;
  private String[] resultTexts = null;
  private String pageTitle = "转账流水";
  private int queryMode = 0;
  private int rowCount;
  /**
   * Set in onCreate and cleared by launchDialog and launchMessageDialog; onMenuItemSelected uses
   * it for the risk dialog and the password dialogs.
   */
  public static QueryTranTable instance = null; 
  private LayoutInflater inflater;
  private View menuView;
  private GridView menuGrid;
  PopupWindow menuPopup;
  QueryTranTableAdapter menuAdapter = new QueryTranTableAdapter(this, this);
  List rows;
  /**
   * Set once a list or label reply has been handled, so onConfigurationChanged can redraw it.
   */
  private boolean listLoaded = false;
  private boolean titleLoaded = false;
  private TradeHandler tradeState = null;

  /**
   * Needs at least nine labels; a shorter array throws ArrayIndexOutOfBoundsException after the
   * earlier labels are set.
   */
  private void setLabels(String[] labels) {
    this.name1View.setText(labels[0]);
    this.name2View.setText(labels[1]);
    this.name3View.setText(labels[2]);
    this.name4View.setText(labels[3]);
    this.name5View.setText(labels[4]);
    this.name6View.setText(labels[5]);
    this.name7View.setText(labels[6]);
    this.name8View.setText(labels[7]);
    this.name9View.setText(labels[8]);
  }

  /**
   * Same order as getMenuIcons and the cases 0 to 7 of onMenuItemSelected; changing one order
   * means changing all three.
   */
  static String[] getMenuTitles() {
    return new String[] {"风险提示", "交易设置", "银期转账", "转账流水", "查成交", "查资金",
        "修改密码", "退出交易"};
  }

  static int[] getMenuIcons() {
    return new int[] {R.drawable.icon_menu_notice, R.drawable.icon_menu_deal_setup,
        R.drawable.icon_menu_transfer, R.drawable.icon_menu_checktrans,
        R.drawable.icon_menu_chdeal, R.drawable.icon_menu_chmoney,
        R.drawable.icon_menu_changepwd, R.drawable.icon_menu_exit};
  }

  /**
   * Must follow setContentView, since it looks up views in the current layout;
   * onConfigurationChanged reruns it to rebind every field.
   */
  private void initViews() {
    this.tradeData = JMarketView.instance.tradeHandler;
    this.name1View = (TextView) findViewById(R.id.tv_name1);
    this.name2View = (TextView) findViewById(R.id.tv_name2);
    this.name3View = (TextView) findViewById(R.id.tv_name3);
    this.name4View = (TextView) findViewById(R.id.tv_name4);
    this.name5View = (TextView) findViewById(R.id.tv_name5);
    this.name6View = (TextView) findViewById(R.id.tv_name6);
    this.name7View = (TextView) findViewById(R.id.tv_name7);
    this.name8View = (TextView) findViewById(R.id.tv_name8);
    this.name9View = (TextView) findViewById(R.id.tv_name9);

    ((Button) findViewById(R.id.btnQuote06))
        .setOnClickListener(new QueryTranTableMenuToggleListener(this));
    ((Button) findViewById(R.id.btnQuote01))
        .setOnClickListener(new QueryTranTableOrderListener(this));
    ((Button) findViewById(R.id.btnQuote02))
        .setOnClickListener(new QueryTranTableListTab1Listener(this));
    ((Button) findViewById(R.id.btnQuote03))
        .setOnClickListener(new QueryTranTableListTab2Listener(this));
    ((Button) findViewById(R.id.btnQuote04))
        .setOnClickListener(new QueryTranTableListTab4Listener(this));
    ((Button) findViewById(R.id.btnQuote))
        .setOnClickListener(new QueryTranTableOpenOrderListener(this));

    this.tradeState = JMarketView.instance.tradeHandler;
    this.tranListView = ((ListView) findViewById(R.id.tranlist));
  }

  /**
   * Creates a new inflater, view and PopupWindow on each call, replacing menuPopup; -2 is
   * WRAP_CONTENT for both sizes.
   */
  final void initMenu() {
    this.inflater = ((LayoutInflater) getSystemService("layout_inflater"));
    this.menuView = this.inflater.inflate(R.layout.layout_menu, null);
    this.menuPopup = new PopupWindow(this.menuView, -2, -2);
    this.menuPopup.setBackgroundDrawable(getResources().getDrawable(
        R.drawable.moretwobg));
    // Focusable so the grid receives key events for QueryTranTableMenuKeyListener.
    this.menuPopup.setFocusable(true);
    this.menuGrid = ((GridView) this.menuView.findViewById(R.id.menuGridChange));
    this.menuGrid.setAdapter(this.menuAdapter);
    this.menuGrid.setOnKeyListener(new QueryTranTableMenuKeyListener(this));
    this.menuGrid.setOnItemClickListener(new QueryTranTableItemClickListener(
        this));
  }
  
  /**
   * The range uses tradeData.rows, not rowCount: in mode 0, 3 rows give "转账流水 [1-3]" and none give
   * "[0-0]"; any other mode shows at least 1, so none give "[1-1]".
   */
  private void updateTitle() {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(this.pageTitle);
    localStringBuffer.append(" ");
    int j = 0;
    if (this.tradeData.rows != null)
      j = this.tradeData.rows.length;
    localStringBuffer.append("[");
    if (this.queryMode == 0) {
      if (j == 0) {
        localStringBuffer.append("0-");
      } else {
        localStringBuffer.append("1-");
      }
      localStringBuffer.append(j);
    } else {
      int i = j == 0 ? 1 : j;
      localStringBuffer.append(1);
      localStringBuffer.append("-");
      localStringBuffer.append(i);
    }
    localStringBuffer.append("]");
    setTitle(localStringBuffer.toString());
  }

  /**
   * One map per row keyed content01 to content09; an empty column 5 becomes "--". With rowCount 0
   * it returns an empty list without reading rowData.
   */
  private List buildRows() {
    List list = new ArrayList();
    for(int i = 0; i < rowCount; ++i) {
      Map map = new HashMap();
      map.put("content01", rowData[i][0]);
      map.put("content02", rowData[i][1]);
      map.put("content03", rowData[i][2]);
      map.put("content04", rowData[i][3]);
      map.put("content05", rowData[i][4]);
      if(rowData[i][5].equals("")) {
        map.put("content06", "--");
      } else {
        map.put("content06", rowData[i][5]);
      }
      
      map.put("content07", rowData[i][6]);
      map.put("content08", rowData[i][7]);
      map.put("content09", rowData[i][8]);
      
      list.add(map);
    }
    return list;
  }

  /**
   * Sends message 87, opens the screen with dialogType under iCurType, then finishes and clears
   * instance.
   */
  @Override
  public final void launchDialog(Class activity, int dialogType) {
    ActivityDispatcher.sendMessage(87);
    Intent intent = new Intent();
    intent.setClass(this, activity);
    Bundle bundle = new Bundle();
    bundle.putInt("iCurType", dialogType);
    intent.putExtras(bundle);
    startActivity(intent);
    finish();
    instance = null;
  }

  /**
   * Same flow as launchDialog with title, context and iType extras; handleCommand opens
   * JTradeLogin this way with type -100.
   */
  @Override
  public final void launchMessageDialog(Class activity, String str1,
      String str2, int dialogType) {
    ActivityDispatcher.sendMessage(87);
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("title", str1);
    bundle.putString("context", str2);
    bundle.putInt("iType", dialogType);
    intent.putExtras(bundle);
    intent.setClass(this, activity);
    startActivity(intent);
    finish();
    instance = null;
   }

  public final void setResultTexts(String[] texts) {
    if (texts != null) {
      this.resultTexts = texts;
      ActivityDispatcher.sendMessage(34834);
    } else {
      this.pageTitle = null;
    }
  }
  
  /**
   * A null array clears the cache without a message, so the shown list stays; otherwise rowCount
   * must not exceed data.length.
   */
  public final void setRows(String[][] data, int rowCount1) {
    if (data != null) {
      this.rowCount = rowCount1;
      this.rowData = data;
      ActivityDispatcher.sendMessage(34835);
    } else {
      this.rowCount = 0;
      this.rowData = null;
    }
  }

  @Override
  public final void handleCommand(int command) {
    super.handleCommand(command);
    switch (command) {
      case 34834:
        titleLoaded = true;
        setLabels(this.resultTexts);
        break;
      case 34835:
        // Each reply builds a new adapter, then refreshes the title and sends message 87.
        listLoaded = true;
        rows = buildRows();
        QueryTranRowAdapter adapter = new QueryTranRowAdapter(this, this);
        this.tranListView.setAdapter(adapter);
        updateTitle();
        ActivityDispatcher.sendMessage(87);
        break;
      case 34852:
        new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示")
            .setMessage(this.pendingContent)
            .setNegativeButton("确定", new QueryTranTableNoticeOkListener(this))
            .show();
        // no break: continues with the 34848 handling
      case 34848:
        if (!enqueueEmptyDialog(command)) {
          JMarketView.instance.tradeHandler.ready = true;
          DialogHelper.showOfflineDialog(this);
        }
        break;
      case 34849:
        // Session reset run before either dialog; menu item 7 repeats it and also resets
        // MarketSession.
        JMarketView.instance.tradeHandler.bankRows = null;
        JMarketView.instance.tradeHandler.listReady = false;
        tradeState.connection.disconnect();
        MobileTradeConfig.hasPendingLogin = false;
        tradeState.accountLoaded = false;
        
        // Only this exact server text leads to the dialog that redirects to login. Any other text
        // opens the login screen with the server's text.
        if (pendingContent.equals("交易密码修改成功， 点确定后将跳转到交易登录界面！")) {
          new AlertDialog.Builder(this).setIcon(null).setTitle("交易服务器提示")
              .setMessage(pendingContent)
              .setNegativeButton("确定",
                  new QueryTranTableLoginRedirectListener(this)).show();
        } else {
          launchMessageDialog(JTradeLogin.class, "", this.pendingContent, -100);
        }
        break;
    }
  }

  protected final void onMenuItemSelected(int i) {
    switch (i) {
      case 0:
        // The single button uses an empty listener, so pressing it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this.instance)
            .setTitle("风险提示").setMessage(MobileTradeConfig.getRiskDisclosure())
            .create();
        dialog.setButton2("确定", new QueryTranTableEmptyDialogListener(this));
        dialog.show();
        break;
      case 1:
        // Cases 1, 2, 4 and 5 leave through launchDialog, each passing its own type as iCurType.
        launchDialog(JTradeSetUp.class, 8);
        break;
      case 2:
        launchDialog(JTradeTransferring.class, 6);
        break;
      case 3:
        // Same query choice as onCreate.
        if (JMarketView.instance.tradeHandler.bankRows == null) {
          ActivityDispatcher.sendMessage(86);
          JMarketView.instance.tradeHandler.transferType = 0;
          JMarketView.instance.tradeHandler.queryBankAccounts();
        } else {
          ActivityDispatcher.sendMessage(86);
          tradeState.queryTransfers();
        }
        break;
      case 4:
        launchDialog(ListViewTable.class, 3);
        break;
      case 5:
        launchDialog(JTradeFunds.class, 5);
        break;
      case 6:
        ChangePasswordDialogs.showChangePasswordDialog(instance, tradeState);
        break;
      case 7:
        // Logs out with the 34849 session reset plus MarketSession.resetState, then finishes
        // without opening another screen.
        JMarketView.instance.tradeHandler.bankRows = null;
        JMarketView.instance.tradeHandler.listReady = false;
        MarketSession.instance.resetState();
        tradeState.connection.disconnect();
        MobileTradeConfig.hasPendingLogin = false;
        tradeState.accountLoaded = false;
        finish();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    int mOrientation = getResources().getConfiguration().orientation;
    // The layout is re-inflated, so initViews must rebind the fields before cached data is drawn.
    setContentView(R.layout.layout_tradetran);
    applyScreenMetrics();
    initViews();
    // Re-queries transfers only when bank rows exist; bank accounts are not queried here.
    if (JMarketView.instance.tradeHandler.bankRows != null) {
      ActivityDispatcher.sendMessage(86);
      tradeState.queryTransfers();
    }
    // Cached rows and labels are redrawn at once so the new layout is not blank while a reply is
    // pending.
    if (listLoaded) {
      rows = buildRows();
      QueryTranRowAdapter adapter = new QueryTranRowAdapter(this, this);
      this.tranListView.setAdapter(adapter);
      updateTitle();
    }
    if (titleLoaded) {
      setLabels(this.resultTexts);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int mOrientation = getResources().getConfiguration().orientation;
    setContentView(R.layout.layout_tradetran);
    applyScreenMetrics();
    instance = this;
    setTitle(pageTitle);
    initViews();
    // Without cached bank rows, bank accounts are queried first with transferType 0; otherwise
    // transfers are queried directly. Message 86 goes out before either.
    if (JMarketView.instance.tradeHandler.bankRows == null) {
      ActivityDispatcher.sendMessage(86);
      JMarketView.instance.tradeHandler.transferType = 0;
      JMarketView.instance.tradeHandler.queryBankAccounts();
    } else {
      ActivityDispatcher.sendMessage(86);
      tradeState.queryTransfers();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    initMenu();
    menuAdapter.notifyDataSetChanged();
    // One item keeps the options menu non-empty; the visible menu is the popup from onMenuOpened.
    menu.add("menu");
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;
    // Back hands over to JTradeOrder through launchAndFinish; returning true stops the default
    // back handling.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      finish();
      launchAndFinish(JTradeOrder.class);
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    initMenu();
    menuAdapter.notifyDataSetChanged();
    if (menuPopup != null) {
      if (menuPopup.isShowing()) {
        menuPopup.dismiss();
      } else {
        // The scroll view only supplies the window; the popup sits at its bottom-left with y
        // offset ScreenParams.paddingTop.
        menuPopup.showAtLocation(
            (View) findViewById(R.id.HorizontalScrollView01), Gravity.BOTTOM
                | Gravity.LEFT, 0, ScreenParams.paddingTop);
      }
    }
    // Returning false keeps the platform options menu from opening, leaving only the popup.
    return false;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }
}
