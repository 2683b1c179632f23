/*
 * Shows seven settings as a list. Each row's value text is looked up from itemValues at
 * [row][selection]. onCreate reads the selections from the settings store, and tapping a row opens
 * an option popup that hands the row index to its listener. updateItem rewrites that row's map in
 * the list backing the adapter. The options menu is replaced by a grid shown in a popup at the
 * bottom-left. onPause clears buttonCheck and saves the store.
 */
package com.lorsaren.system;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JQuoteChildSetUp extends ActivityInterface
{
  private Button checkButton;
  /**
   * Copied from settingsStore.buttonCheck. Only 1 shows the check button.
   */
  private int checkVisible;
  private DisplayMetrics displayMetrics;
  private GridView menuGrid;
  PopupWindow menuPopup;
  private View menuView;
  /**
   * Width of the option popups: three times ScreenParams.paddingBottom.
   */
  int itemWidth;
  private ListView itemListView;
  private LayoutInflater inflater;
  QuoteGridAdapter menuAdapter;
  String[] itemExplains;
  String[] itemTitles;
  /**
   * One row per setting, in the same order as itemTitles. A selection value is used as the column
   * index, so the stored values must be 0 or 1.
   */
  String[][] itemValues;
  /**
   * Set in onCreate to the most recently created screen.
   */
  public static JQuoteChildSetUp instance = null;
  /**
   * A scratch map that is replaced for each row built, so the rows never share a map.
   */
  HashMap currentItem = null;
  SimpleAdapter itemAdapter = null;
  /**
   * Holds one map per setting, in title order. updateItem replaces entries by index, so all seven
   * must exist before it runs.
   */
  ArrayList itemMaps = null;
  /**
   * A snapshot of the store values taken in onCreate, kept apart from itemSelections.
   */
  private int[] savedSelections;
  /**
   * The current choice per setting, indexed by row.
   */
  int[] itemSelections;

  public JQuoteChildSetUp()
  {
    this.itemTitles = new String[] { "自选保存", "启动显示页面", "显示通告", "自动登录", "消息中心提醒", "预警信息提醒", "离线消息推送" };
    this.itemExplains = new String[] { "选择保存设置的位置", "选择首页显示内容", "是否显示通告信息", "是否打开自动登录", "是否弹出消息对话框", "是否弹出预警对话框", "退出登录是否接收推送消息" };
    // The three arrays run in parallel: seven titles, seven explanations, and seven pairs of
    // values.
    this.itemValues = new String[][] { { "服务器   ", "客户端   " }, { "恢复默认:主界面", "保留当前:" }, { "显示   ", "不显示   " }, { "关闭   ", "开启   " }, { "关闭   ", "开启   " }, { "关闭   ", "开启   " }, { "关闭   ", "开启   " } };
    this.savedSelections = null;
    this.menuAdapter = new QuoteGridAdapter(this, this);
  }

  // Rebuilds the list row at the given index from the chosen option values
  static void updateItem(JQuoteChildSetUp setUp, int index, int[] selections)
  {
    setUp.currentItem = new HashMap();
    setUp.currentItem.put("ItemTitle", setUp.itemTitles[index]);
    setUp.currentItem.put("ItemExplain", setUp.itemExplains[index]);
    // Row 1 is labelled from the store's current title instead of from itemValues. For selection 0
    // it shows the default text; otherwise the title is padded with three spaces.
    if (index == 1)
    {
      if (selections[index] == 0)
        setUp.currentItem.put("ItemText", "默认   ");
      else
        setUp.currentItem.put("ItemText", MobileTradeConfig.getTradeClient().settingsStore.currentTitle + "   ");
    }
    else
      setUp.currentItem.put("ItemText", setUp.itemValues[index][selections[index]]);
    setUp.currentItem.put("ItemImage", Integer.valueOf(R.drawable.arraw_right));
    // The set replaces the row in the same list the SimpleAdapter reads, so the row shows the new
    // text once the adapter is notified.
    setUp.itemMaps.set(index, setUp.currentItem);
  }

  // Shows the option list for a setting in a popup below the row's text
  static void showOptionPopup(JQuoteChildSetUp setUp, View row, int index)
  {
    View popupView = LayoutInflater.from(setUp.getApplicationContext()).inflate(R.layout.popwin, null);
    // The start-page popup is 5/3 as wide: an itemWidth of 90 gives 150. The height is -2, wrap
    // content, and true makes the popup focusable.
    int popupWidth = index == 1 ? setUp.itemWidth * 5 / 3 : setUp.itemWidth;
    PopupWindow popup = new PopupWindow(popupView, popupWidth, -2, true);
    TextView anchor = (TextView)row.findViewById(R.id.textview);
    popup.setContentView(popupView);
    // A background drawable is set so that touching outside the popup can dismiss it.
    popup.setBackgroundDrawable(new BitmapDrawable());
    popup.showAsDropDown(anchor);
    ListView optionList = (ListView)popupView.findViewById(R.id.viewba);
    ArrayList options = new ArrayList();
    for (int i = 0; i < setUp.itemValues[index].length; i++)
      options.add(setUp.itemValues[index][i]);
    // For the start page, the second option gets the current title appended, or the main-screen
    // text when the title is the default one. Here index is 1, so the set changes that second
    // entry.
    if (index == 1)
    {
      if (!MobileTradeConfig.getTradeClient().settingsStore.currentTitle.equals("默认"))
        options.set(index, setUp.itemValues[index][1] + MobileTradeConfig.getTradeClient().settingsStore.currentTitle);
      else
        options.set(index, setUp.itemValues[index][1] + "主界面");
    }
    optionList.setAdapter(new ArrayAdapter(setUp, R.layout.innertext, options));
    optionList.setCacheColorHint(0);
    // The listener receives the setting index and the popup it belongs to.
    optionList.setOnItemClickListener(new PopupItemClickListener(setUp, index, popup));
  }

  /**
   * Builds a new menu popup each time it is called. Both menu callbacks call it, so the grid is
   * recreated before every use.
   */
  final void initMenuPopup()
  {
    // The market view's pause hook (empty) runs while the menu is open; the Back key runs its resume hook.
    JMarketView.noopA();
    this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));
    this.menuView = this.inflater.inflate(R.layout.layout_menu, null);
    // Focusable, so the grid's key listener receives key events while the menu is shown.
    this.menuPopup = new PopupWindow(this.menuView, -2, -2);
    this.menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_halfbg));
    this.menuPopup.setFocusable(true);
    this.menuGrid = ((GridView)this.menuView.findViewById(R.id.menuGridChange));
    this.menuGrid.setAdapter(this.menuAdapter);
    this.menuGrid.setOnKeyListener(new MenuKeyListener(this));
    this.menuGrid.setOnItemClickListener(new MenuGridItemClickListener(this));
  }

  /**
   * The superclass sees every command first. Only 80, 4 and 37 open anything here: the default
   * branch, 80 and 4 return, so only 37 reaches the generic dialog at the end.
   */
  public final void handleCommand(int command)
  {
    super.handleCommand(command);
    switch (command)
    {
    default:
      return;
    case 80:
      // The kicked dialog is shown only when enqueueEmptyDialog returns false.
      if (!enqueueEmptyDialog(command))
        DialogHelper.showKickedDialog(this);
      return;
    case 4:
      // Content reporting a changed password gets a dialog whose OK button runs
      // AlertOkClickListener. Any other content gets a plain notice.
      if (this.pendingContent.contains("密码修改成功"))
      {
        new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.app_name).setMessage("密码修改成功，请重新登录！").setNegativeButton("确定", new AlertOkClickListener(this)).show();
        return;
      }
      new AlertDialog.Builder(this).setIcon(null).setTitle("提示信息").setMessage(this.pendingContent).setNegativeButton("确定", null).show();
      return;
    case 37:
    }
    new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.app_name).setMessage(this.pendingContent).setNegativeButton("确定", null).show();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_quotechildsetup);
    setTitle("参数设置");
    // The static instance and MobileTradeConfig.selectedIndex are both set before any view is
    // built.
    instance = this;
    MobileTradeConfig.selectedIndex = 5;
    this.displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
    this.itemWidth = (3 * ScreenParams.paddingBottom);
    // Both arrays have seven slots, one per title. They read the same seven store fields, so at
    // creation they hold equal values.
    this.itemSelections = new int[7];
    this.savedSelections = new int[7];
    this.itemSelections[0] = MobileTradeConfig.getTradeClient().settingsStore.saveSelClient;
    this.itemSelections[2] = MobileTradeConfig.getTradeClient().settingsStore.noticeFlag;
    this.itemSelections[1] = MobileTradeConfig.getTradeClient().settingsStore.saveCurView;
    this.itemSelections[3] = MobileTradeConfig.getTradeClient().settingsStore.saveAuto;
    this.itemSelections[4] = MobileTradeConfig.getTradeClient().settingsStore.infoHint;
    this.itemSelections[5] = MobileTradeConfig.getTradeClient().settingsStore.warnHint;
    this.itemSelections[6] = MobileTradeConfig.getTradeClient().settingsStore.pushSwitch;
    this.savedSelections[6] = this.itemSelections[6];
    this.savedSelections[0] = MobileTradeConfig.getTradeClient().settingsStore.saveSelClient;
    this.savedSelections[2] = MobileTradeConfig.getTradeClient().settingsStore.noticeFlag;
    this.savedSelections[1] = MobileTradeConfig.getTradeClient().settingsStore.saveCurView;
    this.savedSelections[3] = MobileTradeConfig.getTradeClient().settingsStore.saveAuto;
    this.savedSelections[4] = MobileTradeConfig.getTradeClient().settingsStore.infoHint;
    this.savedSelections[5] = MobileTradeConfig.getTradeClient().settingsStore.warnHint;
    this.itemMaps = new ArrayList();
    int count = this.itemTitles.length;
    for (int j = 0; j < count; j++)
    {
      int[] selections = this.itemSelections;
      this.currentItem = new HashMap();
      this.currentItem.put("ItemTitle", this.itemTitles[j]);
      this.currentItem.put("ItemExplain", this.itemExplains[j]);
      // At creation, row 1 always shows the store's current title, whatever its selection is.
      // updateItem later shows the default text for selection 0.
      if (j == 1)
      {
        if (MobileTradeConfig.getTradeClient().settingsStore.saveCurView != 1)
        {
          int startPage = MobileTradeConfig.getTradeClient().settingsStore.saveCurView;
        }
        this.currentItem.put("ItemText", MobileTradeConfig.getTradeClient().settingsStore.currentTitle + "   ");
      }
      else
        this.currentItem.put("ItemText", this.itemValues[j][selections[j]]);
      this.currentItem.put("ItemImage", Integer.valueOf(R.drawable.arraw_right));
      this.itemMaps.add(this.currentItem);
    }
    // Each key maps to the view id at the same position, so the title, explanation, value text and
    // arrow image fill the four row views.
    this.itemAdapter = new SimpleAdapter(this, this.itemMaps, R.layout.layout_quotechildsetup_mlist, new String[] { "ItemTitle", "ItemExplain", "ItemText", "ItemImage" }, new int[] { R.id.titleview, R.id.titleexplain, R.id.textview, R.id.imgview });
    this.itemListView = ((ListView)findViewById(R.id.mlstview));
    this.itemListView.setAdapter(this.itemAdapter);
    this.itemListView.setCacheColorHint(0);
    this.itemListView.setOnItemClickListener(new SetupItemClickListener(this));
    this.checkButton = ((Button)findViewById(R.id.button_check));
    this.checkVisible = MobileTradeConfig.getTradeClient().settingsStore.buttonCheck;
    // Visibility 0 is VISIBLE and 8 is GONE.
    if (this.checkVisible == 1)
      this.checkButton.setVisibility(0);
    else
      this.checkButton.setVisibility(8);
    this.checkButton.setOnClickListener(new CheckClickListener(this));
    ((Button)findViewById(R.id.btnsetupsave)).setOnClickListener(new SaveClickListener(this));
    ((Button)findViewById(R.id.btnsetupmenu)).setOnClickListener(new MenuClickListener(this));
    ((Button)findViewById(R.id.btnsetupback)).setOnClickListener(new SetupBackClickListener(this));
  }

  /**
   * The popup is rebuilt and one placeholder item is added, so the menu has content to open.
   */
  public boolean onCreateOptionsMenu(Menu menu)
  {
    initMenuPopup();
    this.menuAdapter.notifyDataSetChanged();
    menu.add("menu");
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Back finishes the screen, then calls the market view's resume hook, and still passes the key
   * to the superclass.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (4 == keyCode)
    {
      finish();
      JMarketView.noopB();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Each call toggles the popup: an open popup is dismissed, a closed one is shown.
   */
  public boolean onMenuOpened(int featureId, Menu menu)
  {
    initMenuPopup();
    this.menuAdapter.notifyDataSetChanged();
    if (this.menuPopup != null)
    {
      if (this.menuPopup.isShowing())
      {
        this.menuPopup.dismiss();
      }
      else
      {
        // Gravity 83 is BOTTOM | LEFT (80 + 3). The y offset of ScreenParams.paddingTop lifts the
        // popup above the bottom buttons.
        this.menuPopup.showAtLocation((View) findViewById(R.id.mainlayout), 83, 0, ScreenParams.paddingTop);
        Log.e("BOTTOM_BTN_HEIGHT", ScreenParams.paddingTop + "");
      }
    }
    return false;
  }

  protected void onPause()
  {
    // Because buttonCheck is written back as 0, the next onCreate hides the check button unless
    // something sets it to 1 again.
    MobileTradeConfig.getTradeClient().settingsStore.buttonCheck = 0;
    MobileTradeConfig.getTradeClient().settingsStore.save();
    super.onPause();
  }

  protected void onRestart()
  {
    super.onRestart();
  }
}
