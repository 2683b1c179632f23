/*
 * Runs the login screen: it inflates a portrait or landscape login layout, restores saved
 * credentials and settings, and either waits for the user or starts a login on its own.
 * prepareLogin reads the ipport server list and publishes the chosen servers and credentials
 * through MobileTradeConfig and quoteManager. handleCommand then reacts to numbered messages from
 * ActivityDispatcher by switching panels, showing dialogs, tearing down connections or opening
 * JMarketView. Three panels (login table, server list, logging-in view) are shown one at a time.
 * The flags that record which panel is up let onConfigurationChanged rebuild the layout and
 * restore it after rotation.
 */
package com.lorsaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.connection.LogFiles;
import com.melvirex.chart.AppPreferences;
import com.melvirex.chart.MarketSession;
import com.util.CatalogItem;
import com.util.CatalogItemComparator;
import com.util.CompanyInfo;
import com.util.CompanyXmlHandler;
import com.util.DialogHelper;
import com.util.MobileTradeConfig;
import com.util.SearchKeyBuilder;
import com.util.TextConverter;
import com.lorsaren.market.JMarketView;
import com.lorsaren.system.JHqLoginSetup;
import com.lorsaren.system.JProductAbout;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Only one of loginTable, serverSelectLayout and loginingLayout is meant to be visible at a time;
 * the boolean flags below are the record of which one must come back after the views are
 * recreated.
 */
public class JMain extends ActivityInterface {
  /**
   * One receiver per SMS action; both are registered in onCreate and unregistered in onDestroy, so
   * the two must stay paired.
   */
  private SMSReceiver smsSendReceiver;
  private SMSReceiver smsDeliveryReceiver;
  public static String appName;
  /**
   * Reassigned by initGlobals on every layout rebuild, so it points at the activity whose views
   * are current.
   */
  public static JMain instance;
  /**
   * Created once and reused across rotations; initGlobals calls attach(this) again after each
   * rebuild.
   */
  public MarketSession quoteManager = null;
  private ArrayAdapter serverListAdapter = null;
  AppPreferences session = null;
  /**
   * Set by command 3 and cleared by the back key and resetServerSelectShown; while true, a
   * rotation reopens the server list and refills it.
   */
  boolean serverSelectShown = false;
  boolean loginPageShown;
  /**
   * Set only by the back key; while true, a rotation shows the login table.
   */
  boolean returnedFromServerSelect = false;
  /**
   * Set when bindLoginViews starts a login without user input; command 36 then opens JMarketView,
   * and the back key clears it.
   */
  boolean autoLoginPending;
  boolean autoLoginSucceeded;
  /**
   * Lets command 64 restart the reader only once; enableLoginRetry sets it back to true.
   */
  boolean canRetryLogin = true;
  public static boolean started = false;
  /**
   * Starts true and is set false in onConfigurationChanged before the views are rebound, so the
   * automatic login in bindLoginViews can run only on the first bind.
   */
  private boolean orientationChanging = true;
  /**
   * These six values are copied from the launching intent in onCreate and passed unchanged to
   * JMarketView by command 36.
   */
  private String startFlag;
  private String infoId;
  private String infoType;
  private String createTime;
  private String titles;
  private String content;
  String lastMessage = null;

  TableLayout loginingLayout;
  TextView loginingNameText;
  TableLayout serverSelectLayout;
  private TextView messageText;
  /**
   * 版本号
   */
  public static String appVersion = "";

  /**
   * Holds the last non-empty pendingContent seen by handleCommand; onConfigurationChanged puts it
   * back into messageText.
   */
  private String lastTitle = "";
  private boolean sizeDialogShown = false;
  private ImageView drawerHeightView;
  EditText loginNameEdit;
  EditText loginPwdEdit;
  CheckBox autoSaveCheckBox;
  CheckBox autoLoginCheckBox;
  CheckBox noHintCheckBox;
  TextView loggingInText;
  /**
   * Captured when an automatic login starts; bindLoginViews writes them back into the fields on
   * later binds, such as after rotation.
   */
  String savedUser = null;
  String savedPassword = null;
  private Button registerButton;
  ImageView backgroundImage;
  private Button loginButton;
  Button cancelButton;
  private Button selectBestButton;
  private ListView serverListView;
  private Button setupButton;
  private Button aboutButton;

  TableLayout loginTable;
  /**
   * Gates the failure dialogs of commands 81 and 64.
   */
  boolean loginRetryEnabled = true;

  /**
   * Filled by loadStockList: the parsed entries, then a sorted array of search items, then a list
   * view over that same array.
   */
  List parsedServerEntries = null;
  public CatalogItem[] serverArray = null;
  public List serverAsList = null;

  public boolean exiting = false;

  /**
   * Shows pendingContent with a single button; setCancelable(false) means only that button closes
   * it.
   */
  private void showMessageDialog(Context context) {
    new AlertDialog.Builder(context)
        .setIcon(null)
        .setTitle(R.string.app_name)
        .setMessage(pendingContent)
        .setNegativeButton("确定", new ClickDelegateListener(this))
        .setCancelable(false).show();

  }

  /**
   * Same non-cancelable dialog as above, but with caller-supplied text and ShowMainListener on the
   * button.
   */
  private void showDialog(Context context, String title) {
    new AlertDialog.Builder(context)
        .setIcon(null)
        .setTitle(R.string.app_name)
        .setMessage(title)
        .setNegativeButton("确定", new ShowMainListener(this))
        .setCancelable(false).create().show();
  }

  /**
   * 读取 stud 资源并生成排序后的列表
   */
  static void loadStockList(JMain main) {
    // Parses the raw resource stud through CompanyXmlHandler, turns each entry into a CatalogItem
    // carrying its kind, id, host and three search forms, then sorts them.
    SAXParserFactory spf = SAXParserFactory.newInstance();
    try {
      CompanyInfo lastItem = null;
      XMLReader xr = spf.newSAXParser().getXMLReader();
      main.parsedServerEntries = new ArrayList();
      xr.setContentHandler(new CompanyXmlHandler(main.parsedServerEntries));
      xr.parse(new InputSource(main.getResources().openRawResource(R.raw.stud)));
      for (Iterator iterator = main.parsedServerEntries.iterator(); iterator.hasNext();) {
        lastItem = (CompanyInfo) main.parsedServerEntries.iterator();
      }
      main.parsedServerEntries.add(lastItem);
    }
    catch (Exception e) {

    }
    // Sized after the try block, so the array is built from whatever entries the handler added
    // before any parse exception.
    main.serverArray = new CatalogItem[main.parsedServerEntries.size()];
    for (int i = 0; i < main.parsedServerEntries.size(); i++) {
      CompanyInfo item = (CompanyInfo) main.parsedServerEntries.get(i);
      String kind = item.getKind().trim();
      // Each search form comes from trimmed host followed by trimmed id; host "AB" with id "600"
      // gives the key "AB600".
      String key = item.getHost().trim() + item.getId().trim();
      String searchKey = SearchKeyBuilder.buildKey(TextConverter.convert(key));
      char[][] charTable = SearchKeyBuilder.buildCharTable(key);
      String shortKey = com.util.PinyinUtil.toInitials(key);
      main.serverArray[i] = new CatalogItem(kind, item.getId().trim(),
          item.getHost().trim(), searchKey, shortKey, charTable);
    }
    // Arrays.sort reorders serverArray in place and Arrays.asList wraps that same array, so
    // serverAsList has the same sorted elements and cannot change size.
    Arrays.sort(main.serverArray, new CatalogItemComparator());
    main.serverAsList = Arrays.asList(main.serverArray);
  }

  /**
   * getCurrentFocus can return null when no view has focus; the catch covers the exception this
   * causes.
   */
  static void hideInputMethod(JMain main) {
    try {
      ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(main.getCurrentFocus().getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 计算状态栏、标题栏等尺寸
   */
  static void measureScreenOffsets(JMain main) {
    // Derives status bar and title bar sizes from the visible frame of the background image and
    // stores them in ScreenParams.
    Rect rect = new Rect();
    Window window = main.getWindow();
    main.backgroundImage.getWindowVisibleDisplayFrame(rect);
    DisplayMetrics dm = new DisplayMetrics();
    main.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // A zero top means no bar above the frame, so the offset is measured at the bottom instead:
    // height 800 with rect.bottom 752 gives topOffset 48.
    if (rect.top == 0) {
      ScreenParams.navBarHeight = 1;
      ScreenParams.topOffset = dm.heightPixels - rect.bottom;
      ScreenParams.contentOffset = window.findViewById(android.R.id.content).getTop()
          + dm.heightPixels - rect.bottom;
    }
    else {
      // With a bar at the top, rect.top is its height; for example, rect.top 38 with content top
      // 88 gives paddingBottom 50 below.
      ScreenParams.navBarHeight = 0;
      ScreenParams.topOffset = rect.top;
      ScreenParams.contentOffset = window.findViewById(android.R.id.content).getTop();
    }
    ScreenParams.paddingBottom = ScreenParams.contentOffset - ScreenParams.topOffset;
  }

  /**
   * Parallel to getMenuIcons and to the cases of onMenuItemSelected: index i means the same item
   * in all three, so order and length must stay in step.
   */
  static String[] getMenuTitles() {
    return new String[] { "设置", "关于", "帮助", "退出登录" };
  }

  static int[] getMenuIcons() {
    return new int[] { R.drawable.icon_menu_netsetup,
        R.drawable.icon_menu_about, R.drawable.icon_menu_help,
        R.drawable.icon_menu_exit };
  }

  /**
   * Portrait and landscape differ only in the layout resource. Any other orientation value leaves
   * the content view untouched. initGlobals must run before bindLoginViews, which reads session.
   */
  private void applyOrientationLayout() {
    int orient = getResources().getConfiguration().orientation;
    if (orient == Configuration.ORIENTATION_PORTRAIT) {
      setContentView(R.layout.layout_quotelogin);
      // setFeatureInt for the custom title works because onCreate requested FEATURE_CUSTOM_TITLE
      // before the first setContentView.
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
          R.layout.layout_customtitle);
      applyScreenMetrics();
      initGlobals();
      bindLoginViews();
    }
    else {
      if (orient == Configuration.ORIENTATION_LANDSCAPE) {
        setContentView(R.layout.layout_land_quotelogin);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
            R.layout.layout_customtitle);
        applyScreenMetrics();
        initGlobals();
        bindLoginViews();
      }
    }
  }

  /**
   * Hides the keyboard for whichever of the two fields owns it; each call uses the window token of
   * one field.
   */
  final void hideSoftKeyboard() {
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(loginNameEdit.getWindowToken(), 0);
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(loginPwdEdit.getWindowToken(), 0);
  }

  /**
   * Wires the static configuration to this activity and loads the stored settings that
   * bindLoginViews relies on.
   */
  private void initGlobals() {
    instance = this;
    MobileTradeConfig.selectedIndex = 16;
    MobileTradeConfig.setAppContext(this);
    // An exitFlag of 1 is cleared and saved first, so this start ends the process once and the
    // next start goes on normally.
    if (MobileTradeConfig.getTradeClient().settingsStore.exitFlag == 1) {
      MobileTradeConfig.getTradeClient().settingsStore.exitFlag = 0;
      MobileTradeConfig.getTradeClient().settingsStore.save();
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    }
    session = MobileTradeConfig.getTradeClient();
    session.settingsStore.load();
    // loginHint 0 means automatic login is allowed; command 36 stores 1 there when the no-hint box
    // is checked.
    if (session.settingsStore.loginHint == 0) {
      MobileTradeConfig.isAutoLogin = true;
    }
    else {
      MobileTradeConfig.isAutoLogin = false;
    }
    if (quoteManager == null) {
      quoteManager = new MarketSession();
    }
    quoteManager.attach(this);
    appVersion = getResources().getString(R.string.app_version);
    // versionMatched is 0 when the stored version string differs from the app's, which blocks
    // automatic login and triggers the first-run block in bindLoginViews.
    if (!session.settingsStore.version.equals(appVersion)) {
      session.settingsStore.versionMatched = 0;
    }
    else {
      session.settingsStore.versionMatched = 1;
    }
    MobileTradeConfig.applicationName = getResources().getString(R.string.app_name);
    MobileTradeConfig.appVersion = getString(R.string.app_version);
  }

  /**
   * Looks up every view of the freshly inflated layout, fills it from session settings, may start
   * an automatic login and attaches all click handlers. It runs again on each rotation.
   */
  private void bindLoginViews() {
    loginPageShown = true;
    loginingLayout = (TableLayout) findViewById(R.id.layout_logining);
    loginTable = (TableLayout) findViewById(R.id.layout_logintable);
    serverSelectLayout = (TableLayout) findViewById(R.id.layout_selectsever);
    loggingInText = (TextView) findViewById(R.id.tvlogining);
    messageText = (TextView) findViewById(R.id.tv_message);
    loginingNameText = (TextView) findViewById(R.id.tv_loginingname);
    aboutButton = (Button) findViewById(R.id.btnabout);
    setupButton = (Button) findViewById(R.id.btnsetup);
    loginButton = (Button) findViewById(R.id.btnLogin);
    cancelButton = (Button) findViewById(R.id.btn_cancel);
    selectBestButton = (Button) findViewById(R.id.btn_selectbest);
    setupButton = (Button) findViewById(R.id.btnsetup);
    drawerHeightView = (ImageView) findViewById(R.id.getdrawerheight);
    loginNameEdit = (EditText) findViewById(R.id.loginName);
    loginPwdEdit = (EditText) findViewById(R.id.loginPwd);
    // Prefilled from stored credentials; the savedUser and savedPassword checks below can override
    // them.
    loginNameEdit.setText(session.loginCredentials.userId);
    loginPwdEdit.setText(session.loginCredentials.userPw);
    registerButton = (Button) findViewById(R.id.regeist);
    // The register button is removed when the openregister string resource is "0".
    if (getString(R.string.openregister).equals("0")) {
      registerButton.setVisibility(View.GONE);
    }
    backgroundImage = (ImageView) findViewById(R.id.ImageView01);
    // Posting defers DelayedRefreshTask until the image has been laid out.
    backgroundImage.post(new DelayedRefreshTask(this));
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    ScreenParams.screenWidth = dm.widthPixels;
    ScreenParams.screenHeight = dm.heightPixels;
    serverListView = (ListView) findViewById(R.id.lv_selectsever);
    autoSaveCheckBox = (CheckBox) findViewById(R.id.cb_autosave);
    autoLoginCheckBox = (CheckBox) findViewById(R.id.cb_autologin);
    if (session.settingsStore.saveAuto == 0) {
      autoLoginCheckBox.setChecked(false);
    }
    else {
      autoLoginCheckBox.setChecked(true);
    }
    noHintCheckBox = (CheckBox) findViewById(R.id.cb_nothint);
    // saveType 0 means credentials are kept, which shows as a checked box; any other value blanks
    // the in-memory user id and password.
    if (session.settingsStore.saveType == 0) {
      autoSaveCheckBox.setChecked(true);
    }
    else {
      session.loginCredentials.userId = "";
      session.loginCredentials.userPw = "";
    }
    // The no-hint box is unchecked only when the stored version matches and loginHint was 0.
    if ((session.settingsStore.versionMatched == 1 && MobileTradeConfig.isAutoLogin)) {
      noHintCheckBox.setChecked(false);
    }
    else {
      noHintCheckBox.setChecked(true);
    }
    autoSaveCheckBox.setOnCheckedChangeListener(new UncheckPairListener(this));
    autoLoginCheckBox.setOnCheckedChangeListener(new CheckPairListener(this));
    loginNameEdit.setMaxWidth(loginPwdEdit.getWidth());
    if (savedUser != null) {
      loginNameEdit.setText(savedUser);
    }
    if (savedPassword != null) {
      loginPwdEdit.setText(savedPassword);
    }

    TextView loginLbl3 = (TextView) findViewById(R.id.loginLbl4);
    // 8 is View.GONE.
    loginLbl3.setVisibility(8);

    // After a password change the password field is emptied, and the flag stays set until after
    // the automatic-login check below so that check is skipped.
    if (session.settingsStore.changePassword) {
      loginPwdEdit.setText("");
      session.settingsStore.save();
    }
    // An automatic login needs saveAuto 1, a matching version, the first bind and no password
    // change.
    if (session.settingsStore.saveAuto == 1 && session.settingsStore.versionMatched == 1 && orientationChanging &&
        !session.settingsStore.changePassword) {
      savedUser = loginNameEdit.getText().toString();
      savedPassword = loginPwdEdit.getText().toString();
      loginingNameText.setText(savedUser);
      // prepareLogin returns true only when a field is empty, so false means the servers and
      // credentials are set and the login can proceed.
      autoLoginSucceeded = prepareLogin();
      if (!autoLoginSucceeded) {

        autoLoginPending = true;
        this.loginTable.setVisibility(View.GONE);
        this.loginingLayout.setVisibility(View.VISIBLE);
        // Message 98 comes back through handleCommand, which starts SyncDataTask.
        ActivityDispatcher.sendMessage(98);

      }
    }
    session.settingsStore.changePassword = false;
    // First run after a version change: the tip dialog appears when the shorter screen side is at
    // least 600 px and density is at most 1.5, for example 800x1280 at density 1.0.
    if (session.settingsStore.versionMatched == 0) {
      session.settingsStore.versionMatched = 1;
      session.settingsStore.firstRun = 0;
      int miniSize = ScreenParams.screenWidth > ScreenParams.screenHeight ? ScreenParams.screenHeight
          : ScreenParams.screenWidth;
      if (miniSize >= 600 && ScreenParams.density <= 1.5 && !sizeDialogShown) {
        sizeDialogShown = true;
        DialogHelper.showHdTipDialog(this, getResources().getString(
            R.string.app_name));
      }
    }
    // One tenth of the shorter side, so 480x800 gives 48.
    ScreenParams.bottomOffset = (ScreenParams.screenHeight < ScreenParams.screenWidth ? ScreenParams.screenHeight
        : ScreenParams.screenWidth) / 10;
    loginNameEdit.setOnTouchListener(new ClearFieldsTouchListener(this));
    loginPwdEdit.setOnTouchListener(new ClearSecondTouchListener(this));
    loginButton.setOnClickListener(new SubmitClickListener(this));
    cancelButton.setOnClickListener(new ResetViewClickListener(this));
    selectBestButton.setOnClickListener(new ItemLoadListener(this));
    setupButton.setOnClickListener(new HqLoginSetupClickListener(this));
    aboutButton.setOnClickListener(new ProductAboutClickListener(this));
    registerButton.setOnClickListener(new LaunchClickListener(this));
    String loginName = this.loginNameEdit.getText().toString();
    // An empty name field gets the account and password resource strings as placeholders.
    if (loginName == null || "".equals(loginName.trim())) {
      this.loginNameEdit
          .setText(getResources().getString(R.string.account));
      this.loginPwdEdit.setText(
          getResources().getString(R.string.password));
    }

  }

  /** 询问是否退出 */
  private void confirmExit() {
    // Message 87 is dispatched before the dialog is built.
    ActivityDispatcher.sendMessage(87);
    new AlertDialog.Builder(this).setIcon(null)
        .setTitle(R.string.app_name)
        .setMessage("您确定退出吗？")
        .setNegativeButton("取消", new EmptyDialogClickListener(this))
        .setPositiveButton("确定", new ConfirmDialogListener(this)).show();
  }

  private GridView menuGrid;
  private View menuView;
  PopupWindow menuPopup;
  // 布局填充器
  private LayoutInflater layoutInflater;
  /**
   * Built with the field initialisers, so it exists before initMenu sets it on the grid.
   */
  private MenuGridAdapter menuAdapter = new MenuGridAdapter(
      this, this);

  /**
   * 初始化菜单
   */
  private void initMenu() {
    // 获取系统的LayoutInflater对象
    layoutInflater = (LayoutInflater) this
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // 填充菜单页面
    menuView = layoutInflater.inflate(R.layout.layout_menu, null);
    // 新建PopupWindow用于页面
    menuPopup = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // 设置菜单背景
    menuPopup.setBackgroundDrawable(getResources().getDrawable(
        R.drawable.more_halfbg));
    // 添加获得焦点
    menuPopup.setFocusable(true);
    // 菜单栏Grid
    menuGrid = (GridView) menuView.findViewById(R.id.menuGridChange);
    // Each initMenu call inflates a new menu view and creates a new PopupWindow, replacing
    // menuPopup.
    menuGrid.setAdapter(menuAdapter);
    menuGrid.setOnKeyListener(new MenuKeyListener(
        this));
    menuGrid.setOnItemClickListener(new PopupItemClickListener(
        this));
  }

  public ArrayList serverList;

  /**
   * Returns true only when the name or password is empty, after queuing an error text; otherwise
   * it configures servers and credentials and returns false.
   */
  final boolean prepareLogin() {

    boolean flag = false;
    String loginName = loginNameEdit.getText().toString();
    String loginPwd = loginPwdEdit.getText().toString();
    if (loginName.equals("") || loginPwd.equals("")) {
      ActivityDispatcher.setPendingContent("用户名或密码不能为空！");
      return true;
    }

    // read xml file

    SAXParserFactory spf = SAXParserFactory.newInstance();
    try {
      SAXParser sp = spf.newSAXParser();
      XMLReader xr = sp.getXMLReader();
      // A new list is parsed from the raw resource ipport on each call, and
      // MobileTradeConfig.companyEntries receives it.
      serverList = new ArrayList();
      CompanyXmlHandler mXmlHandler = new CompanyXmlHandler(serverList);
      xr.setContentHandler(mXmlHandler);
      xr.parse(new InputSource(getResources().openRawResource(R.raw.ipport)));

      CompanyInfo lastcompany = null;
      for (Iterator iterator = serverList.iterator(); iterator.hasNext();) {
        lastcompany = (CompanyInfo) serverList.iterator();
      }
      serverList.add(lastcompany);
    }
    catch (Exception e) {

    }
    MobileTradeConfig.companyEntries = serverList;

    ArrayList role1 = new ArrayList();
    ArrayList role2 = new ArrayList();
    ArrayList role3 = new ArrayList();
    ArrayList role4 = new ArrayList();
    // Entries are grouped by kind string "1" to "4"; other kinds are dropped.
    for (int i = 0; i < serverList.size(); i++) {
      CompanyInfo company = (CompanyInfo) serverList.get(i);

      if (company.getKind().equals("1")) {
        role1.add(company);

      }
      else
      if (company.getKind().equals("2")) {
        role3.add(company);
      }
      else
      if (company.getKind().equals("3")) {
        role2.add(company);

      }
      else
      if (company.getKind().equals("4")) {
        role4.add(company);
      }
    }

    // At most one entry is picked at random from each of the first three groups, in the order
    // role1, role3, role2; with three kind-"1" entries, nextInt(3) picks index 0, 1 or 2.
    ArrayList pushservers = new ArrayList();
    Random random = new Random();
    if (role1.size() != 0) {
      pushservers.add((CompanyInfo) role1.get(random.nextInt(role1.size())));
    }

    if (role3.size() != 0) {
      pushservers.add((CompanyInfo) role3.get(random.nextInt(role3.size())));
    }
    if (role2.size() != 0) {
      int index = random.nextInt(role2.size());
      System.out.println(role2.size() + "+++++++++++++++" + index);
      pushservers
          .add((CompanyInfo) role2.get(index));
    }

    CompanyInfo[] arr1 = (CompanyInfo[]) pushservers
        .toArray(new CompanyInfo[pushservers.size()]);

    // s2, s11 and s12 are parallel to arr1: index j holds the id, host and port of the same picked
    // entry.
    String[] s2 = new String[arr1.length];
    String[] s11 = new String[arr1.length];
    String[] s12 = new String[arr1.length];
    String[] s3 = null;
    String[] s4 = null;
    String[] s5 = null;

    for (int j = 0; j < s2.length; j++) {
      s2[j] = arr1[j].getId();
      s11[j] = arr1[j].getHost();
      s12[j] = arr1[j].getPort();
    }

    // Every kind-"4" entry is kept in file order. With none, s3, s4 and s5 stay null and the
    // fields below get null.
    if (role4.size() != 0) {
      s3 = new String[role4.size()];
      s4 = new String[role4.size()];
      s5 = new String[role4.size()];
      for (int j = 0; j < s3.length; j++) {
        s3[j] = ((CompanyInfo) role4.get(j)).getId();
        s4[j] = ((CompanyInfo) role4.get(j)).getHost();
        s5[j] = ((CompanyInfo) role4.get(j)).getPort();
      }
    }

    CheckBox cb_autosave = (CheckBox) this
        .findViewById(R.id.cb_autosave);
    CheckBox cb_autologin = (CheckBox) this
        .findViewById(R.id.cb_autologin);

    MobileTradeConfig.authHosts = s2;// 初始化id
    MobileTradeConfig.authPorts = s11;
    MobileTradeConfig.dnsHosts = s3;
    MobileTradeConfig.dnsPorts = s4;
    MobileTradeConfig.dnsNames = s5;

    // Needs at least one picked entry of kind 1, 2 or 3; with none, s11 is empty and index 0
    // throws.
    MobileTradeConfig.authPort = s11[0];
    MobileTradeConfig.quotePort = s11[0];
    MobileTradeConfig.authNames = s12;

    int saveCode;
    // saveCode uses the same encoding as saveType in bindLoginViews: 0 for a checked save box, 1
    // otherwise.
    if (cb_autosave.isChecked()) {
      saveCode = 0;
    }
    else {
      saveCode = 1;
    }
    int autoLogin;
    if (cb_autologin.isChecked()) {
      autoLogin = 1;
    }
    else {
      autoLogin = 0;
    }

    this.session.loginCredentials.load();
    // Stored id "a" with typed "b" gives false; an empty stored id or the same name gives true.
    if (!this.session.loginCredentials.userId.equals(loginName) && !this.session.loginCredentials.userId.equals("")) {
      MobileTradeConfig.debugMode = false;
    }
    else {
      MobileTradeConfig.debugMode = true;
    }
    // Both branches store the name and both flags; only the password differs, kept when saving and
    // blanked otherwise.
    if (saveCode == 0) {
      this.session.loginCredentials.userId = loginName;
      this.session.loginCredentials.userPw = loginPwd;
      this.session.settingsStore.saveType = saveCode;
      this.session.settingsStore.saveAuto = autoLogin;
    }
    else {
      this.session.loginCredentials.userId = loginName;
      this.session.loginCredentials.userPw = "";
      this.session.settingsStore.saveType = saveCode;
      this.session.settingsStore.saveAuto = autoLogin;
    }

    // The typed values go to quoteManager whether or not they are saved.
    quoteManager.clientKey = loginName;
    quoteManager.clientSecret = loginPwd;
    // Only the settings are persisted here; command 36 saves loginCredentials.
    session.settingsStore.save();
    return flag;

  }

  /**
   * Builds a new adapter from the names in quoteManager.serverEntries on each call, so refilling
   * after rotation does not duplicate rows.
   */
  private void refreshServerList() {
    int size = quoteManager.serverEntries.length;
    serverListAdapter = new ArrayAdapter(this,
        R.layout.quoteserverlist);

    for (int i = 0; i < size; i++) {
      serverListAdapter.add(
          String.valueOf(quoteManager.serverEntries[i].name));
    }
    serverListView.setAdapter(serverListAdapter);
    // A zero cache color hint keeps the list transparent over the background while it scrolls.
    serverListView.setCacheColorHint(0);
    serverListView.setOnItemClickListener(new ItemSelectListener(this));
    // While the server list is up, cancel uses ResetAllClickListener instead of the listener set
    // in bindLoginViews.
    cancelButton.setOnClickListener(new ResetAllClickListener(this));

  }

  static void resetServerSelectShown(JMain main) {
    main.serverSelectShown = false;
  }

  static void enableLoginRetry(JMain main) {
    main.canRetryLogin = true;
  }

  /** A return to the login form: the server list is not reopened by a rotation, and the next login may retry. */
  final void resetLoginViews() {
    resetServerSelectShown(this);
    enableLoginRetry(this);
  }

  /**
   * No progress indicator is shown on this screen.
   */
  @Override
  public final void showProgress() {
  }

  @Override
  public final void hideProgress() {
  }

  /**
   * 处理底层返回的消息
   * 
   * @param command
   *          消息编号
   */
  @Override
  public final void handleCommand(int command) {
    // Only the empty string is skipped, so a null pendingContent is copied as well.
    if (!"".equals(pendingContent)) {
      this.lastTitle = pendingContent;
    }
    switch (command) {
      // Starts SyncDataTask with argument 0; bindLoginViews sends this after an automatic login is
      // prepared.
      case 98: {
        new SyncDataTask(this,
            (byte) 0).execute(new Void[0]);
        break;
      }
      // On success the measured sizes are copied into session.screenParams and saved, and the
      // current app version is stored so the next start counts as matched.
      case 36: {
        ScreenParams.extraOffset = drawerHeightView.getBottom();
        ScreenParams.paddingTop = cancelButton.getHeight();
        messageText.setText("登录成功...");
        session.settingsStore.version = appVersion;
        // A checked no-hint box stores 1, which turns off automatic login on the next start.
        session.settingsStore.loginHint = (this.noHintCheckBox.isChecked()) ? 1 : 0;
        this.session.settingsStore.save();
        session.screenParams.bottomListHeight = ScreenParams.bottomOffset;
        session.screenParams.btnHeight = ScreenParams.paddingTop;
        session.screenParams.buttonPortDrawerHeight = ScreenParams.extraOffset;
        session.screenParams.contentViewHeight = ScreenParams.contentOffset;
        session.screenParams.padOrNot = ScreenParams.navBarHeight;
        session.screenParams.screenHeight = ScreenParams.screenHeight;
        session.screenParams.screenWidth = ScreenParams.screenWidth;
        session.screenParams.statusBarHeight = ScreenParams.topOffset;
        session.screenParams.titleBarHeight = ScreenParams.paddingBottom;
        session.screenParams.screenDensity = ScreenParams.density;
        session.screenParams.save();
        quoteManager.requestVersion();
        // After an automatic login the activity hands its six intent extras on to JMarketView,
        // saves credentials and finishes. session is null from then on, which onKeyDown checks
        // for.
        if (autoLoginPending) {
          quoteManager.setServerList(quoteManager.allServers);
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putString("start_flag", startFlag);
          bundle.putString("info_id", infoId);
          bundle.putString("info_type", infoType);
          bundle.putString("create_time", createTime);
          bundle.putString("titles", titles);
          bundle.putString("content", content);
          intent.putExtras(bundle);
          intent.setClass(this, JMarketView.class);
          startActivity(intent);
          session.loginCredentials.save();
          session = null;
          finish();
        }
        break;
      }
      case 905: {
        // Re-dispatched as 36 rather than handled here.
        ActivityDispatcher.sendMessage(36);
        break;
      }
      case 85: {
        showMessageDialog(this);
        break;
      }
      case 49: {
        // Cancel is rebound to ResetClickListener and pendingTitle becomes the logging-in text.
        this.cancelButton.setOnClickListener(new ResetClickListener(this));
        this.loggingInText.setText(this.pendingTitle);
        this.lastMessage = this.pendingContent;
        break;
      }
      case 884: {
        quoteManager.scheduleRefresh();
        break;
      }
      case 37: {
        showMessageDialog(this);
        break;
      }
      case 2: {
        String message = this.pendingContent;
        // Offers exit or upgrade; the dialog cannot be dismissed without choosing one.
        new AlertDialog.Builder(this)
            .setIcon(null)
            .setTitle(R.string.app_name)
            .setMessage(message)
            .setNegativeButton("退出", new DialogCancelListener(this))
            .setPositiveButton("升级", new UpgradeDownloadListener(this))
            .setCancelable(false).show();
        break;
      }
      case 81: {
        if (loginRetryEnabled) {
          // The writer is flushed before the failure dialog appears.
          quoteManager.packetWriter.flush();
          showDialog(this, "行情服务器连接失败,可能原因：您网络不稳定。");

        }
        break;
      }
      case 3: {
        // The panel switch happens only for an automatic login from the login page, but the flag,
        // button and list are updated in every case.
        if (MobileTradeConfig.isAutoLogin && this.loginPageShown) {
          this.loginTable.setVisibility(View.GONE);
          this.serverSelectLayout.setVisibility(View.VISIBLE);
          this.loginingLayout.setVisibility(View.GONE);
          this.serverSelectShown = true;
        }
        this.serverSelectShown = true;
        this.selectBestButton.setEnabled(true);
        this.refreshServerList();
        break;
      }
      case 64: {
        // Auth info is reloaded first so the branch below can tell whether cached data exists.
        MobileTradeConfig.getTradeClient().authInfoStore.loadAuthInfo();
        if (this.quoteManager.packetReader.connection != null) {
          // Each connection's flags and worker are cleared before close, the same teardown the
          // back key uses.
          this.quoteManager.packetReader.connection.running = false;
          this.quoteManager.packetReader.connection.connected = false;
          this.quoteManager.packetReader.connection.worker = null;
          this.quoteManager.packetReader.close();
        }
        if (this.quoteManager.packetWriter.connection != null) {
          this.quoteManager.packetWriter.connection.running = false;
          this.quoteManager.packetWriter.connection.connected = false;
          this.quoteManager.packetWriter.connection.worker = null;
          this.quoteManager.packetWriter.close();
        }

        if (this.canRetryLogin && loginRetryEnabled) {
          // The reader is restarted once, then canRetryLogin blocks further restarts until
          // enableLoginRetry runs.
          this.quoteManager.packetReader.start();

          this.canRetryLogin = false;
          // With no cached auth data there is nothing to fall back on, so only the failure dialog is
          // shown. Otherwise the user may log in with the cached details.
          if (MobileTradeConfig.getTradeClient().authInfoStore.authInfo == null) {
            showDialog(this, "认证服务器连接失败,可能原因：您网络不稳定或者手机设置不正确。");
          }
          else {
            new AlertDialog.Builder(this)
                .setIcon(null)
                .setTitle("系统提示")
                .setMessage("网络原因未能连接上认证服务器，点击确定使用上次登录成功的信息登录。")
                .setNegativeButton("取消", new ReturnToListListener(this))
                .setPositiveButton("确定", new ConfirmListener(this))
                .setCancelable(false).create().show();
          }
        }
        break;
      }
      case 1365: {
        // The text is kept in lastMessage too, so a rotation can restore it.
        this.messageText.setText(this.pendingContent);
        this.lastMessage = this.pendingContent;
        break;
      }
    }
  }

  public final void isZscfProcessForeground() {

    // Runs the destroy steps directly, finishes, then kills the process, so nothing after this
    // call runs.
    onDestroy();
    this.finish();
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }

  /**
   * Index follows the order of getMenuTitles: setup, about, help, exit.
   */
  protected final void onMenuItemSelected(int index) {
    switch (index) {
      // 设置
      case 0: {
        Intent intent = new Intent();
        intent.setClass(this, JHqLoginSetup.class);
        startActivity(intent);
        break;
      }
      // 关于
      case 1: {
        Intent intent = new Intent();
        intent.setClass(this, JProductAbout.class);
        startActivity(intent);
        break;
      }
      // 帮助
      case 2: {
        openUrlResource(R.string.xhdz_help);
        break;
      }
      // 退出
      case 3: {
        confirmExit();
        break;
      }
    }
  }

  /**
   * Every field value and box state is read before applyOrientationLayout, because setContentView
   * replaces those views with new ones filled from session.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    hideSoftKeyboard();
    this.lastMessage = this.pendingContent;
    String user = loginNameEdit.getText().toString();
    String pwd = loginPwdEdit.getText().toString();
    boolean noInquiring = noHintCheckBox.isChecked();
    boolean saveUser = autoSaveCheckBox.isChecked();
    boolean autoLogin = autoLoginCheckBox.isChecked();
    // Cleared before rebinding so bindLoginViews does not start another automatic login.
    orientationChanging = false;
    super.onConfigurationChanged(newConfig);
    applyOrientationLayout();
    // The three checks run in order, so serverSelectShown wins over autoLoginPending, and that
    // wins over returnedFromServerSelect.
    if (returnedFromServerSelect) {
      loginTable.setVisibility(View.VISIBLE);
      serverSelectLayout.setVisibility(View.GONE);
      loginingLayout.setVisibility(View.GONE);
    }
    if (this.autoLoginPending) {
      loginTable.setVisibility(View.GONE);
      serverSelectLayout.setVisibility(View.GONE);
      loginingLayout.setVisibility(View.VISIBLE);
    }
    if (this.serverSelectShown) {
      loginTable.setVisibility(View.GONE);
      serverSelectLayout.setVisibility(View.VISIBLE);
      loginingLayout.setVisibility(View.GONE);
      refreshServerList();
    }
    // Restoring after the rebind overrides what bindLoginViews loaded from session, keeping the
    // user's unsaved input.
    loginNameEdit.setText(user);
    loginPwdEdit.setText(pwd);
    // Puts back the pendingContent that was current before the rebind, in case binding changed it.
    pendingContent = this.lastMessage;
    this.loggingInText.setText(pendingTitle);
    this.messageText.setText(lastTitle);
    this.loginingNameText.setText(savedUser);
    noHintCheckBox.setChecked(noInquiring);
    autoSaveCheckBox.setChecked(saveUser);
    autoLoginCheckBox.setChecked(autoLogin);
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A window feature must be requested before the first setContentView, which happens in
    // applyOrientationLayout.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      this.startFlag = extras.getString("start_flag");
      this.infoId = extras.getString("info_id");
      this.infoType = extras.getString("info_type");
      this.createTime = extras.getString("create_time");
      this.titles = extras.getString("titles");
      this.content = extras.getString("content");
    }
    applyOrientationLayout();
    getWindow().getDecorView().setOnTouchListener(new JMainTouchListener(this));
    // 设置app名称
    appName = (getString(R.string.app_name)).toString();
    // 作为消息推送的标准ip
    MobileTradeConfig.pushHost = getString(R.string.pushServiceIP);
    // 作为消息推送的标准port
    MobileTradeConfig.pushPort = getString(R.string.pushServicePort);
    try {
      // Old logs of types 1 and 2 are purged; a failure is only printed and does not stop
      // start-up.
      LogFiles.purgeOldLogs(1);
      LogFiles.purgeOldLogs(2);
    } catch (Exception e) {
      e.printStackTrace();
    }
    smsSendReceiver = new SMSReceiver(this);
    smsDeliveryReceiver = new SMSReceiver(this);
    // Both receivers listen for these custom action strings.
    registerReceiver(smsSendReceiver, new IntentFilter("ACTION_SMS_SEND"));
    registerReceiver(smsDeliveryReceiver,
        new IntentFilter("ACTION_SMS_DELIVERY"));
  }

  /**
   * 设置菜单
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    initMenu();
    menuAdapter.notifyDataSetChanged();
    // A placeholder item makes the system open the menu, which onMenuOpened replaces with the
    // popup.
    menu.add("menu");

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * 释放引用并注销短信广播接收器
   */
  @Override
  public void onDestroy() {
    // session is dropped before the superclass call; serverAsList and the receivers follow.
    this.session = null;
    super.onDestroy();
    serverAsList = null;
    unregisterReceiver(smsSendReceiver);
    unregisterReceiver(smsDeliveryReceiver);

  }

  /**
   * 处理按键事件
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      // A hidden login table (8 is GONE) means the server list or logging-in panel is up, so back
      // closes both connections and returns to the login form.
      if (loginTable.getVisibility() == 8) {
        if (this.quoteManager.packetReader.connection != null) {
          this.quoteManager.packetReader.connection.running = false;
          this.quoteManager.packetReader.connection.connected = false;
          this.quoteManager.packetReader.connection.worker = null;
          this.quoteManager.packetReader.close();

        }
        if (this.quoteManager.packetWriter.connection != null) {
          this.quoteManager.packetWriter.connection.running = false;
          this.quoteManager.packetWriter.connection.connected = false;
          this.quoteManager.packetWriter.connection.worker = null;
          this.quoteManager.packetWriter.close();
        }
        loginTable.setVisibility(View.VISIBLE);
        serverSelectLayout.setVisibility(View.GONE);
        loginingLayout.setVisibility(View.GONE);
        autoLoginPending = false;
        loginPageShown = true;
        returnedFromServerSelect = true;
        serverSelectShown = false;
        // session can be null after command 36, so the key is then reported as unhandled.
        if (session == null || session.settingsStore == null) {
          return false;
        }
        // Clearing saveAuto stops the next start from logging in automatically after the user
        // backed out.
        session.settingsStore.saveAuto = 0;
        session.settingsStore.save();
      }
      else {
        // From the login form, the current auto-login box is saved before the exit prompt.
        int checked = autoLoginCheckBox.isChecked() ? 1 : 0;
        if (session == null || session.settingsStore == null) {
          return false;
        }
        session.settingsStore.saveAuto = checked;
        session.settingsStore.save();
        confirmExit();
      }
      return true;
    }
    else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * 点击菜单按钮的处理事件
   */
  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    initMenu();
    menuAdapter.notifyDataSetChanged();
    // The popup is anchored at the bottom left of the mainb view, raised by
    // ScreenParams.paddingTop.
    if (menuPopup != null) {
      if (menuPopup.isShowing()) {
        menuPopup.dismiss();
      }
      else {
        menuPopup.showAtLocation((View) findViewById(R.id.mainb),
            Gravity.LEFT | Gravity.BOTTOM, 0, ScreenParams.paddingTop);
      }
    }
    // Returning false keeps the system menu from showing, so only the popup appears.
    return false;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  /**
   * Turns the result codes of sent and delivered SMS broadcasts into toasts; result codes not
   * listed produce no toast.
   */
  public static class SMSReceiver extends BroadcastReceiver
  {
    final JMain localActivity;

    public SMSReceiver(JMain localActivity)
    {
      this.localActivity = localActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
      String action = paramIntent.getAction();
      // Read once and checked against the same four SmsManager errors for both actions; only the
      // text differs.
      int resultCode = getResultCode();
      if (action.equals("ACTION_SMS_SEND"))
      {
        switch (resultCode)
        {
        case Activity.RESULT_OK:
          Toast.makeText(localActivity.getBaseContext(), "信息发送成功",
              Toast.LENGTH_LONG).show();
          break;
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
        case SmsManager.RESULT_ERROR_NO_SERVICE:
        case SmsManager.RESULT_ERROR_NULL_PDU:
        case SmsManager.RESULT_ERROR_RADIO_OFF:
          Toast.makeText(localActivity.getBaseContext(), "信息发送失败",
              Toast.LENGTH_LONG).show();
          break;
        }
      }
      else
      {
        if(action.equals("ACTION_SMS_DELIVERY"))
        {
          switch (resultCode)
          {
          case Activity.RESULT_OK:
            Toast.makeText(localActivity.getBaseContext(), "对方已接收",
                Toast.LENGTH_LONG).show();
            break;
          case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
          case SmsManager.RESULT_ERROR_NO_SERVICE:
          case SmsManager.RESULT_ERROR_NULL_PDU:
          case SmsManager.RESULT_ERROR_RADIO_OFF:
            Toast.makeText(localActivity.getBaseContext(), "短信发送失败",
                Toast.LENGTH_LONG).show();
            break;
          }
        }
      }
    }
  }

}
