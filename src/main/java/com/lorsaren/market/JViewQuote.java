/*
 * Draws and drives the quote screens from one custom View. JMarketView.viewMode must be 2 before
 * anything is drawn or routed; then the high byte of session.requestType picks which lazily built
 * handler (list, trend, K-line chart or tick) draws and receives touches and DPAD keys.
 * Bottom-menu buttons come from getActionCodes, getIconResIds and getMenuLabels, three per-mode
 * arrays read in parallel, and a tap becomes handleActionCode, which switches modes, opens dialogs
 * and activities, or toggles the saved start page. The static fields currentPage, savedMode and
 * defaultMode record where a mode switch came from, and handleBack and reopenMarket read them to
 * go back. bindMarket or initQuoteView must attach the session before events arrive, and most
 * changes end with postRedraw, which queues redrawTask on mainHandler.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.log.LogUtil;
import com.util.DosDateTime;
import com.util.FormatUtils;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.JMain;
import com.lorsaren.NewGuideActivity;
import com.lorsaren.system.JProductAbout;
import com.lorsaren.system.JQuoteChildSetUp;
import com.lorsaren.system.JQuoteGoUp;
import com.lorsaren.system.JQuoteGprs;
import com.lorsaren.system.JQuoteSystemState;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hosts every quote screen on one canvas. Each mode handler field is created when first needed and
 * then kept, so switching back and forth reuses it after a refresh call. The
 * DialogInterface.OnClickListener method is empty, and onTouch returns false, so neither interface
 * consumes anything here.
 */
public class JViewQuote
  extends View
  implements DialogInterface.OnClickListener, View.OnTouchListener
{
  /**
   * Static, so it outlives this view. handleMenuItem stores the page it opened: a market index,
   * -2, or the saved start page. handleBack hands it to openMarketItem when leaving the tick
   * screen for list mode 34816.
   */
  public static int currentPage;
  static DialogInterface dialogListener;
  /**
   * Vertical distance in pixels that isFling requires between its two events. The comparison is
   * strict, so a move of exactly 80 is not a fling.
   */
  private static int flingThreshold = 80;
  /**
   * Masked mode that was current when action 36608 switched to the tick screen. handleBack reopens
   * that mode and rebuilds its bottom bar from it. The value is -1 until the first switch.
   */
  private static int savedMode = -1;
  /**
   * Masked mode recorded by handleNewsClick before it leaves for the news list. reopenMarket
   * writes it back into session.requestType. The value is -1 until handleNewsClick first runs.
   */
  private static int defaultMode = -1;
  public static String inputCode = "";
  /**
   * Reset to 1 every time showCodeDialog builds the keypad.
   */
  public static int stockType = 1;
  /**
   * Holds the password dialog from action 423 so that the listeners given this view can close it.
   * It is replaced each time the action runs.
   */
  Dialog changePwdDialog;
  /**
   * Looked up in showCodeDialog from the freshly inflated keypad layout. It is null until that
   * dialog has been built once.
   */
  TableLayout keypadTable1;
  TableLayout keypadTable2;
  TableLayout keypadTable3;
  /**
   * Target of the on-screen keypad. showCodeDialog gives it input type 0, so the system keyboard
   * stays closed.
   */
  EditText codeEdit;
  private LayoutInflater inflater;
  private Button digit1;
  private Button digit2;
  private Button digit3;
  private Button digit4;
  private Button digit5;
  private Button digit6;
  private Button digit7;
  private Button digit8;
  private Button digit9;
  private Button digit0;
  private Button doubleZero;
  private Button dotKey;
  private Button letterS;
  private Button letterT;
  private Button letterU;
  private Button letterV;
  private Button letterW;
  private Button letterX;
  private Button letterY;
  private Button letterZ;
  private Button numberKey;
  private Button letterCancelKey;
  private ImageButton letterDeleteKey;
  /**
   * Root of the code-entry layout. It is inflated again on each showCodeDialog call, so every
   * dialog gets new button objects.
   */
  private LinearLayout keypadLayout;
  /**
   * Container for the block buttons. populateBlockButtons empties it before adding buttons, so the
   * strip never stacks old and new entries.
   */
  private LinearLayout innerLayout;
  private HorizontalScrollView blockScrollView;
  /**
   * Name and code arrays loaded from resources in showCodeDialog. populateBlockButtons copies one
   * name/code pair into currentNames and currentCodes. Index i of the names labels the button
   * whose click selects code i, so each pair must have equal lengths.
   */
  private String[] shanghaiNames;
  private String[] dalianNames;
  private String[] zhengzhouNames;
  private String[] zhongjinNames;
  private String[] shanghaiCodes;
  private String[] dalianCodes;
  private String[] zhengzhouCodes;
  private String[] zhongjinCodes;
  /**
   * Set only by populateBlockButtons for block ids 3000 to 3003, and left as they are for any
   * other id.
   */
  private String[] currentCodes;
  private String[] currentNames;
  private ImageButton deleteKey;
  private Button cancelKey;
  private Button shanghaiButton;
  private Button dalianButton;
  private Button zhengzhouButton;
  private Button zhongjinButton;
  private Button letterFilterButton;
  private Button zeroThreeKey;
  private Button letterAKey;
  private Button letterB;
  private Button letterC;
  private Button letterD;
  private Button letterE;
  private Button letterF;
  private Button letterG;
  private Button letterH;
  private Button letterI;
  private Button letterJ;
  private Button letterK;
  private Button letterL;
  private Button letterM;
  private Button letterN;
  private Button letterO;
  private Button letterP;
  private Button letterQ;
  private Button letterR;
  /**
   * Taken from ScreenParams on the first bindMarket while still 0. bindMarket uses screenWidth to
   * derive rowCapacity.
   */
  public int screenHeight;
  public int screenWidth;
  /**
   * The code-query dialog built by showCodeDialog. Its button and key listeners are given this
   * view so they can reach it.
   */
  public Dialog codeDialog;
  /**
   * Shared market session. Every mode switch, handler and menu reads requestType from it, so
   * bindMarket or initQuoteView must set it before events reach this view. handleKeyCode is the
   * only method that checks it for null.
   */
  public com.melvirex.chart.MarketSession session = null;
  /**
   * Handler for masked modes 28672 and 34816. It is built on first need, and when it is reused,
   * refresh() is called instead.
   */
  public ListModeHandler listMode = null;
  /**
   * Handler for mode 35072. showWatchList drops it to null when it leaves the chart.
   * openOrderMode, onDraw and initQuoteView build it again and call reload().
   */
  public KlineChartView chartView = null;
  /** Told when the K-line settings switch the period; null while nobody listens. */
  public PeriodListener periodListener = null;
  /** The N of the N-minute / N-day K-line that the K-line settings read and set. */
  public com.melvirex.chart.MinutesDaysStore cycleConfig = null;
  /**
   * Handler for mode 33792. openQuoteMode builds it, or calls layoutChart() when it already
   * exists.
   */
  public FutureModeHandler futureMode = null;
  /**
   * Handler for mode 36608. onDraw draws that mode inline through this presenter's buffer and its
   * client.
   */
  public QuotePresenter newsMode = null;
  /**
   * Font built in initQuoteView from the saved font level. Its metrics are also published to
   * ScreenParams.
   */
  public com.util.TextStyle fontHolder = null;
  public Context context = null;
  public short pageFlag = 0;
  public int fontSize = 0;
  /**
   * Drawing area: full screen width, and screen height minus topOffset, paddingBottom and
   * paddingTop. It is fixed when the view is constructed.
   */
  public com.util.RectData viewRect = null;
  public Paint paint = null;
  /**
   * The canvas most recently passed to onDraw. It is only meaningful while a draw is running.
   */
  private Canvas canvas = null;
  public GestureDetector gestureDetector = null;
  /**
   * Page that handleMenuItem opened: -1 for the watch list, -2 for the messageSeq market, a market
   * index, or a saved value at or above marketIndexBase. Actions 4120 to 4122 compare it with
   * saveEnterType to decide between setting and clearing the start page.
   */
  public int currentMarketIndex = 0;
  /**
   * Number of cells, each five spacings wide, that fit across the screen. For example, screenWidth
   * 720 and spacing 24 give 720 / 120 = 6.
   */
  int rowCapacity = 0;
  /**
   * Market names in session.rawStocks order, set by bindMarket. Action 4120 indexes this array
   * with session.selectedIndex.
   */
  public String[] names = null;
  /**
   * Persisted through saveBlockStore by bindMarket. groupIndexes is the identity order over
   * allNames. groupNames and groupPositions hold the markets whose names match the four fixed
   * names, together with their indexes in allNames.
   */
  private String[] allNames = null;
  String[] groupNames = null;
  private int[] groupIndexes = null;
  int[] groupPositions = null;
  private String pendingCode = null;
  /**
   * bindMarket sends it message 0 with no delay once the market data is prepared.
   */
  private Handler refreshHandler = new QuoteMessageHandler(this);
  /**
   * postRedraw posts redrawTask to this handler. The Handler is created with no Looper argument,
   * so the task runs on the thread that constructed the view.
   */
  final Handler mainHandler = new Handler();
  final Runnable redrawTask = new QuoteInvalidateRunnable(this);
  /**
   * Every keypad button wired in showCodeDialog gets this same listener instance.
   */
  private KeypadClickListener keypadListener = new KeypadClickListener(this);
  /**
   * True when quotePermission is 0. In that case showCodeDialog fills the block strip from the
   * local resource lists instead of the session's ranking items.
   */
  boolean notOpened = false;
  
  /**
   * Both constructors call initQuoteView, so a view made in code and one inflated from XML get the
   * same paint, metrics and, in view mode 2, the same mode handler.
   */
  public JViewQuote(Context paramContext)
  {
    super(paramContext);
    initQuoteView(paramContext);
  }
  
  public JViewQuote(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initQuoteView(paramContext);
  }
  
  /**
   * Sizes the shared paint from the saved font level, publishes text metrics to ScreenParams, and
   * builds the handler for the current mode if the view opens straight into screen mode 2.
   */
  private void initQuoteView(Context paramContext)
  {
    // Needed so that the view can take focus and receive key events through onKeyDown.
    setFocusable(true);
    com.melvirex.chart.AppPreferences localAppPreferences = com.util.MobileTradeConfig.getTradeClient();
    // The preference store object itself is kept, so changes that the K-line settings make there
    // are visible here without reloading.
    this.cycleConfig = localAppPreferences.minutesDaysStore;
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
    // Font levels 0, 1, 2 and 3 map to 16, 12, 14 and 20 dp. Any other level leaves the size at 0.
    // For example, level 0 at density 2.0 gives (int)(2.0 * 16) = 32 px.
    int i = 0;
    if (localAppPreferences.settingsStore.fontSize == 0) {
      i = (int)(com.lorsaren.ScreenParams.density * 16.0F);
    } else if (localAppPreferences.settingsStore.fontSize == 1) {
      i = (int)(com.lorsaren.ScreenParams.density * 12.0F);
    } else if (localAppPreferences.settingsStore.fontSize == 2) {
      i = (int)(com.lorsaren.ScreenParams.density * 14.0F);
    } else if (localAppPreferences.settingsStore.fontSize == 3) {
      i = (int)(com.lorsaren.ScreenParams.density * 20.0F);
    }
    this.fontHolder = new com.util.TextStyle(this.paint.getTypeface(), i);
    this.fontHolder.applyTo(this.fontHolder, this.paint);
    // These ScreenParams values are global, so every screen laid out afterwards uses this view's
    // text metrics. bindMarket also derives rowCapacity from spacing.
    com.lorsaren.ScreenParams.cellSize = this.fontHolder.getTextHeight();
    com.lorsaren.ScreenParams.spacing = this.fontHolder.getTextSize();
    this.context = paramContext;
    // Fixed once at construction from ScreenParams. A later change in screen size does not reach
    // this rectangle.
    this.viewRect = new com.util.RectData(0.0F, 0.0F, com.lorsaren.ScreenParams.screenWidth, com.lorsaren.ScreenParams.screenHeight - com.lorsaren.ScreenParams.topOffset - com.lorsaren.ScreenParams.paddingBottom - com.lorsaren.ScreenParams.paddingTop);
    // Only view mode 2, the mode screens, needs a handler now. Any other mode clears all four
    // handler fields so they are built again once mode 2 is entered.
    if (JMarketView.viewMode == 2)
    {
      // Falls back to the activity's session when none was bound yet, because each case below
      // dereferences it.
      if (this.session == null) {
        this.session = JMarketView.instance.marketSession;
      }
      // The high byte of the request type selects the screen.
      switch (this.session.requestType & 0xFF00)
      {
      // Worked example: requestType 0x8903 & 0xFF00 gives 0x8900 = 35072, which takes the chart
      // case. 0x8800 and 0x7000 both lead to the list handler.
      case 34816: 
      case 28672: 
        this.listMode = new ListModeHandler(this.session, this);
        break;
      case 33792: 
        this.futureMode = new FutureModeHandler(this.session, this);
        ActivityDispatcher.sendMessage(89);
        break;
      case 35072: 
        // The chart opening needs this order: reload the view, load the current K-line period with
        // true, refresh the handler, then send message 89.
        this.chartView = new KlineChartView(this.session, this);
        this.chartView.reload();
        this.session.klineHandler.load(this.session.klineHandler.period, true);
        this.session.klineHandler.refresh();
        ActivityDispatcher.sendMessage(89);
        break;
      case 36608: 
        // The tick data is refreshed and its current page shown before the presenter that draws it
        // is created.
        this.session.tickHandler.refresh();
        this.session.tickHandler.showPage(this.session.tickHandler.getPageIndex());
        this.newsMode = new QuotePresenter(this.session, this);
      }
      // Queued instead of invalidating directly, so the first frame comes after the constructor
      // returns.
      postRedraw();
    }
    else
    {
      this.futureMode = null;
      this.chartView = null;
      this.newsMode = null;
      this.listMode = null;
    }
  }
  
  /**
   * Static setter. The value is shared by every instance of this view.
   */
  public static void setDialogListener(DialogInterface paramDialogInterface)
  {
    dialogListener = paramDialogInterface;
  }
  
  /**
   * Static entry point through which other classes reach the private populateBlockButtons of a
   * given view.
   */
  public static void showBlockButtons(JViewQuote paramJViewQuote, int paramInt, boolean paramBoolean)
  {
    paramJViewQuote.populateBlockButtons(paramInt, paramBoolean);
  }
  
  /**
   * Returning false leaves the event unconsumed by this listener.
   */
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    paramMotionEvent.getAction();
    return false;
  }
  
  /**
   * Forwards coordinates for down (0), move (2) and up (1) to the handler of the current masked
   * mode, and only in view mode 2. Other actions, such as cancel, are not forwarded. A redraw is
   * posted for every event, and the return value comes from View.onTouchEvent.
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    float f1 = paramMotionEvent.getX();
    float f2 = paramMotionEvent.getY();
    switch (paramMotionEvent.getAction())
    {
    case 0: 
      switch (JMarketView.viewMode)
      {
      case 2: 
        // Mode 36608 has no case here, so the tick screen receives no touches.
        switch (this.session.requestType & 0xFF00)
        {
        case 28672: 
        case 34816: 
          this.listMode.onTouchDown(f1, f2);
          break;
        case 33792: 
          this.futureMode.onTouchDown(f1, f2);
          break;
        case 35072: 
          this.chartView.onTouchDown(f1, f2);
        }
        break;
      }
      break;
    case 2: 
      switch (JMarketView.viewMode)
      {
      case 2: 
        switch (this.session.requestType & 0xFF00)
        {
        case 28672: 
        case 34816: 
          this.listMode.onTouchMove(f1, f2);
          break;
        case 33792: 
          this.futureMode.onTouchMove(f1, f2);
          break;
        case 35072: 
          this.chartView.onTouchMove(f1, f2);
        }
        break;
      }
      break;
    case 1: 
      switch (JMarketView.viewMode)
      {
      case 2: 
        switch (this.session.requestType & 0xFF00)
        {
        case 28672: 
        case 34816: 
          this.listMode.onRelease(f1, f2);
          break;
        case 33792: 
          this.futureMode.onTouchUp(f1, f2);
          break;
        case 35072: 
          this.chartView.onTouchUp(f1, f2);
        }
        break;
      }
      break;
    }
    postRedraw();
    return super.onTouchEvent(paramMotionEvent);
  }
  
  /**
   * Opens watch-list mode 28672. If the watch list is empty, it instead posts a notice and message
   * 87 and, from view mode 1, goes back to the market home. When paramBoolean is true, the list
   * restarts at page 0 and the list handler releases its data first.
   */
  private void showWatchList(boolean paramBoolean)
  {
    // Called before the mode changes, so the state of the screen being left is captured first.
    this.session.refreshCurrent();
    if (this.session.selfSelectList.size() == 0)
    {
      ActivityDispatcher.setPendingContent("当前没有自选！");
      ActivityDispatcher.sendMessage(87);
      postRedraw();
      if (JMarketView.viewMode == 1) {
        showMarketHome();
      }
    }
    else
    {
      // Leaving the chart hides the K-line and drops chartView, so the next chart visit builds a
      // new one.
      if (this.chartView != null)
      {
        this.session.klineHandler.visible = false;
        this.chartView = null;
      }
      // Set before the list handler is built or refreshed, because handlers read the mode from the
      // session.
      JMarketView.viewMode = 2;
      this.session.requestType = 28672;
      if (this.listMode == null) {
        this.listMode = new ListModeHandler(this.session, this);
      } else {
        this.listMode.refresh();
      }
      if (paramBoolean) {
        this.session.listHandler.pageIndex = 0;
        this.session.listHandler.release();
      }
      if (this.session.listHandler != null) {
        this.session.listHandler.setLayoutMode(8888);
      }
      // Paging is reset last, after the mode and the handler are both in place.
      this.session.resetPaging();
    }
  }
  
  // Only a vertical move beyond the threshold counts as a fling.
  public static boolean isFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2)
  {
    // Example: y values of 300 and 210 differ by 90, which is more than 80, so this is a fling.
    // Values of 280 and 210 differ by only 70. The X axis is never examined.
    if ((paramMotionEvent1.getY() - paramMotionEvent2.getY() > flingThreshold) || (paramMotionEvent2.getY() - paramMotionEvent1.getY() > flingThreshold)) {
      return true;
    }
    return false;
  }
  
  /**
   * Rebuilds the horizontal strip of block buttons, first scrolling back to the start and removing
   * the old buttons. With paramBoolean true, the labels and codes come from the local list for
   * block id 3000 to 3003, and each button selects its code. With paramBoolean false, the labels
   * come from the session's ranking items for paramInt, and each button applies that item's key
   * bytes.
   */
  private void populateBlockButtons(int paramInt, boolean paramBoolean)
  {
    this.blockScrollView.scrollTo(0, 0);
    this.innerLayout.removeAllViews();
    ArrayList localArrayList = new ArrayList();
    if (paramBoolean) {
      switch (paramInt)
      {
      case 3000: 
        this.currentNames = this.shanghaiNames;
        this.currentCodes = this.shanghaiCodes;
        break;
      case 3001: 
        this.currentNames = this.dalianNames;
        this.currentCodes = this.dalianCodes;
        break;
      case 3002: 
        this.currentNames = this.zhengzhouNames;
        this.currentCodes = this.zhengzhouCodes;
        break;
      case 3003: 
        this.currentNames = this.zhongjinNames;
        this.currentCodes = this.zhongjinCodes;
      }
    } else {
      // Only on this path can the list become null. On the local path it stays the empty list
      // created above.
      localArrayList = this.session.getRankingItems(paramInt);
    }
    // With an id outside 3000 to 3003 and no earlier choice, the empty list created above is used.
    // That gives zero buttons and the "no sub-market" notice instead of this return.
    if ((this.currentNames == null) && (localArrayList == null)) {
      return;
    }
    int j;
    if (this.currentNames != null) {
      j = this.currentNames.length;
    } else {
      j = localArrayList.size();
    }
    // The notice is only queued here; the loop then adds nothing and the strip stays empty.
    if (j == 0) {
      ActivityDispatcher.setPendingContent("该市场无子市场！");
    }
    for (int i = 0; i < j; i++)
    {
      String str2;
      if (this.currentNames != null) {
        str2 = this.currentNames[i];
      } else {
        str2 = FormatUtils.bytesToSwappedString(((com.b.c.model.RawBlock)localArrayList.get(i)).key);
      }
      // This is overwritten on every pass, so after the loop session.currentBlockName holds the
      // label of the last button in the strip.
      this.session.currentBlockName = str2;
      Button localButton = new Button(this.context);
      // Converts 45 dp to pixels (unit 1 is dip), so at density 2.0 each button is 90 px tall.
      // Width -2 wraps the label, and gravity 17 centres it.
      int k = (int)TypedValue.applyDimension(1, 45.0F, getResources().getDisplayMetrics());
      localButton.setLayoutParams(new LinearLayout.LayoutParams(-2, k));
      localButton.setGravity(17);
      localButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.btn_listblock_bg));
      localButton.setText(str2);
      localButton.setTextSize(18.0F);
      this.innerLayout.addView(localButton, i);
      if (paramBoolean)
      {
        // Reads currentCodes at the same index as the label, so the code array must be at least as
        // long as the name array.
        String str1 = this.currentCodes[i];
        localButton.setOnClickListener(new SelectItemClickListener(this, str1));
      }
      else
      {
        // The ranking item's raw key bytes go to the listener as they are, together with the block
        // id, and are applied on click.
        byte[] arrayOfByte = ((com.b.c.model.RawBlock)localArrayList.get(i)).key;
        localButton.setOnClickListener(new ApplyCodeClickListener(this, paramInt, arrayOfByte));
      }
    }
  }
  
  /**
   * Switches to chart mode 35072. It sends message 86, captures the current state, sets the mode,
   * then builds chartView or reuses it and calls reload() in both cases. Finally it asks the
   * session to switch to paramInt, sending message 87 when that call returns false.
   */
  private void openOrderMode(int paramInt)
  {
    ActivityDispatcher.sendMessage(86);
    this.session.refreshCurrent();
    this.session.requestType = 35072;
    if (this.chartView == null) {
      this.chartView = new KlineChartView(this.session, this);
    }
    this.chartView.reload();
    if (!this.session.switchMarket(paramInt)) {
      ActivityDispatcher.sendMessage(87);
    }
  }
  
  /**
   * Actions 424 and 425 both lead here. The current activity is finished after the launch.
   */
  private static void openChildSetUp()
  {
    JMarketView.instance.launchAndFinish(JQuoteChildSetUp.class);
  }
  
  /**
   * Always returns true. With paramInt -1, no current stock, or quotePermission other than 1, it
   * only opens the news title list. Otherwise it opens that list for the current code, passing a
   * yes/no flag, and sends a detail query unless a matching stored flag is false.
   */
  private boolean handleNewsClick(int paramInt)
  {
    boolean bool = false;
    this.session.refreshCurrent();
    com.b.c.model.SlotRecord localSlotRecord = this.session.getCurrentStock();
    // The masked mode goes into newsHandler.lastMode and into the static defaultMode. reopenMarket
    // later restores requestType from defaultMode.
    this.session.newsHandler.lastMode = (this.session.requestType & 0xFF00);
    defaultMode = this.session.requestType & 0xFF00;
    // Settings are reloaded here so that the quotePermission test below sees the stored value.
    com.util.MobileTradeConfig.getTradeClient().settingsStore.load();
    if ((paramInt == -1) || (localSlotRecord == null) || (com.util.MobileTradeConfig.getTradeClient().settingsStore.quotePermission != 1))
    {
      JMarketView.instance.launchAndFinish(JQuoteNewsTitle.class);
      this.session.requestHoldings();
      return true;
    }
    // Four fields of the current record are turned into strings. The payload string is also what
    // the stored key is matched against below.
    String str1 = String.valueOf(localSlotRecord.key.code);
    String str2 = FormatUtils.bytesToString(localSlotRecord.key.payload);
    String str3 = FormatUtils.bytesToSwappedString(localSlotRecord.data);
    String str4 = FormatUtils.bytesToString(localSlotRecord.tag);
    // Only the last key that the iterator returns is kept. An empty map leaves str5 empty, so
    // nothing can match.
    Iterator localIterator = this.session.newsHandler.newsFlags.keySet().iterator();
    String str5 = "";
    while (localIterator.hasNext()) {
      str5 = (String)localIterator.next();
    }
    // The stored key matches the symbol up to a '*' wildcard.
    boolean bool2 = false;
    if (!"".equals(str5)) {
      // Example with payload "CU1501": key "CU*" matches C and U, then reaches '*', so it matches.
      // Key "AL*" stops at the first character. Key "CU" runs out without reaching a '*', so it
      // does not match.
      for (int j = 0; j < str5.length(); j++)
      {
        if ('*' == str5.charAt(j))
        {
          bool2 = true;
          break;
        }
        if (j >= str2.length() || str5.charAt(j) != str2.charAt(j)) {
          break;
        }
      }
    }
    String str6;
    // On a match, the stored flag decides, and the dialog is given "no". When there is no match,
    // bool stays false and the dialog is given "yes".
    if (bool2)
    {
      bool = ((Boolean)this.session.newsHandler.newsFlags.get(str5)).booleanValue();
      str6 = "no";
    }
    else
    {
      str6 = "yes";
    }
    JMarketView.instance.launchMessageDialog(JQuoteNewsTitle.class, getCurrentCode(), str6, paramInt);
    // This condition comes down to: query unless the key matched and its stored flag is false.
    if (((bool) && (bool2)) || (!bool2)) {
      this.session.sendDetailQuery(str1.trim(), str2.trim(), str3.trim(), str4.trim());
    }
    // The flag is written back under str5. When there was no match, that means false under the
    // last key, or under "" when the map was empty.
    this.session.newsHandler.putFlag(str5, Boolean.valueOf(bool));
    this.session.requestHoldings();
    return true;
  }
  
  /**
   * Enters trend mode 33792. On first entry, when candidateList is null, it fills candidateList
   * with up to portraitCellCount new records, each set through copyFrom from the current list
   * quotes, and publishes that count. For example, 30 quotes with portraitCellCount 12 give 12
   * records, and null quotes give 0.
   */
  private void openQuoteMode()
  {
    if (this.session.candidateList == null)
    {
      int i = this.session.listHandler.quotes == null ? 0 : this.session.listHandler.quotes.length;
      int j = com.lorsaren.ScreenParams.portraitCellCount;
      if (i >= j) {
        i = j;
      }
      this.session.candidateList = new com.b.c.model.SlotRecord[i];
      for (int k = 0; k < i; k++)
      {
        this.session.candidateList[k] = new com.b.c.model.SlotRecord();
        this.session.candidateList[k].copyFrom(this.session.listHandler.quotes[k]);
      }
      JMarketView.instance.candidateCount = i;
    }
    this.session.refreshCurrent();
    // Selection and K-line visibility are reset before the mode changes, so the trend screen
    // starts with no chart overlay.
    this.session.resetSelection();
    this.session.klineHandler.visible = false;
    // Set before the chart lays out the bottom bar and drawer for the trend screen.
    this.session.requestType = 33792;
    if (this.futureMode == null) {
      this.futureMode = new FutureModeHandler(this.session, this);
    } else {
      this.futureMode.layoutChart();
    }
    // The overlay is closed before the trend screen opens.
    if (JMarketView.instance.overlayVisible) {
      JMarketView.instance.hideOverlay();
    }
    // Messages go out in the order 86, then the retried request, then 6 and 89.
    ActivityDispatcher.sendMessage(86);
    this.session.retryRequest();
    ActivityDispatcher.sendMessage(6);
    ActivityDispatcher.sendMessage(89);
  }
  
  /**
   * Menu indexes: -1 opens the saved start page, 0 the watch list, 1 the messageSeq market (-2), 2
   * the JQuoteMC dialog, 3 the news list, and 4 or more market paramInt - 4. blockMode is always
   * cleared. For every index except 1 and 2, the quote view is shown before the switch.
   */
  public final void handleMenuItem(int paramInt)
  {
    this.session.listHandler.blockMode = false;
    if ((paramInt != 1) && (paramInt != 2)) {
      JMarketView.instance.showQuoteView();
    }
    // Example: index 6 sets currentMarketIndex and currentPage to 2 and opens market 2 from page
    // 0.
    if (paramInt >= 4)
    {
      this.currentMarketIndex = (paramInt - 4);
      currentPage = (paramInt - 4);
      openMarketItem(this.currentMarketIndex, true);
      return;
    }
    switch (paramInt)
    {
    case -1: 
      this.currentMarketIndex = com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType;
      currentPage = com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType;
      // A saveEnterType at or above marketIndexBase encodes a tradable market as currentMarket +
      // marketIndexBase, as written by action 4120. This branch repeats openMarketItem's setup
      // inline and loads that full value through loadMarket(i).
      if (this.currentMarketIndex >= com.util.MobileTradeConfig.marketIndexBase)
      {
        int i = this.currentMarketIndex;
        this.session.candidateList = null;
        if (this.session.listHandler.filterActive) {
          this.session.listHandler.filterActive = false;
        }
        if (!this.session.listHandler.blockMode) {
          JMarketView.instance.blockLayout.setVisibility(8);
        }
        this.session.refreshCurrent();
        if (this.chartView != null) {
          this.session.klineHandler.visible = false;
        }
        JMarketView.viewMode = 2;
        this.session.requestType = 34816;
        // The session's current market, cast to short, becomes the list's marketId. selectedStock
        // and the page index are then reset.
        this.session.marketId = ((short)this.session.currentMarket);
        this.session.selectedStock = null;
        this.session.listHandler.pageIndex = 0;
        if (this.listMode == null) {
          this.listMode = new ListModeHandler(this.session, this);
        } else {
          this.listMode.refresh();
        }
        this.session.loadMarket(i);
        ActivityDispatcher.sendMessage(86);
      }
      else
      {
        openMarketItem(com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType, true);
      }
      Log.e("sss", "" + com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType);
      break;
    case 0: 
      this.currentMarketIndex = -1;
      showWatchList(true);
      break;
    case 1: 
      // With quotePermission 0, only an alert is shown, and neither currentMarketIndex nor
      // currentPage changes.
      if (com.util.MobileTradeConfig.getTradeClient().settingsStore.quotePermission == 0)
      {
        new AlertDialog.Builder(this.context).setIcon(null).setTitle("温馨提示").setMessage(com.util.MobileTradeConfig.getQuoteFeaturesUnavailableMessage()).setNegativeButton("确定", null).show();
      }
      else
      {
        this.currentMarketIndex = -2;
        JMarketView.instance.showQuoteView();
        openMarketItem(-2, true);
        currentPage = -2;
      }
      break;
    case 2: 
      if (com.util.MobileTradeConfig.getTradeClient().settingsStore.quotePermission == 0)
      {
        new AlertDialog.Builder(this.context).setIcon(null).setTitle("温馨提示").setMessage(com.util.MobileTradeConfig.getQuoteFeaturesUnavailableMessage()).setNegativeButton("确定", null).show();
      }
      else
      {
        String str = "";
        // The session's pushType is passed only when pushSwitch is 1; otherwise an empty string
        // goes to the dialog, together with the argument 424.
        if (com.util.MobileTradeConfig.getTradeClient().settingsStore.pushSwitch == 1) {
          str = this.session.pushType;
        }
        JMarketView.instance.launchMessageDialog(JQuoteMC.class, str, "", 424);
      }
      break;
    case 3: 
      handleNewsClick(-1);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Enters list mode 34816 for market index paramInt. It clears candidateList and the filter,
   * hides the block bar unless block mode is on, picks the marketId, and resets the selected
   * stock. When paramBoolean is true, paging also restarts at page 0.
   */
  public final void openMarketItem(int paramInt, boolean paramBoolean)
  {
    this.session.candidateList = null;
    if (this.session.listHandler.filterActive) {
      this.session.listHandler.filterActive = false;
    }
    if (!this.session.listHandler.blockMode) {
      JMarketView.instance.blockLayout.setVisibility(8);
    }
    this.session.refreshCurrent();
    if (this.chartView != null) {
      this.session.klineHandler.visible = false;
    }
    JMarketView.viewMode = 2;
    this.session.requestType = 34816;
    // marketId comes from messageSeq for -2, from currentMarket in block mode, and otherwise from
    // rawStocks[paramInt]. That last case needs 0 <= paramInt < rawStocks.length.
    if (paramInt == -2)
    {
      this.session.marketId = com.util.MobileTradeConfig.messageSeq;
      JMarketView.instance.selectBlock(-1);
      JMarketView.instance.selectedBlockType = -1;
    }
    else if (this.session.listHandler.blockMode)
    {
      this.session.marketId = ((short)this.session.currentMarket);
    }
    else
    {
      this.session.marketId = this.session.rawStocks[paramInt].recordId;
    }
    this.session.selectedStock = null;
    if (paramBoolean) {
      this.session.listHandler.pageIndex = 0;
    }
    if (this.listMode == null) {
      this.listMode = new ListModeHandler(this.session, this);
    } else {
      this.listMode.refresh();
    }
    // If changeCategory returns true, message 86 is sent. Otherwise the existing blocks are shown
    // again through refreshBlocks.
    if (this.session.changeCategory(paramInt)) {
      ActivityDispatcher.sendMessage(86);
    } else {
      this.session.listHandler.refreshBlocks();
    }
    // The market's sub-blocks go under the title; the session hands them on when they arrive later.
    JMarketView.instance.setRawBlocks(this.session.getRankingItems(paramInt));
  }
  
  /**
   * Maps the five bottom buttons to slots 0 to 4, with unknown ids using slot 0. It then runs the
   * action at that slot of the table for the current mode. It always returns false, and outside
   * the five listed modes nothing runs.
   */
  public final boolean handleSubMenuClick(Context paramContext, int paramInt)
  {
    int i;
    switch (paramInt)
    {
    case R.id.quotebutton1: 
      i = 0;
      break;
    case R.id.quotebutton2: 
      i = 1;
      break;
    case R.id.quotebutton3: 
      i = 2;
      break;
    case R.id.quotebutton4: 
      i = 3;
      break;
    case R.id.quotebutton5: 
      i = 4;
      break;
    default: 
      i = 0;
    }
    switch (this.session.requestType & 0xFF00)
    {
    case 28672: 
    case 33792: 
    case 34816: 
    case 35072: 
    case 36608: 
      int[] arrayOfInt = null;
      switch (this.session.requestType & 0xFF00)
      {
      case 28672: 
        // Tables differ only in slot 2. In trend mode 33792, the third button opens chart mode
        // 35072. Every other mode opens trend mode 33792 there.
        arrayOfInt = new int[] { 499, 28672, 33792, 400, 414 };
        break;
      case 33792: 
        arrayOfInt = new int[] { 499, 28672, 35072, 400, 414 };
        break;
      case 34816: 
        arrayOfInt = new int[] { 499, 28672, 33792, 400, 414 };
        break;
      case 35072: 
        arrayOfInt = new int[] { 499, 28672, 33792, 400, 414 };
        break;
      case 36608: 
        arrayOfInt = new int[] { 499, 28672, 33792, 400, 414 };
      }
      handleActionCode(paramContext, arrayOfInt != null ? arrayOfInt[i] : 0);
      break;
    }
    return false;
  }
  
  /**
   * Action codes of the bottom menu for the current mode. The fallback table must keep the same
   * order and length as the ones in getIconResIds and getMenuLabels: 416 update, 418 system, 420
   * token, 423 password, 406 trade, 407 exit. When opentoken is "0", entry 420 is dropped from all three.
   */
  public final int[] getActionCodes()
  {
    int[] arrayOfInt1 = null;
    switch (this.session.requestType & 0xFF00)
    {
    case 28672: 
    case 34816: 
      // The list modes choose by the list manager's own masked request type. A watch list (28672)
      // gets move up and down (410 and 411) and 4121. Any other list gets 4120, or 4122 when
      // selectedIndex is -2.
      if ((this.listMode.quoteManager.requestType & 0xFF00) == 28672)
      {
        arrayOfInt1 = new int[] { 500, 410, 36608, 415, 412, 411, 4121, 480, 481 };
      }
      else
      {
        arrayOfInt1 = new int[] { 500, 36608, 415, 412, 4120, 480, 481 };
        if (this.listMode.quoteManager.selectedIndex == -2) {
          arrayOfInt1 = new int[] { 500, 36608, 415, 412, 4122, 480, 481 };
        }
      }
      break;
    case 33792: 
      arrayOfInt1 = this.futureMode.getColumnIds();
      break;
    case 35072: 
      arrayOfInt1 = this.chartView.getMenuCodes();
      break;
    case 36608: 
      // Tick mode's four codes are refresh, search, add to watch list and news, in the same order
      // as the icons and labels returned for 36608.
      arrayOfInt1 = new int[] { 408, 500, 401, 415 };
    }
    if (arrayOfInt1 == null)
    {
      int[] arrayOfInt2 = { 416, 418, 420, 423, 406, 407 };
      if (this.context.getString(R.string.opentoken).equals("0")) {
        arrayOfInt2 = new int[] { 416, 418, 423, 406, 407 };
      }
      arrayOfInt1 = arrayOfInt2;
    }
    return arrayOfInt1;
  }
  
  /**
   * Key 4 (back) runs handleBack and then still enters the switch, which has no case for 4. DPAD
   * up, down, left and right (19 to 22) page, zoom or move within the current mode. Centre (23)
   * sends message 86 and runs refreshCurrentMode. Other keys do nothing.
   */
  public final void handleKeyCode(int paramInt)
  {
    if (4 == paramInt) {
      handleBack();
    }
    if (this.session == null) {
      return;
    }
    switch (paramInt)
    {
    case 19: 
      switch (this.session.requestType & 0xFF00)
      {
      case 28672: 
        this.listMode.previousPage();
        break;
      case 33792: 
        this.futureMode.noOp();
        break;
      // In market list mode, if listMode is ready after paging back, the order is sent again for a
      // page index of 0 or more; otherwise message 87 is sent.
      case 34816: 
        this.listMode.previousPage();
        if (this.listMode.ready) {
          if (this.session.listHandler.pageIndex >= 0) {
            this.session.sendCurrentOrder();
          } else {
            ActivityDispatcher.sendMessage(87);
          }
        }
        break;
      case 35072: 
        // In the chart, up and down zoom rather than page.
        this.chartView.requestZoomIn();
      }
      break;
    case 20: 
      switch (this.session.requestType & 0xFF00)
      {
      case 28672: 
      case 34816: 
        this.listMode.nextPage();
        break;
      case 33792: 
        this.futureMode.noOpHook();
        break;
      case 35072: 
        this.chartView.requestZoomOut();
      }
      break;
    case 21: 
      switch (this.session.requestType & 0xFF00)
      {
      case 28672: 
      case 34816: 
        this.listMode.scrollLeft();
        break;
      case 33792: 
        this.futureMode.moveSelectionLeft();
        break;
      case 35072: 
        this.chartView.moveLeft();
      }
      break;
    case 22: 
      switch (this.session.requestType & 0xFF00)
      {
      case 28672: 
      case 34816: 
        this.listMode.scrollRight();
        break;
      case 33792: 
        this.futureMode.moveSelectionRight();
        break;
      case 35072: 
        this.chartView.moveRight();
      }
      break;
    case 23: 
      // Both branches call refreshCurrentMode, so the mode does not change what the centre key
      // does.
      ActivityDispatcher.sendMessage(86);
      switch (this.session.requestType & 0xFF00)
      {
      case 28672: 
      case 34816: 
        refreshCurrentMode();
        break;
      default: 
        refreshCurrentMode();
      }
      break;
    }
  }
  
  /**
   * Runs one action code from getActionCodes or handleSubMenuClick. Codes 400 to 499 mostly launch
   * screens or dialogs, 4120 to 4122 toggle the saved start page, and 28672, 33792, 35072 and
   * 36608 switch to that mode. A redraw is posted at the end. The early returns in 420 and 480
   * skip it, and the default path of 408 posts its own before returning.
   */
  public final void handleActionCode(Context paramContext, int paramInt)
  {
    switch (paramInt)
    {
    case 400: 
      JMarketView.instance.openUrlResource(R.string.xhdz_home);
      break;
    case 401: 
      this.session.addSelected();
      break;
    case 402: 
      JMarketView.instance.launchAndFinish(JQuoteSelTaxiSetup.class);
      break;
    case 403: 
      JMarketView.instance.launchAndFinish(JQuoteKlineNorm.class);
      break;
    case 404: 
    {
      // Lists every indicator name held in klineNormStore.allLoadNames. The chosen row goes to
      // QuoteItemClickListener.
      AlertDialog localAlertDialog = new AlertDialog.Builder(this.context).setTitle("技术指标").setItems(com.util.MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames, new QuoteItemClickListener(this)).create();
      localAlertDialog.setButton2("返回", new NoOpDialogClickListener(this));
      localAlertDialog.show();
      break;
    }
    case 405: 
      JMarketView.instance.launchAndFinish(JQuoteKLineAverage.class);
      break;
    case 406: 
      // 交易: the risk hint (JDialog type 0) unless the trade setting 风险提示 is off; then as its accept does.
      if (com.util.MobileTradeConfig.showRisk == 0) {
        JMarketView.instance.launchMessageDialog(com.lorsaren.trade.JDialog.class, "风险提示", com.util.MobileTradeConfig.getRiskDisclosure(), 0);
      } else {
        // A loaded account opens JTradeOrder with -1; otherwise JTradeLogin opens with 0.
        boolean loaded = JMarketView.instance.tradeHandler.accountLoaded;
        JMarketView.instance.launchMessageDialog(loaded ? com.lorsaren.trade.JTradeOrder.class : com.lorsaren.trade.JTradeLogin.class, "", "", loaded ? -1 : 0);
      }
      break;
    case 407: 
      JMarketView.instance.showExitConfirm(paramContext);
      break;
    case 408: 
      ActivityDispatcher.sendMessage(86);
      // Refresh. The four listed modes and 34816 all reach refreshList(true), and 34816 turns its
      // highlight off first. Any other mode only redraws.
      switch (this.session.requestType & 0xFF00)
      {
      case 28672: 
      case 33792: 
      case 35072: 
      case 36608: 
        break;
      case 34816: 
        if (this.session.listHandler.highlightOn) {
          this.session.listHandler.highlightOn = false;
        }
        break;
      default: 
        postRedraw();
        return;
      }
      this.session.refreshList(true);
      break;
    case 410: 
      this.session.moveUp();
      break;
    case 411: 
      this.session.moveDown();
      break;
    case 412: 
      this.session.refreshCurrent();
      JMarketView.instance.launchDialog(JQuoteTaxisTitleSetUp.class, this.session.getStockKind());
      break;
    case 414: 
      handleBack();
      break;
    case 415: 
      handleNewsClick(this.session.requestType & 0xFF00);
      break;
    case 416: 
      JMarketView.instance.launchAndFinish(JQuoteGoUp.class);
      break;
    case 417: 
      JMarketView.instance.launchAndFinish(JQuoteGprs.class);
      break;
    case 418: 
      JMarketView.instance.launchAndFinish(JQuoteSystemState.class);
      break;
    case 419: 
    {
      Uri localUri = Uri.parse("http://wap.futures.example/Android.html");
      Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
      JMarketView.instance.startActivity(localIntent);
      break;
    }
    case 420: 
    {
      String str7 = "保存";
      // str7 becomes the confirm label of the token dialog. With no stored token, that label is
      // 申请令牌 instead of 保存.
      if (com.util.MobileTradeConfig.tradeToken.equals("")) {
        str7 = "申请令牌";
      }
      // When quotes are disabled, only the notice is queued, and the method returns without a
      // redraw.
      if (!com.util.MobileTradeConfig.quoteEnabled)
      {
        ActivityDispatcher.setPendingContent("您尚未开通此功能，请向您开户的期货公司咨询！");
        return;
      }
      if (com.util.MobileTradeConfig.tradeToken.trim().equals(""))
      {
        ActivityDispatcher.sendMessage(87);
        new AlertDialog.Builder(paramContext).setIcon(null).setTitle("交易令牌说明").setMessage(com.util.MobileTradeConfig.buildUsageNotice(JMain.appName)).setNegativeButton("确定", new ContextActionClickListener(this, paramContext, str7)).setPositiveButton("返回", new DismissDialogClickListener(this)).show();
      }
      else
      {
        // With an empty stored password, the user is prompted. A stored password equal to the
        // token only gives a notice. A different stored password is cleared and saved before the
        // prompt.
        if (com.util.MobileTradeConfig.getTradeClient().tradeSettings.tradePwd.equals(""))
        {
          ActivityDispatcher.setPendingContent("您已申请过交易令牌，请输入您的令牌号");
          showTokenDialog(paramContext, str7);
        }
        else if (com.util.MobileTradeConfig.getTradeClient().tradeSettings.tradePwd.equals(com.util.MobileTradeConfig.tradeToken))
        {
          ActivityDispatcher.setPendingContent("您已申请过交易令牌，不需要再申请");
        }
        else
        {
          com.util.MobileTradeConfig.getTradeClient().tradeSettings.tradePwd = "";
          com.util.MobileTradeConfig.getTradeClient().tradeSettings.save();
          ActivityDispatcher.setPendingContent("您已申请过交易令牌，请输入您的令牌号");
          showTokenDialog(paramContext, str7);
        }
      }
      break;
    }
    case 421: 
    {
      // An empty upgradeTitle gives a notice instead of the notice dialog.
      String str6 = this.session.upgradeTitle;
      if (str6.equals("")) {
        ActivityDispatcher.setPendingContent("暂时没有产品通告！");
      } else {
        JMarketView.instance.showNoticeDialog(paramContext, str6);
      }
      break;
    }
    case 422: 
      JMarketView.instance.launchAndFinish(JProductAbout.class);
      break;
    case 423: 
      // When connectionState is 0, only an alert appears and no password dialog is built.
      if (com.util.MobileTradeConfig.connectionState == 0)
      {
        new AlertDialog.Builder(paramContext).setIcon(null).setTitle("温馨提示").setMessage(com.util.MobileTradeConfig.getPasswordChangeUnavailableMessage()).setNegativeButton("确定", null).show();
      }
      else
      {
        // paramContext is cast to Activity here, so this action needs an activity context.
        View localView = ((Activity)paramContext).getLayoutInflater().inflate(R.layout.layout_dialog_changpwd, null);
        EditText localEditText1 = (EditText)localView.findViewById(R.id.edCurrentPWD);
        EditText localEditText2 = (EditText)localView.findViewById(R.id.edNewPWD);
        EditText localEditText3 = (EditText)localView.findViewById(R.id.edCheckedPWD);
        Button localButton1 = (Button)localView.findViewById(R.id.btnpwdmodify);
        Button localButton2 = (Button)localView.findViewById(R.id.btnpwdcancel);
        this.changePwdDialog = new Dialog(paramContext, R.style.MyDialog);
        // 300 dp converted to pixels, for example 450 px at density 1.5. The dialog's height wraps
        // its content.
        int k = (int)TypedValue.applyDimension(1, 300.0F, paramContext.getResources().getDisplayMetrics());
        this.changePwdDialog.setContentView(localView, new LinearLayout.LayoutParams(k, -2));
        this.changePwdDialog.show();
        // The three fields are passed to the listener, which reads them when the modify button is
        // tapped.
        localButton1.setOnClickListener(new PasswordChangeClickListener(this, localEditText1, localEditText2, localEditText3));
        localButton2.setOnClickListener(new QuoteDismissClickListener(this));
      }
      break;
    case 424: 
      openChildSetUp();
      break;
    case 425: 
      openChildSetUp();
      break;
    case 426: 
      JMarketView.instance.launchAndFinish(NewGuideActivity.class);
      break;
    case 480: 
      if (com.util.MobileTradeConfig.getTradeClient().settingsStore.quotePermission == 0)
      {
        new AlertDialog.Builder(paramContext).setIcon(null).setTitle("温馨提示").setMessage(com.util.MobileTradeConfig.getQuoteFeaturesUnavailableMessage()).setNegativeButton("确定", null).show();
      }
      else
      {
        String str1 = this.session.getSelectedCode();
        // An empty selected code stops here with a notice, and no query or redraw follows.
        if ((str1.equals("")) || (str1.equals(null)))
        {
          ActivityDispatcher.setPendingContent("当前没有商品！");
          return;
        }
        String str2 = this.session.getSelectedName();
        // The push message is cleared before the info query is sent and the F10 screen is
        // launched.
        this.session.clearPushMessage();
        this.session.sendInfoQuery(1, "201", 100, str1.trim(), str2.trim());
        JMarketView.instance.launchAndFinish(JQuoteF10.class);
      }
      break;
    case 481: 
      if (com.util.MobileTradeConfig.getTradeClient().settingsStore.quotePermission == 0)
      {
        new AlertDialog.Builder(paramContext).setIcon(null).setTitle("温馨提示").setMessage(com.util.MobileTradeConfig.getQuoteFeaturesUnavailableMessage()).setNegativeButton("确定", null).show();
      }
      else
      {
        JMarketView.instance.launchDialog(JQuoteEWS.class, 481);
      }
      break;
    case 499: 
      JMarketView.instance.dismissMenus();
      // Open menus are closed before the block menu is shown, so the two do not overlap.
      showBlockMenu();
      break;
    case 500: 
      showCodeDialog();
      break;
    case 4120: 
    {
      String str3;
      // The label is the index name when the current market is tradable, and otherwise
      // names[selectedIndex]. Tapping again on the page already saved as start page (saveCurView 1
      // and the same index) clears it to 默认; otherwise it is saved. For example, if
      // marketIndexBase were 100 and currentMarket 3, saveEnterType would become 103.
      if (this.session.isTradableMarket(this.session.currentMarket)) {
        str3 = com.melvirex.chart.MarketSession.indexName(this.session.currentMarket);
      } else {
        str3 = this.names[this.session.selectedIndex];
      }
      if ((com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 1) && (this.currentMarketIndex == com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType))
      {
        com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 0;
        com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "默认";
        ActivityDispatcher.setPendingContent("已取消" + str3 + "为启动页！");
      }
      else
      {
        com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 1;
        ActivityDispatcher.setPendingContent("已设置" + str3 + "为启动页！");
        com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = str3;
        if (this.session.isTradableMarket(this.session.currentMarket)) {
          com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = (this.session.currentMarket + com.util.MobileTradeConfig.marketIndexBase);
        } else {
          com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = this.currentMarketIndex;
        }
      }
      // The settings are saved whichever way the toggle went.
      com.util.MobileTradeConfig.getTradeClient().settingsStore.save();
      break;
    }
    case 4121: 
    {
      String str4 = "主力行情";
      // Only a page at or above marketIndexBase toggles the market start page. Other pages toggle
      // saveCurView 2, the watch list, with title 自选.
      if (this.currentMarketIndex >= com.util.MobileTradeConfig.marketIndexBase)
      {
        if (this.session.isTradableMarket(this.session.currentMarket)) {
          com.melvirex.chart.MarketSession.indexName(this.session.currentMarket);
        }
        if ((com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 1) && (this.currentMarketIndex == com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType))
        {
          com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 0;
          com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "默认";
          ActivityDispatcher.setPendingContent("已取消" + str4 + "为启动页！");
        }
        else
        {
          com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 1;
          ActivityDispatcher.setPendingContent("已设置" + str4 + "为启动页！");
          com.util.MobileTradeConfig.getTradeClient().settingsStore.saveZhuli = 0;
          com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = str4;
          if (this.session.isTradableMarket(this.session.currentMarket)) {
            com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = (this.session.currentMarket + com.util.MobileTradeConfig.marketIndexBase);
          } else {
            com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = this.currentMarketIndex;
          }
        }
      }
      else if (com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 2)
      {
        com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 0;
        ActivityDispatcher.setPendingContent("已取消自选为启动页！");
        com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "默认";
      }
      else
      {
        com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 2;
        com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "自选";
        ActivityDispatcher.setPendingContent("已设置自选为启动页！");
      }
      com.util.MobileTradeConfig.getTradeClient().settingsStore.save();
      break;
    }
    case 4122: 
    {
      String str5 = "主力行情";
      // Same toggle as 4120, but the label falls back to 主力行情 and saveZhuli is cleared. Below
      // marketIndexBase, it toggles saveCurView 3 instead, and saving also sets saveZhuli to 1.
      if (this.currentMarketIndex >= com.util.MobileTradeConfig.marketIndexBase)
      {
        if (this.session.isTradableMarket(this.session.currentMarket)) {
          str5 = com.melvirex.chart.MarketSession.indexName(this.session.currentMarket);
        }
        if ((com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 1) && (this.currentMarketIndex == com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType))
        {
          com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 0;
          com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "默认";
          ActivityDispatcher.setPendingContent("已取消" + str5 + "为启动页！");
        }
        else
        {
          com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 1;
          ActivityDispatcher.setPendingContent("已设置" + str5 + "为启动页！");
          com.util.MobileTradeConfig.getTradeClient().settingsStore.saveZhuli = 0;
          com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = str5;
          if (this.session.isTradableMarket(this.session.currentMarket)) {
            com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = (this.session.currentMarket + com.util.MobileTradeConfig.marketIndexBase);
          } else {
            com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = this.currentMarketIndex;
          }
        }
      }
      else if ((com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 3) && (this.currentMarketIndex == com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType))
      {
        com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 0;
        com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "默认";
        ActivityDispatcher.setPendingContent("已取消主力行情为启动页！");
      }
      else
      {
        com.util.MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 3;
        ActivityDispatcher.setPendingContent("已设置主力行情为启动页！");
        com.util.MobileTradeConfig.getTradeClient().settingsStore.saveZhuli = 1;
        com.util.MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "主力行情";
        com.util.MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = this.currentMarketIndex;
      }
      com.util.MobileTradeConfig.getTradeClient().settingsStore.save();
      break;
    }
    case 28672: 
      // Clearing candidateList first means the watch list does not reuse the trend screen's
      // snapshot.
      this.session.candidateList = null;
      handleMenuItem(0);
      JMarketView.instance.currentTab = 0;
      break;
    case 33792: 
      ActivityDispatcher.sendMessage(86);
      openQuoteMode();
      break;
    case 35072: 
      ActivityDispatcher.sendMessage(86);
      openOrderMode(com.melvirex.chart.ColumnConfig.pageSize);
      break;
    case 36608: 
    {
      ActivityDispatcher.sendMessage(86);
      // The mode being left is recorded before the switch, so that handleBack can return to it.
      savedMode = this.session.requestType & 0xFF00;
      this.session.refreshCurrent();
      // In the list modes, selectedStock is cleared before sendRawOrder is called.
      if (((this.session.requestType & 0xFF00) == 34816) || ((this.session.requestType & 0xFF00) == 28672)) {
        this.session.selectedStock = null;
      }
      boolean bool = this.session.sendRawOrder();
      // If sendRawOrder returns false, the mode stays as it was and a notice is queued.
      if (!bool)
      {
        ActivityDispatcher.setPendingContent("当前没有商品！");
        break;
      }
      this.session.requestType = 36608;
      if (this.newsMode == null) {
        this.newsMode = new QuotePresenter(this.session, this);
      } else {
        this.newsMode.refresh();
      }
      if (this.session.tickHandler != null) {
        this.session.tickHandler.refresh();
      }
      if (bool) {
        ActivityDispatcher.sendMessage(86);
      }
      break;
    }
    default: 
      break;
    }
    postRedraw();
  }
  
  /**
   * Icons matching getActionCodes: the same mode switch, and the same fallback with the token icon
   * dropped when opentoken is "0". Index i of both arrays therefore describes the same button.
   */
  public final int[] getIconResIds()
  {
    int[] arrayOfInt1 = null;
    switch (this.session.requestType & 0xFF00)
    {
    case 28672: 
    case 34816: 
      arrayOfInt1 = this.listMode.getMenuIcons();
      break;
    case 33792: 
      arrayOfInt1 = this.futureMode.getMenuIcons();
      break;
    case 35072: 
      arrayOfInt1 = this.chartView.getMenuIcons();
      break;
    case 36608: 
      arrayOfInt1 = new int[] { R.drawable.icon_menu_refresh, R.drawable.icon_menu_search, R.drawable.icon_menu_add_sel, R.drawable.icon_menu_news };
    }
    if (arrayOfInt1 == null)
    {
      int[] arrayOfInt2 = { R.drawable.icon_menu_update, R.drawable.icon_menu_system, R.drawable.icon_menu_token, R.drawable.icon_menu_changepwd, R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_exit };
      if (this.context.getString(R.string.opentoken).equals("0")) {
        arrayOfInt2 = new int[] { R.drawable.icon_menu_update, R.drawable.icon_menu_system, R.drawable.icon_menu_changepwd, R.drawable.icon_menu_deal_setup, R.drawable.icon_menu_exit };
      }
      arrayOfInt1 = arrayOfInt2;
    }
    return arrayOfInt1;
  }
  
  /**
   * Labels for the same buttons. They must keep the order and length of getActionCodes and
   * getIconResIds in every mode, including the fallback.
   */
  public final String[] getMenuLabels()
  {
    String[] arrayOfString1 = null;
    switch (this.session.requestType & 0xFF00)
    {
    case 28672: 
    case 34816: 
      arrayOfString1 = this.listMode.getMenuItems();
      break;
    case 33792: 
      arrayOfString1 = this.futureMode.getMenuLabels();
      break;
    case 35072: 
      arrayOfString1 = this.chartView.getMenuLabels();
      break;
    case 36608: 
      arrayOfString1 = new String[] { "刷新行情", "商品搜索", "添加自选", "资讯" };
    }
    if (arrayOfString1 == null)
    {
      String[] arrayOfString2 = { "软件升级", "系统信息", "令牌管理", "修改密码", "交易", "退出登录" };
      if (this.context.getString(R.string.opentoken).equals("0")) {
        arrayOfString2 = new String[] { "软件升级", "系统信息", "修改密码", "交易", "退出登录" };
      }
      arrayOfString1 = arrayOfString2;
    }
    return arrayOfString1;
  }
  
  /**
   * Restores the mode saved in defaultMode and makes JMarketView the dispatcher's activity. It
   * then resets selectedIndex to 0, shows the quote view and rebuilds the bottom bar for that
   * mode.
   */
  public final void reopenMarket()
  {
    ActivityDispatcher.activity = JMarketView.instance;
    JMarketView.viewMode = 2;
    this.session.requestType = defaultMode;
    com.util.MobileTradeConfig.selectedIndex = 0;
    JMarketView.instance.showQuoteView();
    JMarketView.instance.applyBottomLayout(this.session.requestType);
  }
  
  /**
   * paramString becomes the confirm button's label. The inflated entry view is handed to
   * TradeTokenConfirmListener, and both Back and the key listener close the dialog.
   */
  public final void showTokenDialog(Context paramContext, String paramString)
  {
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.layout_text_entry_dialog, null);
    new AlertDialog.Builder(paramContext).setIcon(null).setTitle("交易令牌设置").setView(localView).setPositiveButton(paramString, new TradeTokenConfirmListener(this, localView)).setNegativeButton("返回", new SilentDismissClickListener(this)).setOnKeyListener(new SilentDismissKeyListener(this)).create().show();
  }
  
  /**
   * Attaches the session and prepares the name list, the saved market grouping and the K-line
   * indicator lists. If rawStocks is null, it returns right after storing the session, before the
   * refresh message. paramBoolean marks a first binding: it forces regrouping while groupsLoaded
   * is false, switches to view mode 1 and seeds listHeight.
   */
  public final void bindMarket(com.melvirex.chart.MarketSession paramMarketSession, boolean paramBoolean)
  {
    this.session = paramMarketSession;
    com.b.c.model.NameRecord[] arrayOfNameRecord = this.session.rawStocks;
    if (arrayOfNameRecord == null) {
      return;
    }
    int i1 = arrayOfNameRecord.length;
    String[] arrayOfString = new String[i1];
    this.groupIndexes = new int[i1];
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    for (int n = 0; n < i1; n++) {
      arrayOfString[n] = arrayOfNameRecord[n].text;
    }
    com.util.MobileTradeConfig.getTradeClient().saveBlockStore.load();
    // The grouping is rebuilt when no names are saved, on a first binding before groups are
    // loaded, when the market count changed, or when focus names are missing. For example, 6 saved
    // names against 7 from the server triggers a rebuild.
    if ((com.util.MobileTradeConfig.getTradeClient().saveBlockStore.allLoadNames == null) || ((!com.util.MobileTradeConfig.groupsLoaded) && (paramBoolean)) || (com.util.MobileTradeConfig.getTradeClient().saveBlockStore.allLoadNames.length != arrayOfString.length) || (com.util.MobileTradeConfig.getTradeClient().saveBlockStore.focusNames == null))
    {
      int k = 0;
      // Every market keeps its own index in groupIndexes. Only names equal to one of the four
      // fixed names join the focus group, in server order. For names [A, X, B, Y], where X and Y
      // are two of those four, the group is [X, Y] with positions [1, 3].
      for (int i3 = 0; i3 < arrayOfString.length; i3++)
      {
        this.groupIndexes[i3] = i3;
        if (arrayOfString[i3].equals("上海期货"))
        {
          k++;
          localArrayList1.add(arrayOfString[i3]);
          localArrayList2.add(Integer.valueOf(i3));
        }
        else if (arrayOfString[i3].equals("郑州期货"))
        {
          k++;
          localArrayList1.add(arrayOfString[i3]);
          localArrayList2.add(Integer.valueOf(i3));
        }
        else if (arrayOfString[i3].equals("大连期货"))
        {
          k++;
          localArrayList1.add(arrayOfString[i3]);
          localArrayList2.add(Integer.valueOf(i3));
        }
        else if (arrayOfString[i3].equals("中金所"))
        {
          k++;
          localArrayList1.add(arrayOfString[i3]);
          localArrayList2.add(Integer.valueOf(i3));
        }
      }
      this.groupNames = new String[k];
      this.groupPositions = new int[k];
      for (int i3 = 0; i3 < k; i3++)
      {
        this.groupNames[i3] = ((String)localArrayList1.get(i3));
        this.groupPositions[i3] = ((Integer)localArrayList2.get(i3)).intValue();
      }
      this.allNames = arrayOfString;
      com.util.MobileTradeConfig.getTradeClient().saveBlockStore.focusCount = k;
      com.util.MobileTradeConfig.getTradeClient().saveBlockStore.allLoadNames = this.allNames;
      com.util.MobileTradeConfig.getTradeClient().saveBlockStore.focusNames = this.groupNames;
      com.util.MobileTradeConfig.getTradeClient().saveBlockStore.allLoadSorts = this.groupIndexes;
      com.util.MobileTradeConfig.getTradeClient().saveBlockStore.focusSorts = this.groupPositions;
      com.util.MobileTradeConfig.getTradeClient().saveBlockStore.save();
    }
    else
    {
      this.allNames = com.util.MobileTradeConfig.getTradeClient().saveBlockStore.allLoadNames;
      this.groupNames = com.util.MobileTradeConfig.getTradeClient().saveBlockStore.focusNames;
      this.groupIndexes = com.util.MobileTradeConfig.getTradeClient().saveBlockStore.allLoadSorts;
      this.groupPositions = com.util.MobileTradeConfig.getTradeClient().saveBlockStore.focusSorts;
    }
    com.util.MobileTradeConfig.getTradeClient().klineNormStore.load();
    // Default indicators are installed when a list is missing or loadLenFlag is 0. Otherwise the
    // static chart orders are taken from the store.
    if ((com.util.MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames == null) || (com.util.MobileTradeConfig.getTradeClient().klineNormStore.focusSorts == null) || (com.util.MobileTradeConfig.getTradeClient().klineNormStore.loadLenFlag == 0))
    {
      loadDefaultNorms();
    }
    else
    {
      KlineChartView.indicatorOrder = com.util.MobileTradeConfig.getTradeClient().klineNormStore.allLoadSorts;
      KlineChartView.cycleTypes = com.util.MobileTradeConfig.getTradeClient().klineNormStore.focusSorts;
    }
    this.names = arrayOfString;
    if (this.screenHeight == 0)
    {
      this.screenHeight = com.lorsaren.ScreenParams.screenHeight;
      this.screenWidth = com.lorsaren.ScreenParams.screenWidth;
    }
    // Five spacings make one cell. For example, spacing 24 on a 720 px screen gives rowCapacity 6.
    int m = com.lorsaren.ScreenParams.spacing * 5;
    this.rowCapacity = (this.screenWidth / m);
    this.refreshHandler.sendEmptyMessageDelayed(0, 0L);
    if (paramBoolean)
    {
      JMarketView.viewMode = 1;
      // listHeight is taken from the first cycle type. After loadDefaultNorms that value is 440.
      com.melvirex.chart.ColumnConfig.listHeight = KlineChartView.cycleTypes[0];
    }
    ActivityDispatcher.sendMessage(87);
  }
  
  /**
   * Lists the text of every rawStocks entry, in the same order, so the index passed to
   * QuoteSelectClickListener is a rawStocks index.
   */
  private void showBlockMenu()
  {
    int i = this.session.rawStocks.length;
    String[] arrayOfString = new String[i];
    for (int j = 0; j < i; j++) {
      arrayOfString[j] = this.session.rawStocks[j].text;
    }
    AlertDialog localAlertDialog = new AlertDialog.Builder(this.context).setTitle("板块菜单").setItems(arrayOfString, new QuoteSelectClickListener(this)).create();
    localAlertDialog.setButton2("返回", new CancelDialogClickListener(this));
    localAlertDialog.show();
  }
  
  /**
   * Sets 21 indicator ids, 440 to 460 in order, with the first five (440 to 444) as focus, named
   * VOL, MACD, KDJ, DMA and RSI. The full name list comes from R.array.Norm. The same arrays are
   * placed in the static fields and in the store, which is then saved.
   */
  public final void loadDefaultNorms()
  {
    KlineChartView.indicatorOrder = new int[] { 440, 441, 442, 443, 444, 445, 446, 447, 448, 449, 450, 451, 452, 453, 454, 455, 456, 457, 458, 459, 460 };
    KlineChartView.cycleTypes = new int[] { 440, 441, 442, 443, 444 };
    String[] arrayOfString = { "VOL", "MACD", "KDJ", "DMA", "RSI" };
    com.util.MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames = getResources().getStringArray(R.array.Norm);
    com.util.MobileTradeConfig.getTradeClient().klineNormStore.focusNames = arrayOfString;
    com.util.MobileTradeConfig.getTradeClient().klineNormStore.allLoadSorts = KlineChartView.indicatorOrder;
    com.util.MobileTradeConfig.getTradeClient().klineNormStore.focusSorts = KlineChartView.cycleTypes;
    com.util.MobileTradeConfig.getTradeClient().klineNormStore.save();
  }
  
  /**
   * Steps back one level according to the current mode, and always returns true. List modes go
   * home to 36864 and reset paging. Chart and trend cancel any chart request and return to their
   * list through continueSession. Tick mode reopens savedMode. Home sends message 12345, and
   * anything else goes home.
   */
  public final boolean handleBack()
  {
    if (JMarketView.instance.backPending) {
      JMarketView.instance.backPending = false;
    }
    ActivityDispatcher.sendMessage(87);
    switch (this.session.requestType & 0xFF00)
    {
    case 34816: 
    case 28672: 
      this.session.candidateList = null;
      this.session.refreshCurrent();
      showMarketHome();
      this.session.sendSingle(null);
      this.session.listHandler.release();
      this.session.listHandler.pageIndex = 0;
      this.session.listHandler.selectedRow = 0;
      JMarketView.instance.currentTab = 0;
      break;
    case 33792: 
    case 35072: 
      this.session.candidateList = null;
      if (this.session.chartRequest != null) {
        this.session.chartRequest.cancel();
      }
      continueSession();
      if (this.chartView != null) {
        this.session.klineHandler.visible = false;
      }
      break;
    case 36608: 
      // When savedMode is -1 or another unlisted value, nothing is reopened, but
      // applyBottomLayout(savedMode) still runs.
      switch (savedMode)
      {
      case 28672: 
        this.session.candidateList = null;
        handleMenuItem(0);
        break;
      case 33792: 
        openQuoteMode();
        break;
      case 34816: 
        this.session.candidateList = null;
        openMarketItem(currentPage, false);
        break;
      case 35072: 
        openOrderMode(com.melvirex.chart.ColumnConfig.pageSize);
        break;
      }
      JMarketView.instance.applyBottomLayout(savedMode);
      break;
    case 36864: 
      this.session.candidateList = null;
      ActivityDispatcher.sendMessage(12345);
      break;
    default: 
      this.session.candidateList = null;
      showMarketHome();
    }
    postRedraw();
    return true;
  }
  
  /**
   * Centre key. In trend mode, if dismissCrosshair returns false, it switches to the chart with
   * 10. In the chart, if hideCursor returns false, it acts as back. When either call returns true,
   * only message 87 is sent. Any other mode opens trend mode.
   */
  private void refreshCurrentMode()
  {
    ActivityDispatcher.sendMessage(86);
    switch (this.session.requestType & 0xFF00)
    {
    case 33792: 
      if (!this.futureMode.dismissCrosshair()) {
        openOrderMode(10);
      } else {
        ActivityDispatcher.sendMessage(87);
      }
      break;
    case 35072: 
      if (!this.chartView.hideCursor()) {
        handleKeyCode(4);
      } else {
        ActivityDispatcher.sendMessage(87);
      }
      break;
    default: 
      openQuoteMode();
    }
  }
  
  /**
   * Returns to a list according to listHandler.packetKind. 0 opens the watch list without
   * resetting the page. 1 either sends the market order again for the current page when the list
   * is dirty, or otherwise reopens selectedIndex. Any other value asks listMode for data. Only the
   * dirty path can return true, with sendOrder's result.
   */
  public final boolean continueSession()
  {
    boolean bool = false;
    if (this.session.listHandler.packetKind == 0) {
      this.session.listHandler.packetKind = 0;
      showWatchList(false);
    } else if (this.session.listHandler.packetKind == 1) {
      if (this.session.listHandler.dirty) {
        this.session.refreshCurrent();
        this.session.requestType = 34816;
        if (this.listMode == null) {
          this.listMode = new ListModeHandler(this.session, this);
        }
        this.listMode.refresh();
        // The start offset is pageIndex * portraitCellCount and the count is landscapeCellCount.
        // For example, page 2 with portraitCellCount 12 starts at 24.
        bool = this.session.sendOrder(this.session.currentCategory, this.session.marketId, (byte)this.session.listHandler.sortKey, this.session.listHandler.sortOrder, this.session.listHandler.pageIndex * com.lorsaren.ScreenParams.portraitCellCount, com.lorsaren.ScreenParams.landscapeCellCount);
      } else {
        openMarketItem(this.session.selectedIndex, false);
      }
    } else {
      this.session.requestType = 34816;
      this.session.refreshCurrent();
      if (this.listMode == null) {
        this.listMode = new ListModeHandler(this.session, this);
      }
      this.listMode.requestData();
    }
    // Blocks are refreshed on every path, after the list state has been restored.
    this.session.listHandler.refreshBlocks();
    return bool;
  }
  
  /**
   * Any exception, including the case of no current stock, yields an empty string.
   */
  public final String getCurrentCode()
  {
    String str = "";
    try
    {
      str = FormatUtils.bytesToSwappedString(this.session.getCurrentStock().data);
    }
    catch (Exception localException) {}
    return str;
  }
  
  /**
   * Sets view mode 1 and mode 36864, hides the block bar, puts the app name in the title and shows
   * the grid. It then rebuilds the bottom bar for 36864 through refreshMarket.
   */
  public final void showMarketHome()
  {
    com.util.MobileTradeConfig.selectedIndex = 0;
    this.session.requestType = 36864;
    JMarketView.viewMode = 1;
    JMarketView.instance.blockLayout.setVisibility(8);
    JMarketView.instance.setTitleText(getResources().getString(R.string.app_name));
    JMarketView.instance.showGridPanel();
    refreshMarket();
  }
  
  public final void refreshMarket()
  {
    JMarketView.instance.applyBottomLayout(this.session.requestType);
  }
  
  /**
   * Queued on mainHandler rather than drawn at once, so callers on any thread can ask for a
   * redraw.
   */
  public final void postRedraw()
  {
    this.mainHandler.post(this.redrawTask);
  }
  
  /**
   * Inflates a new keypad layout on each call and reloads the local name and code lists. It fills
   * the block strip for id 3000, from local lists when quotePermission is 0 and from the session's
   * ranking items otherwise. It wires every key to keypadListener and then shows the dialog.
   */
  public final void showCodeDialog()
  {
    this.inflater = LayoutInflater.from(this.context);
    this.keypadLayout = ((LinearLayout)this.inflater.inflate(R.layout.layout_enter_code_dialog, null));
    LinearLayout localLinearLayout = this.keypadLayout;
    stockType = 1;
    this.shanghaiNames = getResources().getStringArray(R.array.shanghai);
    this.dalianNames = getResources().getStringArray(R.array.dalian);
    this.zhengzhouNames = getResources().getStringArray(R.array.zhengzhou);
    this.shanghaiCodes = getResources().getStringArray(R.array.sh);
    this.dalianCodes = getResources().getStringArray(R.array.dl);
    this.zhengzhouCodes = getResources().getStringArray(R.array.zz);
    this.zhongjinNames = getResources().getStringArray(R.array.zhongjin);
    this.zhongjinCodes = getResources().getStringArray(R.array.zhongjin);
    this.codeEdit = ((EditText)localLinearLayout.findViewById(R.id.username_edit));
    // Input type 0 keeps the system keyboard closed, so the field only gets text from the keypad
    // buttons.
    this.codeEdit.setInputType(0);
    this.keypadTable1 = ((TableLayout)localLinearLayout.findViewById(R.id.TableLayout01));
    this.keypadTable2 = ((TableLayout)localLinearLayout.findViewById(R.id.TableLayout02));
    this.keypadTable3 = ((TableLayout)localLinearLayout.findViewById(R.id.TableLayout03));
    this.innerLayout = ((LinearLayout)localLinearLayout.findViewById(R.id.innerlayout));
    this.blockScrollView = ((HorizontalScrollView)localLinearLayout.findViewById(R.id.listhorblock));
    if (com.util.MobileTradeConfig.getTradeClient().settingsStore.quotePermission == 0) {
      this.notOpened = true;
    } else {
      this.notOpened = false;
    }
    // Block id 3000 is shown first. notOpened chooses between the local and the ranking source.
    populateBlockButtons(3000, this.notOpened);
    this.digit0 = ((Button)localLinearLayout.findViewById(R.id.Btn0));
    this.digit1 = ((Button)localLinearLayout.findViewById(R.id.Btn1));
    this.digit2 = ((Button)localLinearLayout.findViewById(R.id.Btn2));
    this.digit3 = ((Button)localLinearLayout.findViewById(R.id.Btn3));
    this.digit4 = ((Button)localLinearLayout.findViewById(R.id.Btn4));
    this.digit5 = ((Button)localLinearLayout.findViewById(R.id.Btn5));
    this.digit6 = ((Button)localLinearLayout.findViewById(R.id.Btn6));
    this.digit7 = ((Button)localLinearLayout.findViewById(R.id.Btn7));
    this.digit8 = ((Button)localLinearLayout.findViewById(R.id.Btn8));
    this.digit9 = ((Button)localLinearLayout.findViewById(R.id.Btn9));
    this.doubleZero = ((Button)localLinearLayout.findViewById(R.id.Btn04));
    this.dotKey = ((Button)localLinearLayout.findViewById(R.id.Btndian));
    this.cancelKey = ((Button)localLinearLayout.findViewById(R.id.Btncancel));
    this.deleteKey = ((ImageButton)localLinearLayout.findViewById(R.id.Btndel));
    this.shanghaiButton = ((Button)localLinearLayout.findViewById(R.id.Btnsh));
    this.dalianButton = ((Button)localLinearLayout.findViewById(R.id.Btndl));
    this.zhengzhouButton = ((Button)localLinearLayout.findViewById(R.id.Btnzz));
    this.zhongjinButton = ((Button)localLinearLayout.findViewById(R.id.Btnzj));
    this.letterFilterButton = ((Button)localLinearLayout.findViewById(R.id.Btnzimu));
    this.letterFilterButton.setOnClickListener(this.keypadListener);
    this.zeroThreeKey = ((Button)localLinearLayout.findViewById(R.id.Btn03));
    this.shanghaiButton.setOnClickListener(this.keypadListener);
    this.dalianButton.setOnClickListener(this.keypadListener);
    this.zhengzhouButton.setOnClickListener(this.keypadListener);
    this.zhongjinButton.setOnClickListener(this.keypadListener);
    this.digit0.setOnClickListener(this.keypadListener);
    this.digit1.setOnClickListener(this.keypadListener);
    this.digit2.setOnClickListener(this.keypadListener);
    this.digit3.setOnClickListener(this.keypadListener);
    this.digit4.setOnClickListener(this.keypadListener);
    this.digit5.setOnClickListener(this.keypadListener);
    this.digit6.setOnClickListener(this.keypadListener);
    this.digit7.setOnClickListener(this.keypadListener);
    this.digit8.setOnClickListener(this.keypadListener);
    this.digit9.setOnClickListener(this.keypadListener);
    this.doubleZero.setOnClickListener(this.keypadListener);
    this.zeroThreeKey.setOnClickListener(this.keypadListener);
    this.cancelKey.setOnClickListener(this.keypadListener);
    this.dotKey.setOnClickListener(this.keypadListener);
    this.deleteKey.setOnClickListener(this.keypadListener);
    this.letterAKey = ((Button)localLinearLayout.findViewById(R.id.ABtn));
    this.letterB = ((Button)localLinearLayout.findViewById(R.id.BBtn));
    this.letterC = ((Button)localLinearLayout.findViewById(R.id.CBtn));
    this.letterD = ((Button)localLinearLayout.findViewById(R.id.DBtn));
    this.letterE = ((Button)localLinearLayout.findViewById(R.id.EBtn));
    this.letterF = ((Button)localLinearLayout.findViewById(R.id.FBtn));
    this.letterG = ((Button)localLinearLayout.findViewById(R.id.GBtn));
    this.letterH = ((Button)localLinearLayout.findViewById(R.id.HBtn));
    this.letterI = ((Button)localLinearLayout.findViewById(R.id.IBtn));
    this.letterJ = ((Button)localLinearLayout.findViewById(R.id.JBtn));
    this.letterK = ((Button)localLinearLayout.findViewById(R.id.KBtn));
    this.letterL = ((Button)localLinearLayout.findViewById(R.id.LBtn));
    this.letterM = ((Button)localLinearLayout.findViewById(R.id.MBtn));
    this.letterN = ((Button)localLinearLayout.findViewById(R.id.NBtn));
    this.letterO = ((Button)localLinearLayout.findViewById(R.id.OBtn));
    this.letterP = ((Button)localLinearLayout.findViewById(R.id.PBtn));
    this.letterQ = ((Button)localLinearLayout.findViewById(R.id.QBtn));
    this.letterR = ((Button)localLinearLayout.findViewById(R.id.RBtn));
    this.letterS = ((Button)localLinearLayout.findViewById(R.id.SBtn));
    this.letterT = ((Button)localLinearLayout.findViewById(R.id.TBtn));
    this.letterU = ((Button)localLinearLayout.findViewById(R.id.UBtn));
    this.letterV = ((Button)localLinearLayout.findViewById(R.id.VBtn));
    this.letterW = ((Button)localLinearLayout.findViewById(R.id.WBtn));
    this.letterX = ((Button)localLinearLayout.findViewById(R.id.XBtn));
    this.letterY = ((Button)localLinearLayout.findViewById(R.id.YBtn));
    this.letterZ = ((Button)localLinearLayout.findViewById(R.id.ZBtn));
    this.letterDeleteKey = ((ImageButton)localLinearLayout.findViewById(R.id.deleteBtn));
    this.letterCancelKey = ((Button)localLinearLayout.findViewById(R.id.cancelBtn));
    this.numberKey = ((Button)localLinearLayout.findViewById(R.id.numberBtn));
    this.numberKey.setOnClickListener(this.keypadListener);
    this.letterAKey.setOnClickListener(this.keypadListener);
    this.letterB.setOnClickListener(this.keypadListener);
    this.letterC.setOnClickListener(this.keypadListener);
    this.letterD.setOnClickListener(this.keypadListener);
    this.letterE.setOnClickListener(this.keypadListener);
    this.letterF.setOnClickListener(this.keypadListener);
    this.letterG.setOnClickListener(this.keypadListener);
    this.letterH.setOnClickListener(this.keypadListener);
    this.letterI.setOnClickListener(this.keypadListener);
    this.letterJ.setOnClickListener(this.keypadListener);
    this.letterK.setOnClickListener(this.keypadListener);
    this.letterL.setOnClickListener(this.keypadListener);
    this.letterM.setOnClickListener(this.keypadListener);
    this.letterN.setOnClickListener(this.keypadListener);
    this.letterO.setOnClickListener(this.keypadListener);
    this.letterP.setOnClickListener(this.keypadListener);
    this.letterQ.setOnClickListener(this.keypadListener);
    this.letterR.setOnClickListener(this.keypadListener);
    this.letterS.setOnClickListener(this.keypadListener);
    this.letterT.setOnClickListener(this.keypadListener);
    this.letterU.setOnClickListener(this.keypadListener);
    this.letterV.setOnClickListener(this.keypadListener);
    this.letterW.setOnClickListener(this.keypadListener);
    this.letterX.setOnClickListener(this.keypadListener);
    this.letterY.setOnClickListener(this.keypadListener);
    this.letterZ.setOnClickListener(this.keypadListener);
    this.letterDeleteKey.setOnClickListener(this.keypadListener);
    this.letterCancelKey.setOnClickListener(this.keypadListener);
    // Query goes to QueryCodeDialogClickListener. Back and the key listener force the dialog
    // closed.
    this.codeDialog = new AlertDialog.Builder(this.context).setTitle("代码查询").setIcon(null).setView(this.keypadLayout).setPositiveButton("查询", new QueryCodeDialogClickListener(this)).setNegativeButton("返回", new ForceDismissClickListener(this)).setOnKeyListener(new ForceDismissKeyListener(this)).create();
    this.codeDialog.show();
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
  
  /**
   * Draws only in view mode 2, building any missing handler first. Mode 36608 is drawn inline: the
   * title becomes the selected code plus MM/DD from tickHandler.time read as DOS time, for example
   * "code  03/07" for 7 March, and then the tick chart body. Errors are caught so a failing frame
   * does not end drawing.
   */
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    this.canvas = paramCanvas;
    try
    {
      super.onDraw(this.canvas);
      switch (JMarketView.viewMode)
      {
      case 2: 
        Canvas localCanvas = this.canvas;
        Paint localPaint = this.paint;
        switch (this.session.requestType & 0xFF00)
        {
        case 28672: 
        case 34816: 
          if (this.listMode == null) {
            this.listMode = new ListModeHandler(this.session, this);
          }
          this.listMode.draw(localCanvas, localPaint);
          break;
        case 33792: 
          if (this.futureMode == null) {
            this.futureMode = new FutureModeHandler(this.session, this);
          }
          this.futureMode.draw(localCanvas, localPaint);
          break;
        case 35072: 
          if (this.chartView == null)
          {
            this.chartView = new KlineChartView(this.session, this);
            this.chartView.reload();
          }
          this.chartView.draw(localCanvas, localPaint);
          break;
        case 36608: 
          QuotePresenter localQuotePresenter = this.newsMode;
          try
          {
            if (localQuotePresenter.client.selectedStock.data != null)
            {
              localQuotePresenter.buffer.delete(0, localQuotePresenter.buffer.length());
              localQuotePresenter.buffer.append(FormatUtils.bytesToSwappedString(localQuotePresenter.client.selectedStock.data));
              // Without a tick handler, only the code is set as the title and the method returns
              // before any chart is drawn.
              if (localQuotePresenter.client.tickHandler == null)
              {
                JMarketView.instance.setTitleText(localQuotePresenter.buffer);
                return;
              }
              localQuotePresenter.buffer.append("  ");
              DosDateTime localDosDateTime = new DosDateTime();
              localDosDateTime.setFromDosTime(localQuotePresenter.client.tickHandler.time);
              localQuotePresenter.buffer.append(FormatUtils.padTwoDigits(localDosDateTime.month));
              localQuotePresenter.buffer.append("/");
              localQuotePresenter.buffer.append(FormatUtils.padTwoDigits(localDosDateTime.day));
            }
            JMarketView.instance.setTitleText(localQuotePresenter.buffer);
            if (localQuotePresenter.client.tickHandler.getChart() != null) {
              localQuotePresenter.client.tickHandler.getChart().drawBody(localCanvas, localPaint, null, null);
            }
          }
          catch (Exception localException)
          {
            LogUtil.logError("XXXXXXXXXX :自定义错误处理,异常处理逻辑@@@@@@ ", localException);
          }
        }
        break;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    // The first back key-down (repeat count 0) is consumed here and never reaches onKeyDown. Back
    // key-up and repeats pass through normally.
    if (paramKeyEvent.getKeyCode() == 4)
    {
      if ((paramKeyEvent.getAction() == 0) && (paramKeyEvent.getRepeatCount() == 0)) {
        return true;
      }
      return super.dispatchKeyEvent(paramKeyEvent);
    }
    return super.dispatchKeyEvent(paramKeyEvent);
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key codes are handled only in view mode 2. The default View handling runs afterwards in
    // every case.
    switch (JMarketView.viewMode)
    {
    case 2: 
      handleKeyCode(paramInt);
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  /**
   * Adds nothing to View's default key-up handling.
   */
  @Override
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    return super.onKeyUp(paramInt, paramKeyEvent);
  }

  /** What the K-line settings call after they changed the period, before the new one opens. */
  public interface PeriodListener
  {
    void onPeriodChanged();
  }
}
