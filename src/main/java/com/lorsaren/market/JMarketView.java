/*
 * Runs the market quote screen, which switches between a home panel and a JViewQuote chart or list
 * view. The static viewMode picks the panel: value 1 shows the function-icon grid, the grid of
 * block names and the notice flipper, and any other value shows the quote view. The title bar and
 * bottom buttons are laid out from marketSession.requestType, usually masked to its high byte. In
 * portrait a sliding drawer holds a detail panel that updateQuoteDetail fills from
 * marketSession.currentQuery. Numbered commands arrive in handleCommand, and an orientation change
 * rebuilds the views in place in onConfigurationChanged. Static state (instance, viewMode,
 * blockListPending) and the MobileTradeConfig stores are shared with other screens.
 */
package com.lorsaren.market;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melvirex.chart.ColumnConfig;
import com.melvirex.chart.MarketSession;
import com.melvirex.chart.GprsStatsStore;
import com.b.c.model.PageCache;
import com.b.c.model.SpriteState;
import com.b.c.model.RawBlock;
import com.b.c.model.TradeSchedule;
import com.net.session.TradeHandler;
import com.util.DialogHelper;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.util.TextStyle;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.JMain;
import com.lorsaren.ScreenParams;
import com.lorsaren.Service.SuspendService;
import com.lorsaren.system.UpgradeDownloading;
import com.lorsaren.zjqh.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * onTouch returns false, so touches on the quote view go on to that view's own handling. Of the
 * gesture callbacks only onFling returns a computed result, through JViewQuote.isFling.
 */
public class JMarketView extends ActivityInterface implements GestureDetector.OnGestureListener, View.OnTouchListener {
	
	/**
	 * Holds the horizontal block list. setTitleText, applyBottomLayout and the bottom-button
	 * helpers show or hide it together with the request type.
	 */
	RelativeLayout blockLayout;
	
    public HorizontialListView blockListView;
    public BlockListAdapter blockAdapter;
    private Button slidingButton;
	/**
	 * Static, so it is shared by every instance. Value 1 selects the grid panel in applyBlockData,
	 * makes onKeyDown ignore the search key, and makes onConfigurationChanged and onRestart hide
	 * the bottom buttons and the drawer.
	 */
	public static int viewMode = 1; 
	public static boolean blockListPending = true;
	/**
	 * Block names shown in the horizontal list. applyBlockData sets it from its muxNames argument,
	 * and refreshBlockList sets it from the saved focus names.
	 */
	String[] codeList;
	
	/**
	 * Both bitmaps are decoded once in onCreate from the up and down drawables.
	 */
	Bitmap upBitmap;
	Bitmap downBitmap;
	
	/**
	 * When this equals "service", onCreate opens JQuoteToMC for the pushed item and skips
	 * LoadDataTask, and applyBlockData skips the reminder and upgrade checks.
	 */
	public String startFlag;
	private String infoId;
	private String infoType;
	private String createTime;
	private String titles;
	private String content;
	
	/**
	 * Taken from JMain.instance.quoteManager in onCreate. Nearly every method reads it, so it must
	 * be set before any layout or command code runs.
	 */
	public MarketSession marketSession;
	
	/**
	 * Bound only by bindDrawerViews, which runs for portrait alone. Code that may run in landscape
	 * checks it for null or tests isPortrait first.
	 */
	JSlidingDrawer stockDrawer ;
	Button drawerToggleButton ;		
	/**
	 * Only one of the four bottom-row groups is visible at a time. updateQuoteDetail picks it by
	 * instrument kind, and all four share one click listener that closes the panel.
	 */
	private LinearLayout stockBottomRows, futureBottomRows, forexBottomRows, indexBottomRows, topLeftLayout;	
	private TextView currentPriceText, upDownText, amplitudeText, leftText1, centerText1, rightText1, leftText2, centerText2, rightText2, leftText3, centerText3,
			rightText3, averagePriceText, yesterdayText, totalHandText, nowHandText, amountText, openText, maxText, minText,
			outerTrayText, innerTrayText, 
			futureYesterdayText, futureNowHandText, futureMaxText, futureMinText, futureOuterTrayText, futureInnerTrayText,
			forexAveragePriceText, forexOpenText, forexMaxText, forexMinText, indexOpenText, indexMaxText, indexMinText;
	private TextView buyVolText1, buyVolText2, buyVolText3, buyVolText4, buyVolText5,
			buyPriceText1, buyPriceText2, buyPriceText3, buyPriceText4, buyPriceText5,
			sellVolText1, sellVolText2, sellVolText3, sellVolText4, sellVolText5,
			sellPriceText1, sellPriceText2, sellPriceText3, sellPriceText4, sellPriceText5,
			futureAppointText, futurePoorComText, futureAveragePriceText, futureTotalHandText, futureOpenText, futureReQuantityText;
	
	/**
	 * Its background switches between the add and cut drawables, from updateQuoteDetail and from
	 * commands 868 and 869.
	 */
	public Button addCutButton;
	public Button backButton,nextButton,dropDownButton;
	private Button customTitleButton;
	Button longTitleButton;
	private ImageButton addSelButton;
	private ImageButton refreshButton;
	private ImageButton notificationButton;
	private ImageButton systemSetupButton;
	
	private static final String HOME_IMAGE = "itemImage";
	private static final String SMALL_IMAGE = "smallImage";
	
	
	/**
	 * The position in this array matters: refreshMenuGrid puts the new-message badge only on index
	 * 2.
	 */
	private int[] homeIcons = { R.drawable.main1, R.drawable.main4,
			R.drawable.main3, R.drawable.main2};
	
	PopupWindow menuPopup;
	private LayoutInflater layoutInflater;
		private View menuView;	
		private GridView menuGrid;
	/**
	 * One Boolean per block name. setupBlockList grows the list to the name count with false
	 * entries, and refreshBlockList also sets every entry back to false.
	 */
	ArrayList checkedStates;
	Dialog reminderDialog;
	
	/**
	 * Lets applyBlockData restore the saved start view and run the reminder and upgrade dialogs
	 * only once. It is also passed to quoteView.bindMarket.
	 */
	public boolean firstRun = true;
	private GridView functionGrid = null;
	private GridView textGrid = null;
	private LinearLayout textGridLayout = null;
	private ViewFlipper noticeFlipper = null;
	private LinearLayout bottomButtonLayout = null;
	private Button quoteButton1 = null;
	private Button quoteButton2 = null;
	private Button quoteButton3 = null;
	private Button quoteButton4 = null;
	private Button quoteButton5 = null;
	private Button quoteButton6 = null;

    /**
     * True when the configuration orientation is 1. Only then do the drawer and detail views
     * exist.
     */
    public boolean isPortrait = false;
    /**
     * Cleared at the start of onConfigurationChanged and set again in onCreate and onRestart.
     */
    public boolean layoutReady = true;
    
    /**
     * Command 81 clears this the first time it shows the disconnect dialog. While it stays false,
     * later 81 commands show nothing.
     */
    public boolean notifyEnabled = true;
    
    /**
     * True only while the body of onConfigurationChanged runs.
     */
    public boolean configChanging = false;
    /**
     * Monitor that notifyWaiters wakes all threads on.
     */
    private Object syncLock = new Object();
    /**
     * Set when onCreate finds no JMain and restarts the app. checkNotice shows no notice while it
     * is true.
     */
    private boolean exiting = false;
  
    /**
     * Set to 1 by command 83 after the candidate list is replaced by the query results.
     */
    public int pendingMode = 0;
    
    public boolean backgroundFlag = false;
    public boolean needsRestartNotice = false;
    
    /**
     * Days left as parsed in showExpireReminder. If parsing fails it becomes 8, which is at the
     * no-reminder threshold.
     */
    private int expireDays = 0;
    
    
    /**
     * Reset to 0 by setRawBlocks, and used as the starting selection of the sub-block popup list.
     */
    public int selectedBlockPos = 0;
    int spareCounter = 0;
    
    /**
     * Compared with blockIndexes in refreshBlockList to find the list position to highlight. The
     * saved-view restore sets it to -1 before looking up the saved title.
     */
    public int selectedBlockType;
    /**
     * Sub-block entries for the drop-down popup. access$1000 reads its size to cap the popup
     * height.
     */
    ArrayList rawBlocks = null;
    /**
     * Names decoded from the rawBlocks keys. A non-empty list makes the drop-down button visible.
     */
    ArrayList blockNames;
    String pageTitle = "";
    /**
     * Runs parallel to codeList. Entry i is the sort or type value of block i, matched against
     * selectedBlockType.
     */
    public int[] blockIndexes;
    public JViewQuote quoteView = null;
    public TradeHandler tradeHandler = null;
    
    /**
     * The adapter of the custom menu popup. onCreateOptionsMenu, onMenuOpened and command 880
     * refresh it.
     */
    MenuAdapter menuAdapter = new MenuAdapter(this,this);
    /** The system menu of 参数设置 (JQuoteChildSetUp). */
    public final MenuConfig menuConfig = new MenuConfig(this);
    /** Rows of the candidate list that the trend screen pages through with back and next. */
    public int candidateCount = 0;
    /** Set while the drawer covers the chart; the trend screen closes it first. */
    public boolean overlayVisible = false;
    public int currentTab = 0;
    public boolean backPending = false;
    /** Paging through a list held here instead of the session's pages. */
    boolean localPaging = false;
    int localPageIndex = 0;
    public boolean dataFrozen = false;
    public boolean showDetailedInfo = false;
    public boolean panelDocked = false;
    /**
     * Kept so that closeUpdateDialog can dismiss the upgrade dialog from outside.
     */
    private AlertDialog updateDialog;
    /** Set when the K-line settings were changed and applied. */
    public boolean klineChanged = false;
    /** Makes the K-line controller put its saved window back instead of saving the current one. */
    public boolean restoreRange = false;
    /** Cleared when the K-line bars asked for have arrived. */
    public boolean requestPending = false;
    
    
    
	/**
	 * Resets the popup selection to the first entry and rebuilds blockNames from each RawBlock key
	 * through FormatUtils.bytesToSwappedString. The drop-down button shows only when at least one
	 * name results. For example, a list of three blocks gives three names and a visible button,
	 * while null or an empty list hides it.
	 */
	public final void setRawBlocks(ArrayList paramArrayList)
	{
		this.selectedBlockPos = 0;
		this.blockNames = null;
		this.blockNames = new ArrayList();
		if (paramArrayList != null)
		{
			int i = paramArrayList.size();
			// rawBlocks is replaced only for a non-null argument. After a null call the old list
			// stays, and access$1000 still reads its size.
			this.rawBlocks = paramArrayList;
			for (int j = 0; j < i; j++)
				this.blockNames.add(FormatUtils.bytesToSwappedString(((RawBlock) this.rawBlocks.get(j)).key));
		}
		if (this.blockNames.size() > 0)
			this.dropDownButton.setVisibility(View.VISIBLE);
		else
			this.dropDownButton.setVisibility(View.GONE);
	}
	
	/**
	 * Runs once the block data has arrived. It shows the panel for viewMode, rebuilds the menu
	 * grid and block list, fills the name grid and notice flipper, then on the first run restores
	 * the saved start view and opens the startup dialogs. The steps run in this order because the
	 * restore calls selectBlock, which needs the block adapter built above.
	 */
	public final void applyBlockData(String[] allBlockNames, String[] muxNames, int[] allBlockTypes) {
		this.codeList = muxNames;
		this.blockIndexes = allBlockTypes;
		if (viewMode == 1){
			showGridPanel();
		} else{
			showQuoteView();
		}
		refreshMenuGrid();
		// blockListPending is static, so the block list is built once per process, and again
		// for any instance that has none yet. Later calls only rebind the click listener.
		if(blockListPending || blockAdapter == null){
			setupBlockList(codeList);
			blockListPending = false;
		} else{
			blockListView.setOnItemClickListener(new TabItemClickListener(this));
		}
		// The name grid always shows every block name in three columns. Its clicks go to
		// ModeItemClickListener.
		textGrid.setAdapter(new QuoteNameAdapter(this, this,allBlockNames));
		textGrid.setNumColumns(3);
		textGrid.setOnItemClickListener(new ModeItemClickListener(this));
		// Each extraBlocks string becomes one centred TextView in the flipper. With a null array
		// no views are added, but flipping still starts.
		int i2 = 0;
		if (this.quoteView.session.extraBlocks != null)
			i2 = this.quoteView.session.extraBlocks.length;
		for (int i = 0; i < i2; i++){
			ViewFlipper v = noticeFlipper;
			String noticeText = this.quoteView.session.extraBlocks[i];
			TextView tv = new TextView(this);
			tv.setText(noticeText);
			tv.setTextSize(18f);
			tv.setGravity(Gravity.CENTER);
			v.addView(tv);
		}
		noticeFlipper.startFlipping();

		// Outside debug mode the saved start view, enter type and title are set back to 0, 0 and
		// "默认" and saved before they are read. The restore further down therefore acts on a
		// non-default saved view only in debug mode.
		if(!(MobileTradeConfig.debugMode)){
			MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 0; 
	        MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = 0; 
	        MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "默认"; 
	        MobileTradeConfig.getTradeClient().settingsStore.save();
		}
		
		// A saved enter type at or above marketIndexBase holds a stock type offset by that base.
		// For example, base plus 3 is checked with hasStockType(3), and an unknown type resets the
		// saved view to the defaults.
		if(MobileTradeConfig.getTradeClient().settingsStore.saveEnterType >= MobileTradeConfig.marketIndexBase){
			if(!MarketSession.hasStockType(MobileTradeConfig.getTradeClient().settingsStore.saveEnterType - MobileTradeConfig.marketIndexBase)){
				MobileTradeConfig.getTradeClient().settingsStore.saveCurView = 0; 
		        MobileTradeConfig.getTradeClient().settingsStore.saveEnterType = 0; 
		        MobileTradeConfig.getTradeClient().settingsStore.currentTitle = "默认"; 
		        MobileTradeConfig.getTradeClient().settingsStore.save();
		}
		}
		// Saved view 2 calls handleMenuItem(0) and saved view 3 calls handleMenuItem(1). Saved
		// view 1 calls handleMenuItem(-1) and then reselects the saved block title.
		if(firstRun){
			if (MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 2){
				quoteView.handleMenuItem(0);
			}
			if (MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 1)
			{
				quoteView.handleMenuItem(-1);
				
				String[] allBlockNames1 = MobileTradeConfig.getTradeClient().saveBlockStore.focusNames;
				String startName = MobileTradeConfig.getTradeClient().settingsStore.currentTitle;
				selectedBlockType = -1;

				// Titles are compared after trimming both sides, and the last matching index wins.
				// If no title matches, j stays -1 and no block is selected.
				int j = -1;
				for (int i = 0; i < allBlockNames1.length; i++)
				{
					if (startName.trim().equals(allBlockNames1[i].trim()))
						j = i;
				}
				if (j != -1)
				{
					// The block type is read from the adapter's view type at the matched position
					// before selectBlock moves the list there.
					selectedBlockType = blockAdapter.getItemViewType(j);
					selectBlock(j);
				}
				
			} else {
				if (MobileTradeConfig.getTradeClient().settingsStore.saveCurView == 3) {
					quoteView.handleMenuItem(1);
				}
			}
			// Opens at most one dialog in a chain. If the expiry reminder opens, the upgrade check
			// is skipped. checkUpgrade in turn falls back to checkNotice when it shows no upgrade
			// dialog.
			if(!"service".equals(startFlag)){
				if (!showExpireReminder())
					checkUpgrade();
			}
			firstRun = false;
		}
		return;
	}
	/**
	 * Returns true only when it opened the reminder dialog. With connectionState 0 it opens
	 * nothing and returns false.
	 */
	private boolean showExpireReminder(){
		boolean brtv = false;
		if(MobileTradeConfig.connectionState == 0){
			brtv = false;
		} else {
			try{
				// Any parse failure, including a null field, sets 8 days, which hides the
				// reminder.
				this.expireDays = Integer.parseInt(marketSession.currentUser.remainingDays);
			} catch(Exception e){
				this.expireDays = 8;
			}
			Calendar cal = Calendar.getInstance();

			// the "no more reminder" choice only holds for the day it was made
			if (cal.get(Calendar.DATE) != MobileTradeConfig.getTradeClient().reminderStore.reminderDay)
			MobileTradeConfig.getTradeClient().reminderStore.noMoreRemindToday = 0;
			// By Java precedence this reads (debugMode and noMoreRemindToday != 0) or expireDays
			// >= 8. So for example 3 days left outside debug mode always opens the dialog, and 8
			// or more never does.
			if (MobileTradeConfig.debugMode && MobileTradeConfig.getTradeClient().reminderStore.noMoreRemindToday != 0 || this.expireDays >= 8){
				brtv = false;
			} else{
				reminderDialog = new Dialog(this, R.style.MyDialog);
				// The dialog content width is dipToPx(300), and its height wraps the content. The
				// dialog cannot be cancelled, so one of its buttons must close it.
				int maxWidthPx = 300;
				int maxWidthDp = dipToPx(maxWidthPx);
		    	String userName= marketSession.currentUser.userName;
		    	String serverDate =  marketSession.currentUser.serverDate;
		    	String authEndDate = marketSession.currentUser.authEndDate;
	    		View view = getLayoutInflater().inflate(R.layout.layout_dialog_exreminder, null);

	    		TextView tvremider = (TextView) view.findViewById(R.id.tvremider);
	    		Button btnReminderRenew = (Button) view.findViewById(R.id.btnReminderRenew);
	    		final CheckBox cbNoMoreReminder = (CheckBox) view.findViewById(R.id.cbNoMoreReminder);
	    		Button btnreminderok = (Button) view.findViewById(R.id.btnreminderok);
				reminderDialog.setContentView(view, new ViewGroup.LayoutParams(maxWidthDp, ViewGroup.LayoutParams.WRAP_CONTENT));
				reminderDialog.setCancelable(false);
				reminderDialog.show();
				// The OK button receives the checkbox so that its listener can read the "no more
				// reminder" choice.
				btnreminderok.setOnClickListener(new DatePickerConfirmListener(this, cbNoMoreReminder));
				btnReminderRenew.setOnClickListener(new CallPhoneClickListener(this, userName));
				// A remainder of zero or more shows the expiring-soon text with the day count and
				// the end date reformatted by formatChineseDate. A negative remainder shows the
				// expiry notice instead.
				if (this.expireDays >= 0)
					tvremider.setText(MobileTradeConfig.buildExpiringSoonNotice(Integer.toString(this.expireDays), formatChineseDate(authEndDate), serverDate, userName));
					else
			    	tvremider.setText(MobileTradeConfig.buildExpiryNotice(serverDate, userName));
				// With an empty user name the renew button is disabled, because its listener takes
				// that name.
				if (userName.equals(""))
					btnReminderRenew.setEnabled(false);
				brtv = true;
			}
		}
		return brtv;
	}
	
	/**
	 * Parses the text as yyyy-MM-dd and formats it again with the 年, 月 and 日 markers. A parse
	 * failure prints its stack trace.
	 */
	private static String formatChineseDate(String ss)
	{
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try
		{
			date = sdf2.parse(ss);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return sdf1.format(date);
	}
	/**
	 * Shows the upgrade dialog when the session token is "1", showGoUp is 0 and
	 * FormatUtils.isGreater(JMain.appVersion, versionText) holds. It returns true when it does.
	 * The negative button starts the download and the positive one records "不再提示". In every other
	 * case it returns false and moves on to the product notice.
	 */
	final boolean checkUpgrade()
	{
		boolean brtv = false;
		if (quoteView.session.sessionToken.equals("1") && (MobileTradeConfig.getTradeClient().settingsStore.showGoUp == 0) && (FormatUtils.isGreater(JMain.appVersion, this.quoteView.session.versionText))){
			brtv = true;
			String message = "您的当前版本:" + JMain.appVersion + "\n" + "最新版本:" + this.quoteView.session.versionText + "\n注：点“升级”后开始下载新版本，菜单“软件升级”中也可进行升级！";
			updateDialog = new AlertDialog.Builder(this).setIcon(null).setTitle("升级提示").setMessage(message)
				.setNegativeButton("升级", new UpdateDownloadClickListener(this))
				.setPositiveButton("不再提示", new UpgradeLaterListener(this))
				.setOnCancelListener(new UpgradeCancelListener(this)).show();
		} else {
			brtv = false;
			checkNotice();
		}
		return brtv;
	}
	/**
	 * The notice needs noticeFlag 0, a non-empty upgradeTitle and no restart in progress. It is
	 * shown through the static instance, not through this.
	 */
	final void checkNotice()
	{
		if ((MobileTradeConfig.getTradeClient().settingsStore.noticeFlag == 0) && (!this.quoteView.session.upgradeTitle.equals("")) && (!this.exiting))
		instance.showNoticeDialog(this, this.quoteView.session.upgradeTitle);
	}
	/**
	 * Set to the most recently created instance in onCreate. Listener classes and checkNotice
	 * reach the screen through it.
	 */
	public static JMarketView instance = null;
	/**
	 * Portrait uses four centred columns (0x11 is Gravity.CENTER) with vertical spacing. Landscape
	 * uses one left-aligned column (0x03 is Gravity.LEFT) with horizontal spacing. Each icon gets
	 * a small overlay image, either the badge or a transparent one.
	 */
	final void refreshMenuGrid() {
        if (isPortrait){
			functionGrid.setNumColumns(4);
					functionGrid.setGravity(0x00000011);
					functionGrid.setVerticalSpacing(10);
				}else{
					functionGrid.setNumColumns(1);
					functionGrid.setGravity(0x00000003);
					functionGrid.setHorizontalSpacing(10);
				}
		GridView menuGrid = this.functionGrid;
		int[] homeImages = this.homeIcons;
		ArrayList data_list = new ArrayList();
		
		for (int i = 0; i < homeImages.length; i++) {
			HashMap map = new HashMap();
			map.put("itemImage", Integer.valueOf(homeImages[i]));
			int j = i;
			// Only item 2 can carry the badge: either a new message has not been read, or the
			// warning flag is already 1. In both cases the flag is set to 1 and saved, so the
			// badge keeps showing on later refreshes while it stays 1.
			if ((((j == 2) && (MobileTradeConfig.getTradeClient().incomeInfoStore.newMessage == 1) && (MobileTradeConfig.getTradeClient().settingsStore.messageRead == 0)) || ((j == 2) && (MobileTradeConfig.getTradeClient().incomeInfoStore.newWarningFlag == 1))))
			{
				MobileTradeConfig.getTradeClient().incomeInfoStore.newWarningFlag = 1;
				MobileTradeConfig.getTradeClient().incomeInfoStore.save();
				map.put("smallImage", R.drawable.icon_newmessage);
				data_list.add(map);
			} else {
				map.put("smallImage", R.drawable.icon_transparent);
				data_list.add(map);
			}
		} 

		// Both branches bind the same two keys to the same two views. Only the item layout differs
		// by orientation.
		SimpleAdapter sim_adapter;
			if (isPortrait){
				sim_adapter = new SimpleAdapter(this, data_list,R.layout.item_menu, new String[]{HOME_IMAGE, SMALL_IMAGE},new int[]{R.id.item_image, R.id.small_image});
			}else{
			sim_adapter = new SimpleAdapter(this, data_list,R.layout.land_item_menu, new String[]{ "itemImage", "smallImage"},new int[]{R.id.item_image, R.id.small_image});
			}
		menuGrid.setAdapter(sim_adapter);
		functionGrid.setOnItemClickListener(new ItemSelectListener2(this));
	}
	
	/**
	 * Divides by the stored screen density and rounds half up. For example, 45 px at density 1.5
	 * gives 30 + 0.5, which is 30.
	 */
	private static int pxToDip(float px) {
		return (int) (px / ScreenParams.density + 0.5F);
	}
	
	// colours the view by the leading sign character and returns the text without it
	private static String applySignColor(TextView view, String text) {
		String rest;
		// Empty text returns null and leaves the colour as it was. In every other case the first
		// character is removed, whatever it is. For example, "+12.30" turns red and returns
		// "12.30", and " -" gets colour -7 and returns "-".
		if (text.length() == 0) {
			rest = null;
		} else {
			switch (text.charAt(0)) {
			case ' ':
				view.setTextColor(-7);
				break;
			case '+':
				view.setTextColor(Color.RED);
				break;
			case '-':
				view.setTextColor(Color.GREEN);
				break;
			default:
				view.setTextColor(Color.YELLOW);
				break;
			}
			rest = text.substring(1);
		}
		return rest;
	}
	
	/**
	 * Starts UpgradeDownloading with the url only while the session is ready. Without mounted
	 * external storage it queues the "请安装SD卡！" text instead. When the session is not ready it does
	 * nothing.
	 */
	static void access$200(JMarketView view, String url) {
		if (view.marketSession.isReady) {
			if (!FormatUtils.isExternalStorageMounted()) {
				ActivityDispatcher.setPendingContent("请安装SD卡！");
			} else {
				Intent intent = new Intent();
				intent.setClass(view, UpgradeDownloading.class);
				intent.putExtra("url", url);
				view.startActivity(intent);
			}
		}
	}
	
	/**
	 * Forwards to the private setupBlockList for code outside this class.
	 */
	static void access$600(JMarketView view, String[] names) {
		view.setupBlockList(names);
	}
	
	/**
	 * Opens the sub-block popup under the long title button. The width is bottomOffset * 20 / 4,
	 * that is five times bottomOffset. The height wraps the content for up to four blocks and is
	 * capped at four 38 dp rows above that. rawBlocks must be non-null here.
	 */
	static void access$1000(JMarketView view) {
		View popupView = LayoutInflater.from(view.getApplicationContext())
				.inflate(R.layout.layout_popsubblock, null);
		int width = ScreenParams.bottomOffset * 20 / 4;
		int height = view.rawBlocks.size() > 4 ? view.dipToPx(38) * 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
		PopupWindow window = new PopupWindow(popupView, width, height, true);
		window.setContentView(popupView);
		window.setBackgroundDrawable(new BitmapDrawable());
		// The x offset centres the popup under the button. For example, a button 200 px wide and a
		// popup 250 px wide give 100 - 125 = -25.
		window.showAsDropDown(view.longTitleButton, (view.longTitleButton.getRight() - view.longTitleButton.getLeft()) / 2 - width / 2, 0);
		ListView listView = (ListView) popupView.findViewById(R.id.viewba);
		SubBlockAdapter adapter = new SubBlockAdapter(view);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setSelection(view.selectedBlockPos);
		listView.setOnItemClickListener(new SubBlockItemClickListener(view, window, adapter));
	}
	
	/**
	 * Sends 87 before showing the product notice. The confirm button goes to
	 * NoticeConfirmListener.
	 */
	public final void showNoticeDialog(Context paramContext, String paramString)
	{
		ActivityDispatcher.sendMessage(87);
		new android.app.AlertDialog.Builder(paramContext).setIcon(null).setTitle("产品通告").setMessage(paramString).setNegativeButton("确定", new NoticeConfirmListener(this)).show();
	}
	
    // schedules JMain to start again one second after the process exits
    public final void restartApp()
    {
    	// The traffic counters are folded in first, because System.exit below ends the process
    	// without going through onDestroy.
    	commitNetStats();
    	Intent intent = new Intent(this, JMain.class);
    	PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    	AlarmManager mgr = (AlarmManager)getSystemService(ALARM_SERVICE);
    	mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
    	System.exit(1);
    }
    
    /**
     * A masked request type of 34816 shows the text on the long title button, whose click opens
     * the sub-block popup. Any other type uses the plain title button. For example, a requestType
     * of 34821 masks with 0xFF00 to 34816.
     */
    public final void setTitleText(CharSequence paramCharSequence)
    {
    	if ((0xFF00 & this.marketSession.requestType) == 34816)
    	{
    		this.longTitleButton.setVisibility(View.VISIBLE);
    		this.customTitleButton.setVisibility(View.GONE);
    		this.longTitleButton.setText(paramCharSequence);
   	 	}
    	else
    	{
	    	this.longTitleButton.setVisibility(View.GONE);
	    	this.customTitleButton.setVisibility(View.VISIBLE);
	    	this.customTitleButton.setText(paramCharSequence);
	    }
    	// The masked type decides which title buttons show. 33792 and 35072 show back and next for
    	// paging. 34816 shows add, refresh and the drop-down when blocks exist. 28672 is the same
    	// but never shows the drop-down. 36608 hides all of them. Any other type shows the
    	// notification and setup buttons.
    	switch (0xFF00 & this.marketSession.requestType){
    	case 33792:
			dropDownButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			addSelButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			notificationButton.setVisibility(View.GONE);
			systemSetupButton.setVisibility(View.GONE);
	    	break;
    	case 34816:
    			updateAddIcon();
				if (isPortrait){
					if (stockDrawer !=null){
						stockDrawer.setVisibility(View.GONE);
						drawerToggleButton.setVisibility(View.GONE);
					}
				}
				blockLayout.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE) ;
				addSelButton.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.VISIBLE);
				notificationButton.setVisibility(View.GONE);
				systemSetupButton.setVisibility(View.GONE);
				// With blockNames null the drop-down keeps whatever visibility it had.
				if (blockNames != null){
					if (blockNames.size() > 0) {
					dropDownButton.setVisibility(View.VISIBLE);
					}else{
					dropDownButton.setVisibility(View.GONE);
					}
				}

    		break;
    	case 35072:
			dropDownButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			addSelButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			notificationButton.setVisibility(View.GONE);
			systemSetupButton.setVisibility(View.GONE);
    		break;
    	case 36608:
			if (isPortrait){
				if (stockDrawer !=null){
					stockDrawer.setVisibility(View.GONE);
					drawerToggleButton.setVisibility(View.GONE);
				}
			}
			blockLayout.setVisibility(View.GONE);
			dropDownButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			addSelButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			notificationButton.setVisibility(View.GONE);
			systemSetupButton.setVisibility(View.GONE);
    		break;
    	case 28672:
			updateAddIcon();
			if (isPortrait)
			{
				if (stockDrawer != null)
				{
					stockDrawer.setVisibility(View.GONE);
					drawerToggleButton.setVisibility(View.GONE);
				}
			}
			
			blockLayout.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			addSelButton.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.VISIBLE);
			notificationButton.setVisibility(View.GONE);
			systemSetupButton.setVisibility(View.GONE);
			dropDownButton.setVisibility(View.GONE);
    		break;
    	default:
    		if (isPortrait){
    		if (stockDrawer !=null){
    		stockDrawer.setVisibility(View.GONE);
    		drawerToggleButton.setVisibility(View.GONE);
    		}
    		}
    			blockLayout.setVisibility(View.VISIBLE);
    			dropDownButton.setVisibility(View.GONE);
    			notificationButton.setVisibility(View.VISIBLE);
    			systemSetupButton.setVisibility(View.VISIBLE);
    			backButton.setVisibility(View.GONE);
    			nextButton.setVisibility(View.GONE) ;
    			addSelButton.setVisibility(View.GONE);
    			refreshButton.setVisibility(View.GONE); 
    		break;
    	}
    }
    
    public static void noopA(){}
    public static void noopB(){}
    
  	/**
  	 * The order of steps matters. The window feature must be requested before setContentView, the
  	 * views must be bound before the listeners are attached, and marketSession must be taken from
  	 * JMain before any session call.
  	 */
  	@Override
    public void onCreate(Bundle paramBundle)
    {
  		super.onCreate(paramBundle);
  		// FirstLogin is written as true on every create, and the commit writes it at once.
  		SharedPreferences sp = getSharedPreferences("sharepreference", MODE_PRIVATE);
  		SharedPreferences.Editor editor = sp.edit();
  		editor.putBoolean("FirstLogin", true);
		editor.commit();
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);		
		MobileTradeConfig.setAppContext(this);
		
		upBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.up);
		downBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.down);
			    
    	Log.e("indexacticity", "sssss");
    	// The extras are present when the activity is opened for a pushed info item. The six
    	// strings are read for the "service" path further down.
    	Bundle localBundle = getIntent().getExtras();
    	if (localBundle!=null)
    	{
    		startFlag = localBundle.getString("start_flag");
    		infoId = localBundle.getString("info_id");
    		infoType = localBundle.getString("info_type");
    		createTime = localBundle.getString("create_time");
    		titles = localBundle.getString("titles");
    		content = localBundle.getString("content");
    	}

    	// Without a JMain instance the screen metrics are copied from the stored screenParams into
    	// the static ScreenParams, so that the layout code below has sizes to work with.
    	if (JMain.instance==null)
    	{
        MobileTradeConfig.getTradeClient().screenParams.load();
        ScreenParams.bottomOffset = MobileTradeConfig.getTradeClient().screenParams.bottomListHeight;
        ScreenParams.paddingTop = MobileTradeConfig.getTradeClient().screenParams.btnHeight;
        ScreenParams.extraOffset = MobileTradeConfig.getTradeClient().screenParams.buttonPortDrawerHeight;
        ScreenParams.contentOffset = MobileTradeConfig.getTradeClient().screenParams.contentViewHeight;
        ScreenParams.navBarHeight = MobileTradeConfig.getTradeClient().screenParams.padOrNot;
        ScreenParams.screenHeight = MobileTradeConfig.getTradeClient().screenParams.screenHeight;
        ScreenParams.screenWidth = MobileTradeConfig.getTradeClient().screenParams.screenWidth;
        ScreenParams.topOffset = MobileTradeConfig.getTradeClient().screenParams.statusBarHeight;
        ScreenParams.paddingBottom = MobileTradeConfig.getTradeClient().screenParams.titleBarHeight;
        ScreenParams.density = MobileTradeConfig.getTradeClient().screenParams.screenDensity;
    	}
        // Orientation 1 builds the portrait layout with the drawer, and 2 builds the landscape
        // layout without it. For any other value no content view is set before applyScreenMetrics
        // runs.
        final int ld = getResources().getConfiguration().orientation; 
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        if (ld == 1 ){
	        setContentView(R.layout.layout_quote);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_customtitle);
	        this.isPortrait = true;
	        bindTopViews();
	        bindDrawerViews();
	    	setTopListeners();
			setDrawerListeners();
			hideBottomButtons();
        } else if(ld == 2){
			setContentView(R.layout.layout_land_quote);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_customtitle);
	        this.isPortrait = false;
	        bindTopViews();
	    	setTopListeners();
			hideBottomButtons();
        }
		applyScreenMetrics();
        this.layoutReady = true;
		instance = this;
        MobileTradeConfig.selectedIndex = 0;
	    
		// Starts the online-time measurement: commitNetStats later adds the time elapsed since
		// historyLast. A failure here is ignored.
		try {
			MobileTradeConfig.getTradeClient().gprsStore.historyLast = FormatUtils.getCurrentDateMillis();
		} catch (Exception e) {
		}
    	// command 34848 later marks this handler ready.
    	tradeHandler = new TradeHandler();
		// 36 makes handleCommand bind the quote view to the session.
		ActivityDispatcher.sendMessage(36);
		
		// restartApp ends the process with System.exit, so the null marketSession on this path is
		// never used below.
		if (JMain.instance==null){
			exiting = true;
	    	restartApp();
	    } else {
		marketSession = JMain.instance.quoteManager;
		}
	    marketSession.initHandlers();

	    marketSession.loadHotList();
	    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
	    // A device id is looked up only once per process. The telephony id is used first, and the
	    // Wi-Fi MAC address when the telephony id is null.
	    if (MobileTradeConfig.deviceId.equals("")) {
			if (telephonyManager.getDeviceId() == null) {
				WifiManager localWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				MobileTradeConfig.deviceId = localWifiManager.getConnectionInfo().getMacAddress();
			} else {
				MobileTradeConfig.deviceId = telephonyManager.getDeviceId();
			}
		}
			
		// A non-empty id is registered as the push token, and pushSwitchOn is stored as true.
		if(!MobileTradeConfig.deviceId.equals("")){
			marketSession.sendDeviceToken(MobileTradeConfig.deviceId);
			
			SharedPreferences sp2 = getSharedPreferences("sharepreference", MODE_PRIVATE);
			SharedPreferences.Editor editor2 = sp2.edit();
			editor2.putBoolean("pushSwitchOn", true);
	  		Log.e("Upgrade", "pushSwitchOn==写设备号==true");
			editor2.commit();
		}
	    // 0x9000 is 36864. With that masked type the back key asks to exit, and applyBottomLayout
	    // hides the bottom buttons.
	    marketSession.requestType = 0x9000;
	    this.startService(new Intent(this, SuspendService.class));
	    // A push launch opens JQuoteToMC with iType 2 for info type "1" and iType 1 otherwise.
	    // That path does not start LoadDataTask here.
	    if ("service".equals(startFlag)){
	    	if(infoType.equals("1")){ 
	    		launchInfoDetail(JQuoteToMC.class, "", "", 2, infoId,
						infoType, createTime, titles, content);
	    		}else 
			launchInfoDetail(JQuoteToMC.class, "", "", 1, infoId,
					infoType, createTime, titles, content);

	    } else {
				sendBroadcast(new Intent(getPackageName()
						+ ".action.STARANANOTHERTPUSHMESSAGE"));
	    	SharedPreferences sp1 = getSharedPreferences("sharepreference", MODE_PRIVATE); 
	  		SharedPreferences.Editor editor1 = sp1.edit(); 
	  		editor1.putBoolean("first", false);
	  		editor1.commit();
	    new LoadDataTask(this, (byte) 0).execute(new Void[0]);
	    }
    }
  	
  	/**
  	 * Sends 87 before starting the target, and passes the title, the context text, iType and the
  	 * five info fields as extras.
  	 */
  	private void launchInfoDetail(Class paramClass, String title,
			String context, int type, String infoId, String infoType,
			String createTime, String titles, String content) {
		ActivityDispatcher.sendMessage(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("context", context);
		bundle.putInt("iType", type);
		bundle.putString("info_id", infoId);
		bundle.putString("info_type", infoType);
		bundle.putString("create_time", createTime);
		bundle.putString("titles", titles);
		bundle.putString("content", content);
		intent.putExtras(bundle);
		intent.setClass(this, paramClass);
		startActivity(intent);
	}
    
  	
	/**
	 * Works only after setContentView with the portrait layout, since the drawer and detail views
	 * exist only there. The references must be refreshed after every layout change.
	 */
	private void bindDrawerViews() {
		stockDrawer = (JSlidingDrawer) findViewById(R.id.stockDrawer);
		drawerToggleButton = (Button) findViewById(R.id.mbutton);
		topLeftLayout = (LinearLayout) findViewById(R.id.topSLeft);
		stockDrawer.setOtherHandler();
		stockDrawer.setTopLeft();
		addCutButton = (Button) findViewById(R.id.btn_add_cut);
		
		stockBottomRows = (LinearLayout) findViewById(R.id.StockBottomRows);
		futureBottomRows = (LinearLayout) findViewById(R.id.futureBottomRows);
		forexBottomRows = (LinearLayout) findViewById(R.id.forexBottomRows);
		indexBottomRows = (LinearLayout) findViewById(R.id.indexBottomRows);
		
		currentPriceText = (TextView) findViewById(R.id.tvCurrentPrice);
		upDownText = (TextView) findViewById(R.id.tvUpDown);
		amplitudeText = (TextView) findViewById(R.id.tvAmplitude);
		leftText1 = (TextView) findViewById(R.id.tvLright01);
		centerText1 = (TextView) findViewById(R.id.tvCright01);
		rightText1 = (TextView) findViewById(R.id.tvRright01);
		leftText2 = (TextView) findViewById(R.id.tvLright02);
		centerText2 = (TextView) findViewById(R.id.tvCright02);
		rightText2 = (TextView) findViewById(R.id.tvRright02);
		leftText3 = (TextView) findViewById(R.id.tvLright03);
		centerText3 = (TextView) findViewById(R.id.tvCright03);
		rightText3 = (TextView) findViewById(R.id.tvRright03);

		averagePriceText = (TextView) findViewById(R.id.tvAveragerPrice);
		yesterdayText = (TextView) findViewById(R.id.tvHarYesterday);
		totalHandText = (TextView) findViewById(R.id.tvTotalHand);
		nowHandText = (TextView) findViewById(R.id.tvNowHand);
		amountText = (TextView) findViewById(R.id.tvAmount);
		openText = (TextView) findViewById(R.id.tvOpenQuotation);
		maxText = (TextView) findViewById(R.id.tvMaxQuotation);
		minText = (TextView) findViewById(R.id.tvMinQuotation);
		outerTrayText = (TextView) findViewById(R.id.tvOuterTray);
		innerTrayText = (TextView) findViewById(R.id.tvInnerTray);
		buyVolText1 = (TextView) findViewById(R.id.tvBuy01);
		buyVolText2 = (TextView) findViewById(R.id.tvBuy02);
		buyVolText3 = (TextView) findViewById(R.id.tvBuy03);
		buyVolText4 = (TextView) findViewById(R.id.tvBuy04);
		buyVolText5 = (TextView) findViewById(R.id.tvBuy05);
        sellVolText1 = (TextView) findViewById(R.id.tvSell01);
        sellVolText2 = (TextView) findViewById(R.id.tvSell02);
        sellVolText3 = (TextView) findViewById(R.id.tvSell03);
        sellVolText4 = (TextView) findViewById(R.id.tvSell04);
        sellVolText5 = (TextView) findViewById(R.id.tvSell05);
        buyPriceText1 = (TextView) findViewById(R.id.tvtBuy01);
        buyPriceText2 = (TextView) findViewById(R.id.tvtBuy02);
        buyPriceText3 = (TextView) findViewById(R.id.tvtBuy03);
        buyPriceText4 = (TextView) findViewById(R.id.tvtBuy04);
        buyPriceText5 = (TextView) findViewById(R.id.tvtBuy05);
        sellPriceText1 = (TextView) findViewById(R.id.tvtSell01);
        sellPriceText2 = (TextView) findViewById(R.id.tvtSell02);
        sellPriceText3 = (TextView) findViewById(R.id.tvtSell03);
        sellPriceText4 = (TextView) findViewById(R.id.tvtSell04);
        sellPriceText5 = (TextView) findViewById(R.id.tvtSell05);
        futureAppointText = (TextView) findViewById(R.id.tvfutureAppoint);
        futurePoorComText = (TextView) findViewById(R.id.tvfuturePoorCom);
        futureAveragePriceText = (TextView) findViewById(R.id.tvfutureAveragerPrice);
        futureTotalHandText = (TextView) findViewById(R.id.tvfutureTotalHand);
        futureOpenText = (TextView) findViewById(R.id.tvfutureOpenQuotation);
        futureReQuantityText = (TextView) findViewById(R.id.tvfutureReQuantity);
        futureYesterdayText = (TextView) findViewById(R.id.tvfutureHarYes);
        futureNowHandText = (TextView) findViewById(R.id.tvfutureNowHand);
        futureMaxText = (TextView) findViewById(R.id.tvfutureMax);
        futureMinText = (TextView) findViewById(R.id.tvfutureMin);
        futureOuterTrayText = (TextView) findViewById(R.id.tvfutureOuterTray);
        futureInnerTrayText = (TextView) findViewById(R.id.tvfutureInnerTray);
        forexAveragePriceText = (TextView) findViewById(R.id.tvforexAveragerPrice);
        forexOpenText = (TextView) findViewById(R.id.tvforexOpen);
        forexMaxText = (TextView) findViewById(R.id.tvforexMax);
        forexMinText = (TextView) findViewById(R.id.tvforexMin);
        indexOpenText = (TextView) findViewById(R.id.tvindexOpen);
        indexMaxText = (TextView) findViewById(R.id.tvindexMax);
        indexMinText = (TextView) findViewById(R.id.tvindexMin);
		
	}
	
	/**
	 * Runs after every setContentView in either orientation, because the old view references
	 * belong to the replaced layout. It also makes a new gesture detector and sets this activity
	 * as the quote view's touch listener.
	 */
	private void bindTopViews() {
		functionGrid = (GridView) findViewById(R.id.gridimage);
		textGridLayout = (LinearLayout) findViewById(R.id.gridTextLL);
		textGrid = (GridView) findViewById(R.id.gridText);
		noticeFlipper = (ViewFlipper) findViewById(R.id.notice);
		gestureDetector = new GestureDetector(this);
		quoteView = (JViewQuote) findViewById(R.id.myQuote);
		quoteView.setOnTouchListener(this);
		quoteView.setLongClickable(true);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.layout_btn_bottom);
		blockLayout = (RelativeLayout) findViewById(R.id.layout_listblock);
		blockListView = (HorizontialListView) findViewById(R.id.listblock);
		slidingButton= (Button) findViewById(R.id.slidingbutton);
		quoteButton1 = (Button) findViewById(R.id.quotebutton1);
		quoteButton2 = (Button) findViewById(R.id.quotebutton2);
		quoteButton3 = (Button) findViewById(R.id.quotebutton3);
		quoteButton4 = (Button) findViewById(R.id.quotebutton4);
		quoteButton5 = (Button) findViewById(R.id.quotebutton5);
		quoteButton6 = (Button) findViewById(R.id.quotebutton6);
		backButton = (Button) findViewById(R.id.btnTitleBack);
		nextButton = (Button) findViewById(R.id.btnTitleNext);
		customTitleButton = (Button) findViewById(R.id.btnCustomTitleName);
		longTitleButton = (Button) findViewById(R.id.btnLongTitleName);
		dropDownButton = (Button) findViewById(R.id.btnTitleDropDown);
		addSelButton = (ImageButton) findViewById(R.id.btnTitleAddSel);
		refreshButton = (ImageButton) findViewById(R.id.btnTitleRefresh);
		notificationButton = (ImageButton) findViewById(R.id.btnTitleNotification);
		systemSetupButton = (ImageButton) findViewById(R.id.btnTitleSystemSetup);
		// The notification and setup buttons start visible. setTitleText later changes them by
		// request type.
		notificationButton.setVisibility(View.VISIBLE);
		systemSetupButton.setVisibility(View.VISIBLE);
		// The bottom buttons are kept out of focus.
		quoteButton1.setFocusable(false);
		quoteButton2.setFocusable(false);
		quoteButton3.setFocusable(false);
		quoteButton4.setFocusable(false);
		quoteButton5.setFocusable(false);
		quoteButton6.setFocusable(false);
	}

	/**
	 * Must follow bindTopViews, since the listeners go onto the newly bound buttons. One tab
	 * listener serves buttons 1 to 5, and button 6 goes home.
	 */
	private void setTopListeners(){
		MarketTabClickListener tabListener = new MarketTabClickListener(this);
		quoteButton6.setOnClickListener(new HomeButtonListener(this));
		quoteButton1.setOnClickListener(tabListener);
		quoteButton2.setOnClickListener(tabListener);
		quoteButton3.setOnClickListener(tabListener);
		quoteButton4.setOnClickListener(tabListener);
		quoteButton5.setOnClickListener(tabListener);
		slidingButton.setOnClickListener(new SlidingButtonListener(this));  
		dropDownButton.setOnClickListener(new DropDownClickListener(this));
		longTitleButton.setOnClickListener(new LongTitleClickListener(this));
		addSelButton.setOnClickListener(new AddSelClickListener(this));
		notificationButton.setOnClickListener(new NotificationClickListener(this));
		systemSetupButton.setOnClickListener(new SystemSetupClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener2(this));
		backButton.setOnClickListener(new PreviousPageClickListener(this));
		nextButton.setOnClickListener(new NextPageClickListener(this));
	}

	/**
	 * Rebuilds the popup on every call, replacing menuPopup. The background is picked from the
	 * unmasked request type: 28672 gets the three-line image, 36608 and 36864 get the half image,
	 * and every other type gets the default.
	 */
	final void initMenuPopup() {
		quoteView.getMenuLabels();
		
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);				
		menuView = layoutInflater.inflate(R.layout.layout_menu, null);

		menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT);	
		menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.moretwobg));
		if (marketSession.requestType == 28672){
			menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_3linebg));
		}
		if (marketSession.requestType == 36608||marketSession.requestType == 36864){
			menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_halfbg));
		}
		menuPopup.setFocusable(true); 
		
		menuGrid = (GridView) this.menuView.findViewById(R.id.menuGridChange);				
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnKeyListener(new MenuKeyListener(this));				
		menuGrid.setOnItemClickListener(new QuoteTypeItemClickListener(this));
	}

	/**
	 * Compares the unmasked type. 28672 clears the block selection and shows the block list. 33792
	 * labels the third button "k 线" and shows the closed drawer. 35072 does the same with "分时".
	 * 36608 labels it "分时" but hides the drawer. 36864 hides every bottom button. Any other type
	 * shows the block list with the default labels.
	 */
	public final void applyBottomLayout(int type) {
		switch(type) {
		case 28672: 
			if (blockAdapter != null) {
				blockAdapter.resetSelection();
				blockAdapter.notifyDataSetChanged();
			}
			showBottomButtons();
			break;
		case 34816:
			showBottomButtons();
			break;
		case 33792:
			quoteButton3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_bottom_kline), null, null);
			quoteButton1.setText("板块");
			quoteButton2.setText("自选");
			quoteButton3.setText("k 线");
			quoteButton4.setText("首页");
			quoteButton5.setText("返回");
			if (isPortrait){
				stockDrawer.close();
				stockDrawer.setVisibility(View.VISIBLE);	
				drawerToggleButton.setVisibility(View.VISIBLE);
			}
			blockLayout.setVisibility(View.GONE);
			bottomButtonLayout.setVisibility(View.VISIBLE);	
			quoteButton1.setVisibility(View.VISIBLE);
			quoteButton2.setVisibility(View.VISIBLE);
			quoteButton3.setVisibility(View.VISIBLE);
			quoteButton4.setVisibility(View.VISIBLE);
			quoteButton5.setVisibility(View.VISIBLE);
			break;
		case 35072:
			quoteButton3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_bottom_trend), null, null);
			quoteButton1.setText("板块");
			quoteButton2.setText("自选");
			quoteButton3.setText("分时");
			quoteButton4.setText("首页");
			quoteButton5.setText("返回");
			if (isPortrait){
				stockDrawer.close();
				stockDrawer.setVisibility(View.VISIBLE);	
				drawerToggleButton.setVisibility(View.VISIBLE);
			}
			blockLayout.setVisibility(View.GONE);
			bottomButtonLayout.setVisibility(View.VISIBLE);	
			quoteButton1.setVisibility(View.VISIBLE);
			quoteButton2.setVisibility(View.VISIBLE);
			quoteButton3.setVisibility(View.VISIBLE);
			quoteButton4.setVisibility(View.VISIBLE);
			quoteButton5.setVisibility(View.VISIBLE);
			break;
		case 36608:	
			quoteButton3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_bottom_trend), null, null);
			quoteButton1.setText("板块");
			quoteButton2.setText("自选");
			quoteButton3.setText("分时");
			quoteButton4.setText("首页");
			quoteButton5.setText("返回");
		
			if (isPortrait){
				stockDrawer.setVisibility(View.GONE);	
				drawerToggleButton.setVisibility(View.GONE);
			}
			blockLayout.setVisibility(View.GONE);
			bottomButtonLayout.setVisibility(View.VISIBLE);	
			quoteButton1.setVisibility(View.VISIBLE);
			quoteButton2.setVisibility(View.VISIBLE);
			quoteButton3.setVisibility(View.VISIBLE);
			quoteButton4.setVisibility(View.VISIBLE);
			quoteButton5.setVisibility(View.VISIBLE);
			break;
		case 36864:	
			hideBottomButtons();
			break;
		default:
			showBottomButtons();
			break;
		}

	}
	
	/**
	 * The default bottom set: block list visible, drawer hidden, third button labelled "分时" with
	 * the trend icon.
	 */
	private void showBottomButtons(){
		quoteButton3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_bottom_trend), null, null);
		quoteButton1.setText("板块");
		quoteButton2.setText("自选");
		quoteButton3.setText("分时");
		quoteButton4.setText("首页");
		quoteButton5.setText("返回");
		if (isPortrait){
			stockDrawer.setVisibility(View.GONE);
			drawerToggleButton.setVisibility(View.GONE);
		}
		blockLayout.setVisibility(View.VISIBLE);
		
		Log.w("listblock",blockListView.getTop()+"*****"+blockListView.getBottom());
		
		bottomButtonLayout.setVisibility(View.VISIBLE);	
		quoteButton1.setVisibility(View.VISIBLE);
		quoteButton2.setVisibility(View.VISIBLE);
		quoteButton3.setVisibility(View.VISIBLE);
		quoteButton4.setVisibility(View.VISIBLE);
		quoteButton5.setVisibility(View.VISIBLE);
	}
	/**
	 * Also clears the button labels, so no stale text remains when the buttons are shown again
	 * without new labels.
	 */
	private void hideBottomButtons(){
		quoteButton1.setText("");
		quoteButton2.setText("");
		quoteButton3.setText("");
		quoteButton4.setText("");
		quoteButton5.setText("");
		blockLayout.setVisibility(View.GONE);
		bottomButtonLayout.setVisibility(View.GONE);	
		quoteButton1.setVisibility(View.GONE);
		quoteButton2.setVisibility(View.GONE);
		quoteButton3.setVisibility(View.GONE);
		quoteButton4.setVisibility(View.GONE);
		quoteButton5.setVisibility(View.GONE);
	}

	/**
	 * Does nothing if the upgrade dialog was never created.
	 */
	final void closeUpdateDialog() {
		if (updateDialog != null)
			updateDialog.dismiss();
	}

	public final void dismissMenus() {
		if (menuPopup != null && menuPopup.isShowing())
			menuPopup.dismiss();
	}

	/**
	 * overlayVisible is cleared even when there is no drawer, as in landscape.
	 */
	public final void hideOverlay() {
		if (stockDrawer != null && stockDrawer.isOpened())
			stockDrawer.close();
		overlayVisible = false;
	}

	/** Opens the K-line again with the period chosen in the K-line settings. */
	public final void refreshKline() {
		// The settings screen calling this is finishing: the K-line's messages (86, 96, 87) are for this screen.
		ActivityDispatcher.activity = this;
		quoteView.handleActionCode(this, 35072);
	}

	/**
	 * Anchors the popup to the bottom-left corner of the quote view, raised by
	 * ScreenParams.paddingTop.
	 */
	public final void showMenuPopup() {
		this.menuPopup.showAtLocation((View) findViewById(R.id.myQuote), Gravity.LEFT | Gravity.BOTTOM, 0, ScreenParams.paddingTop);
	}
	
	/**
	 * Reloads the saved focus names and sorts, and rebuilds the adapter. It then highlights the
	 * position whose sort equals selectedBlockType, where the last match wins. With the unmasked
	 * type 28672 nothing stays selected. If any step throws, the stack trace is printed and the
	 * rest is skipped.
	 */
	private void refreshBlockList(){
		try {
			this.blockIndexes = MobileTradeConfig.getTradeClient().saveBlockStore.focusSorts;
			this.codeList = MobileTradeConfig.getTradeClient().saveBlockStore.focusNames;	
			// checkedStates is first grown to the name count, so that setting every entry to false
			// below stays inside its size.
			if(codeList.length>checkedStates.size()&&codeList!=null){
				for(int i=checkedStates.size();i<codeList.length;i++){
					checkedStates.add(i, false);
				}
			}
			for (int i=0;i< codeList.length;i++)
				checkedStates.set(i, false);
			blockAdapter=new BlockListAdapter(this,this,codeList);
			blockListView.bindAdapter(blockAdapter);
			blockAdapter.resetSelection();
			int tmpLocation = -1;
			for(int i=0; i<blockIndexes.length; i++){
				if(selectedBlockType == blockIndexes[i]){
					blockListView.setSelection(i);
					tmpLocation = i;
				}
			}

			if(quoteView.session.requestType == 28672)
				tmpLocation = -1;
			blockAdapter.select(tmpLocation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Back with masked type 36864 asks to exit, and any other back goes to quoteView.handleBack.
	 * Both return false. Search opens the code dialog only outside the grid panel. Every other key
	 * goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {	
			if(quoteView != null){
				if ((quoteView.session.requestType & (0xFF00)) == 36864) {
					showExitConfirm(this);
				} else {
					quoteView.handleBack();
				}
			}
		} else if (KeyEvent.KEYCODE_SEARCH == keyCode && viewMode != 1) {
			quoteView.showCodeDialog();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Takes dispatch back from the screen that just closed and refreshes the menu badges and the
	 * block list. It resends 86 once if a notice was requested. With masked type 34816 the quote
	 * session is continued.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		refreshMenuGrid();
		ActivityDispatcher.activity = this;
		
		if (needsRestartNotice) {
			needsRestartNotice = false;
			Log.e("price", "====onRestart()====JMarketView");
			ActivityDispatcher.sendMessage(86);
		}
		layoutReady = true;
		MobileTradeConfig.orderConfirmed = false;
		int requestFlags = (this.quoteView.session.requestType & (0xFF00));
		refreshBlockList();
		if (isPortrait)
			if (viewMode == 1){
				stockDrawer.setVisibility(View.GONE);	
				drawerToggleButton.setVisibility(View.GONE);
			}
		if (requestFlags == 34816) 	quoteView.continueSession();
        if (quoteView != null) TextStyle.sharedPaint = quoteView.paint;
		// A selectedIndex of 25 queues the delayed 89, and the reset to 0 afterwards keeps the
		// next restart from queuing it again.
		if (MobileTradeConfig.selectedIndex == 25) {
			// These pauses run on a thread of their own, so the screen is not held; message 89
			// follows them. They are longer for list heights 445 or 454 and for more than 5000
			// records.
			new Thread(new Runnable() {
				@Override
				public void run() {
			// For example, with list height 445 and a dayIndex of 6000 the thread waits 1.5 + 2 +
			// 1.8 s before sending 89. With another height and the same dayIndex it waits 1.8 s.
			// With 5000 or fewer it waits only the first 1.5 s, and only for those two heights.
			if(ColumnConfig.listHeight==445||ColumnConfig.listHeight==454){								
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					}
			}
			int times = quoteView.chartView.chartData.dayIndex;
			if (times > 5000) {
				Log.e("> 5000", "> 5000"+times);
				if(ColumnConfig.listHeight==445||ColumnConfig.listHeight==454){								
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						}
				}
					try {
						Thread.sleep(1800);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						}
				}
			sendMessage(89);
				}
			}).start();
		} 
		MobileTradeConfig.selectedIndex = 0;
	}
	
  
  	// adds this session's traffic counters to the totals and starts a new session
  	private static void commitNetStats()
    {
      // Does nothing without a traffic store. Each history total gains its matching current count.
      // The online time gains the milliseconds since historyLast. accumulate is then called with
      // zeros and true.
      if (MobileTradeConfig.getTradeClient().gprsStore != null)
      {
        GprsStatsStore stats = MobileTradeConfig.getTradeClient().gprsStore;stats.sendGprsHistory = (stats.sendGprsHistory + MobileTradeConfig.getTradeClient().gprsStore.sendGprsCount);
        MobileTradeConfig.getTradeClient().gprsStore.receiveGprsHistory += MobileTradeConfig.getTradeClient().gprsStore.receiveGprsCount;
        MobileTradeConfig.getTradeClient().gprsStore.sendDataHistory += MobileTradeConfig.getTradeClient().gprsStore.sendDataCount;
        GprsStatsStore receiveStats = MobileTradeConfig.getTradeClient().gprsStore;receiveStats.receiveDataHistory = (receiveStats.receiveDataHistory + MobileTradeConfig.getTradeClient().gprsStore.receiveDataCount);
        MobileTradeConfig.getTradeClient().gprsStore.disconnectionHistory += MobileTradeConfig.getTradeClient().gprsStore.disconnectionCount;
        long l = FormatUtils.getCurrentDateMillis() - MobileTradeConfig.getTradeClient().gprsStore.historyLast;
        GprsStatsStore timeStats = MobileTradeConfig.getTradeClient().gprsStore;
        timeStats.onlineTime += l;
        MobileTradeConfig.getTradeClient().gprsStore.accumulate(0, 0, 0, 0, 0, true);
      }
    }

	/**
	 * Builds the custom popup and adds a single placeholder item, so that the system has a menu to
	 * open. The choices themselves are shown by the popup, not by this menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		initMenuPopup();
		menuAdapter.notifyDataSetChanged();
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returning false keeps the system menu from opening, so only the popup appears. It is rebuilt
	 * here before it is toggled.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {		
		initMenuPopup();
		menuAdapter.notifyDataSetChanged();			
		if(menuPopup!=null){
			if (menuPopup.isShowing()){
				menuPopup.dismiss();
			} else {				
				showMenuPopup();
			}
		}
		return false;
	}
	
	/**
	 * Calls the static MarketSession.reset.
	 */
	@Override
    protected void onDestroy()
    {
      super.onDestroy();
      MarketSession.reset();
      
    }

	/**
	 * The masked types 33792 and 35072 resend 89 so the detail panel is updated again. If a
	 * progress display is still up while the session is neither ready nor reconnecting, a
	 * ReconnectTask is started.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		switch (marketSession.requestType & (0xFF00)){
    	case 33792:
    	case 35072:
    		ActivityDispatcher.sendMessage(89);
    		break;
    	default:
    		break;
		}
        if (isProgressShowing()) {
            if(!marketSession.isReady && !marketSession.packetWriter.reconnecting)
            {
            System.out.println("滚动条在滚动，行情断线又没在重连时");
            new ReconnectTask(this, (byte) 0).execute(new Void[0]);
            }
            
        }
	}
	public GestureDetector gestureDetector;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Flings are judged by JViewQuote.isFling, and this listener acts on nothing else.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
		return JViewQuote.isFling(e1, e2);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	 /**
	  * Always makes a new adapter. checkedStates is created or extended with false entries up to
	  * the name count, and existing entries keep their values. Clicks go to
	  * TabResetItemClickListener.
	  */
	 final void setupBlockList(String[] allBlockName) {
		 blockAdapter=new BlockListAdapter(this,this,allBlockName);
		 if(checkedStates==null){
				checkedStates=new ArrayList();				
				for(int i=0;i< allBlockName.length;i++){
					checkedStates.add(i, false);
				}
			}else if(allBlockName.length > checkedStates.size()){
				for(int i=checkedStates.size();i< allBlockName.length;i++){
					checkedStates.add(i, false);
				}
			}
		 blockListView.bindAdapter(blockAdapter);
		 blockListView.setOnItemClickListener(new TabResetItemClickListener(this));
	}
  	
  	/**
  	 * Portrait only, after bindDrawerViews. All four bottom-row groups share one close listener.
  	 */
  	private void setDrawerListeners(){	
  		stockDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		stockDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		ClosePanelClickListener bottomRowsClickListener = new ClosePanelClickListener(this);
		stockBottomRows.setOnClickListener(bottomRowsClickListener);
		futureBottomRows.setOnClickListener(bottomRowsClickListener);
		forexBottomRows.setOnClickListener(bottomRowsClickListener);
		indexBottomRows.setOnClickListener(bottomRowsClickListener);
		topLeftLayout.setOnClickListener(new TopLeftClickListener(this, (byte) 0));
	}
  	
    
    /**
     * Shows the remove icon when the session already contains the selected item, and the add icon
     * otherwise.
     */
    final void updateAddIcon()
    {
      if (this.marketSession.containsSelected())
    	  addSelButton.setImageResource(R.drawable.icon_menu_topjian_sel);
      else
    	  addSelButton.setImageResource(R.drawable.icon_menu_topadd_sel);
    }
    public final void stopSuspendService()
    {
      stopService(new Intent(this, SuspendService.class));
    }
    
    /**
     * The order is: fold the traffic counters, finish, call onDestroy (which resets
     * MarketSession), then start ExitTask.
     */
    public final void exitApp()
    {
      commitNetStats();
      finish();
      onDestroy();
      new ExitTask(this, (byte) 0).execute(new Void[0]);
    }
    
    public final String getPageTitle()
    {
      return pageTitle;
    }
    
    /**
     * Rebuilds the views in place for the new orientation. configChanging is true meanwhile.
     * orientationChanged is set only when a progress display had to be hidden, and then 86 is sent
     * after 89 at the end. The bottom layout follows viewMode, and an unmasked request type of 1
     * reopens the market home.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	boolean orientationChanged = false;
		if (isProgressShowing()) {
			hideProgress();
			orientationChanged = true;
		}
	 	configChanging = true;
    	layoutReady = false;
      int rotation = getResources().getConfiguration().orientation;
      applyScreenMetrics();
      if (rotation ==1 ){
	        setContentView(R.layout.layout_quote);
	        this.isPortrait = true;
	        bindTopViews();
	        bindDrawerViews();
	    	setTopListeners();
			setDrawerListeners();
      } else if(rotation == 2){
			setContentView(R.layout.layout_land_quote);
	        this.isPortrait = false;
	        bindTopViews();
	    	setTopListeners();
      }
		if (viewMode == 1){
			hideBottomButtons();
		} else {
			applyBottomLayout(quoteView.session.requestType);
		}
		if (marketSession.requestType == 1) 
			quoteView.showMarketHome();
		quoteView.bindMarket(marketSession, firstRun);
		refreshBlockList();
		configChanging = false;
		ActivityDispatcher.sendMessage(89);
		if (orientationChanged) {
			ActivityDispatcher.sendMessage( 86 );
		}
    }
   
	/**
	 * Cancel goes to DialogCancelListener and confirm goes to CancelNoticeListener.
	 */
	public final void showExitConfirm(Context paramContext)
	{
		new AlertDialog.Builder(paramContext)
				.setTitle(R.string.app_name)
				.setIcon(null)
				.setMessage("您确定退出吗？")
				.setNegativeButton("取消", new DialogCancelListener(this))
				.setPositiveButton("确定", new CancelNoticeListener(this)).show();
	}

	
	/**
	 * Starts the given activity and leaves this one running.
	 */
	@Override
	public final void launchAndFinish(Class activityClass) {
		Intent localIntent = new Intent();
		localIntent.setClass(this, activityClass);
		startActivity(localIntent);
	}
    
	/**
	 * Sends 87 first, then starts the class with the int passed as the iType extra.
	 */
	@Override
	public final void launchDialog(Class paramClass, int paramInt) {
		ActivityDispatcher.sendMessage(87);
		Intent localIntent = new Intent();
		Bundle localBundle = new Bundle();
		localBundle.putInt("iType", paramInt);
		localIntent.putExtras(localBundle);
		localIntent.setClass(this, paramClass);
		startActivity(localIntent);
		
	}
	
	@Override
	public final void launchMessageDialog(Class paramClass, String paramString1, String paramString2, int paramInt) {
		ActivityDispatcher.sendMessage(87);
		Intent localIntent = new Intent();
		Bundle localBundle = new Bundle();
		localBundle.putString("title", paramString1);
		localBundle.putString("context", paramString2);
		localBundle.putInt("iType", paramInt);
		localIntent.putExtras(localBundle);
		localIntent.setClass(this, paramClass);
		startActivity(localIntent);
	}

	/**
	 * The superclass handles each command first. The cases then read pendingContent, the session
	 * and quoteView as each one needs.
	 */
	@Override
	public final void handleCommand(int paramInt) {
		super.handleCommand(paramInt);
		switch (paramInt)
		{
		case 0:
			DialogHelper.showToast(this, pendingContent);
			break;
		case 4:
		{
			// A message containing "密码修改成功" gets a dialog whose confirm listener leads to the
			// login screen. Any other message gets a plain information dialog.
			if (pendingContent.contains("密码修改成功"))
			{
				new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.app_name)
						.setMessage("密码修改成功， 点“确定”后将跳转到登录界面！")
						.setNegativeButton("确定", new DialogConfirmListener(this))
						.show();
				break;
			}
			new AlertDialog.Builder(this).setIcon(null).setTitle("提示信息")
					.setMessage(pendingContent).setNegativeButton("确定", null).show();
			break;
		}
		case 6:
			if (this.quoteView != null)
				this.quoteView.postRedraw();
			break;
		case 9:
			marketSession.requestData();
			break;
		// When enqueueEmptyDialog returns false, the connect-failed dialog is shown. Commands 80
		// and 81 use the same pattern.
		case 21:
			if (!enqueueEmptyDialog(paramInt))
				DialogHelper.showConnectFailedDialog(this);
			break;
		// With masked type 28672 the add icon is left as it is.
		case 24:
			if ((marketSession.requestType & 0xFF00) != 28672)
				updateAddIcon();
			break;
		case 36:
			this.quoteView.bindMarket(this.marketSession, this.firstRun);
			break;
		case 37:
			new AlertDialog.Builder(this).setIcon(null).setTitle(R.string.app_name)
					.setMessage(pendingContent).setNegativeButton("确定", null).show();
			break;
		case 80:
			if (!enqueueEmptyDialog(paramInt))
				DialogHelper.showKickedDialog(this);
			break;
		case 81:
			if (!enqueueEmptyDialog(paramInt) && notifyEnabled) {
				notifyEnabled = false;
				DialogHelper.showDisconnectDialog(this);
				marketSession.sortMode = 0;
			}
			break;
		case 82:
			applyBottomLayout(this.quoteView.session.requestType);
			break;
		// Replaces the candidate list with the query results, drops the chart and futures mode,
		// selects the first entry and lays out the bottom bar again.
		case 83:
			this.quoteView.futureMode = null;
			this.quoteView.chartView = null;
			this.quoteView.session.candidateList = this.quoteView.session.queryResults;
			this.pendingMode = 1;
			this.quoteView.session.selectIndex(0);
			applyBottomLayout(this.quoteView.session.requestType);
			break;
		case 84:
		{
			// The dialog title adds the count. For example, last query "ab" with three names gives
			// "ab(共3条)".
			String[] codeNames = this.quoteView.session.getCodeNames();
			String lastQuery = this.quoteView.session.lastQuery;
			int i2 = codeNames.length;
			ActivityDispatcher.sendMessage(87);
			String str = String.valueOf(lastQuery) + "(共" + i2 + "条)";
			new AlertDialog.Builder(this).setTitle(str).setItems(codeNames, new CodeItemClickListener(this)).create().show();
			break;
		}
		case 88:
			// The first 88 only creates the list handler, and later ones refresh it.
			if (this.quoteView.listMode == null){
				this.quoteView.listMode = new ListModeHandler(this.quoteView.session, this.quoteView);
				break;
			}
			this.quoteView.listMode.refresh();
			break;
		// Only portrait has the detail panel.
		case 89:
			if (this.isPortrait)
				updateQuoteDetail();
			break;
		case 96:
			if (this.quoteView.chartView != null){
				this.quoteView.chartView.sendRequest();
			}
			break;
		case 97:
			launchAndFinish(JQuoteKlineNorm.class);
			break;
		case 548:
			this.quoteView.reopenMarket();
			break;
		case 560:
			this.quoteView.showMarketHome();
			break;
		case 868:
			if (this.isPortrait)
			{
				DialogHelper.showToast(this, pendingContent);
				this.addCutButton.setBackgroundResource(R.drawable.quote_trend_add);
			}
			break;
		case 869:
			if (this.isPortrait) {
				this.addCutButton.setBackgroundResource(R.drawable.quote_trend_cut);
			}
			break;
		case 880:
			refreshMenuGrid();
			
			if(menuAdapter != null){
				menuAdapter.notifyDataSetChanged();
			}
			break;
		case 881:
		{
			Field localField;
			try
			{
				// Without a dialog listener, an open code dialog is dismissed instead. With
				// neither present the command does nothing.
				if ((JViewQuote.dialogListener == null) && (quoteView.codeDialog != null)) {
					quoteView.codeDialog.dismiss();
					break;
				}
				if (JViewQuote.dialogListener == null) {
					break;
				}
				// forces the dialog's private showing flag so that dismiss() really closes it
				localField = JViewQuote.dialogListener.getClass().getSuperclass().getDeclaredField("mShowing");
			}
			catch (SecurityException localSecurityException)
			{
				localSecurityException.printStackTrace();
				localField = null;
			}
			catch (NoSuchFieldException localNoSuchFieldException)
			{
				localNoSuchFieldException.printStackTrace();
				localField = null;
			}
			try
			{
				localField.setAccessible(true);
				localField.set(JViewQuote.dialogListener, Boolean.valueOf(true));
			}
			catch (IllegalArgumentException localIllegalArgumentException)
			{
				localIllegalArgumentException.printStackTrace();
			}
			catch (IllegalAccessException localIllegalAccessException)
			{
				localIllegalAccessException.printStackTrace();
			}
			JViewQuote.dialogListener.dismiss();
			break;
		}
		case 12345:
			showExitConfirm(this);
			break;
		case 34848:
			this.tradeHandler.ready = true;
			break;
		default:
			break;
		}
	}


	/**
	 * notifyAll needs the monitor held, hence the synchronized block.
	 */
	public final void notifyWaiters()
	{
		synchronized (this.syncLock)
		{
			try
			{
				this.syncLock.notifyAll();
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
			return;
		}
	}
  
	/**
	 * Builds the block list if it is missing. -1 clears the highlight, and any other index
	 * highlights and scrolls to that entry. An exception is printed and the call ends.
	 */
	public final void selectBlock(int paramInt)
	{
		try
		{
			if (this.blockAdapter == null){
				setupBlockList(codeList);
			} 

			if (paramInt == -1){
				blockAdapter.resetSelection();
			}else{
				blockAdapter.select(paramInt);
			}
			 blockListView.bindAdapter(blockAdapter);
	         blockListView.setSelection(paramInt);
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	
	/**
	 * The futures layout: the centre column holds ask, bid and open interest, and the bottom rows
	 * hold futures fields. The panel is filled only when the current query exists and its code has
	 * a schedule.
	 */
	private void updateFutureDetail() {
		stockBottomRows.setVisibility(View.GONE);
		futureBottomRows.setVisibility(View.VISIBLE);
		forexBottomRows.setVisibility(View.GONE);
		indexBottomRows.setVisibility(View.GONE);
		currentPriceText.setTextSize(30.0F);
		centerText1.setVisibility(View.VISIBLE);
		centerText2.setVisibility(View.VISIBLE);
		centerText3.setVisibility(View.VISIBLE);
		new SpriteState();
		if (marketSession.currentQuery != null) {
			SpriteState quote = marketSession.currentQuery;
			byte decimals = quote.transform.kind;
			TradeSchedule schedule = PageCache.getInstance().findPage(quote.transform.key.code);
			if (schedule != null) {
				// futures compare against the previous settlement, falling back to the previous close
				float basePrice = quote.offsetX;
				if (basePrice == 0.0F) {
					basePrice = quote.alpha;
				}
				// The schedule's lastSlot is the divisor for the volume figures below.
				short lotSize = schedule.lastSlot;
				String priceText = FormatUtils.formatPrice(quote.posX, basePrice, decimals);
				currentPriceText.setText(applySignColor(currentPriceText, priceText));
				float change = quote.posX - basePrice;
				String changeText = FormatUtils.formatPrice(change, 0.0F, decimals);
				// A zero change shows " 0.00", and a missing price or base shows " -". After
				// applySignColor removes the first character, "-" is replaced by zeros of the
				// quote's decimal count, for example "0.0" for one decimal.
				String changeValue = !(change > 0.0F) && !(change < 0.0F) ? " 0.00" : changeText;
				String changeShown = basePrice == 0.0F || quote.posX == 0.0F ? " -" : changeValue;
				String upDown = applySignColor(upDownText, changeShown);
				if (upDown.equals("-")) {
					if (decimals == 0) {
						upDown = "0";
					} else if (decimals == 1) {
						upDown = "0.0";
					} else {
						upDown = "0.00";
					}
				}
				upDownText.setText(upDown);
				float rise = quote.posX - basePrice;
				// The percentage change is change / base * 100 with two decimals. For example,
				// price 105 on base 100 gives 5.0 with a "+" in front.
				String riseText = FormatUtils.formatDecimal(rise / basePrice * 100.0F, 2);
				String riseValue = rise > 0.0F ? "+" + riseText : rise < 0.0F ? "-" + riseText : " -";
				String riseShown = quote.posX == 0.0F || basePrice == 0.0F ? " -" : riseValue;
				String amplitude = applySignColor(amplitudeText, riseShown);
				String amplitudeShown = amplitude.equals("-") ? "0.00" : amplitude;
				amplitudeText.setText(amplitudeShown + "%");
				// Level 1 ask comes from endTrack[0] and level 1 bid from startTrack[0]. Each
				// shows " -" when its level count, flagsB or flagsA, is 0.
				String askPrice = quote.flagsB != 0 ? FormatUtils.formatPrice(quote.endTrack[0].price, basePrice, decimals) : " -";
				leftText1.setText("卖出");
				centerText1.setText(applySignColor(centerText1, askPrice));
				String askVolume = " ";
				if (quote.flagsB != 0) {
					askVolume = " " + String.valueOf(quote.endTrack[0].timeOffset);
				}
				String askVolumeShown = askVolume.equals(" ") ? " -" : askVolume;
				String askVolumeText = applySignColor(rightText1, askVolumeShown);
				rightText1.setTextColor(Color.YELLOW);
				rightText1.setText(askVolumeText);
				leftText2.setText("买入");
				String bidPrice = quote.flagsA != 0 ? FormatUtils.formatPrice(quote.startTrack[0].price, basePrice, decimals) : " -";
				centerText2.setText(applySignColor(centerText2, bidPrice));
				String bidVolume = " ";
				if (quote.flagsA != 0) {
					bidVolume = " " + String.valueOf(quote.startTrack[0].timeOffset);
				}
				String bidVolumeShown = bidVolume.equals(" ") ? " -" : bidVolume;
				String bidVolumeText = applySignColor(rightText2, bidVolumeShown);
				rightText2.setTextColor(Color.YELLOW);
				rightText2.setText(bidVolumeText);
				leftText3.setText("持仓");
				String interest = " " + String.valueOf(quote.timeStamp);
				if (interest.equals("0")) {
					interest = " -";
				}
				switch (interest.charAt(0)) {
				case '+':
					centerText3.setTextColor(Color.YELLOW);
				case '-':
					centerText3.setTextColor(Color.GREEN);
				case ' ':
					centerText3.setTextColor(Color.YELLOW);
					break;
				default:
					break;
				}
				String interestShown = applySignColor(centerText3, interest);
				// Whatever colour was set above, the interest text ends up yellow.
				centerText3.setTextColor(Color.YELLOW);
				interestShown.length();
				centerText3.setText(interestShown);
				// Nine or more characters drop the text size to 10. Shorter text takes
				// upDownText's size converted to dip. For example, " 12345678" has nine
				// characters.
				if (interestShown.length() >= 9) {
					centerText3.setTextSize(10.0F);
				} else {
					int textSize = pxToDip(upDownText.getTextSize());
					centerText3.setTextSize(textSize);
				}
				// The interest change is timeStamp minus startTime, shown with a leading space.
				long interestChange = quote.timeStamp - quote.startTime;
				String interestChangeText = " " + String.valueOf(interestChange);
				applySignColor(rightText3, interestChangeText);
				rightText3.setTextColor(Color.YELLOW);
				rightText3.setText(interestChangeText);
				if (interestChangeText.length() >= 9) {
					rightText3.setTextSize(10.0F);
				} else {
					int textSize = pxToDip(upDownText.getTextSize());
					rightText3.setTextSize(textSize);
				}
				String averageText = FormatUtils.formatPrice(quote.offsetY, basePrice, decimals);
				futureAveragePriceText.setText(applySignColor(futureAveragePriceText, averageText));
				String yesterday = FormatUtils.formatPrice(basePrice, basePrice, decimals);
				futureYesterdayText.setText(applySignColor(futureYesterdayText, yesterday));
				String totalText = String.valueOf(quote.duration);
				String totalShown = totalText.equals("0") ? " -" : totalText;
				futureTotalHandText.setTextColor(Color.YELLOW);
				futureTotalHandText.setText(totalShown);
				String nowHand = FormatUtils.formatLargeNumber(quote.endTime, 0, true, lotSize);
				if (nowHand.equals("0")) {
					nowHand = " -";
				}
				applySignColor(futureNowHandText, nowHand);
				futureNowHandText.setText(nowHand);
				String openPrice = FormatUtils.formatPrice(quote.posY, basePrice, decimals);
				futureOpenText.setText(applySignColor(futureOpenText, openPrice));
				String highPrice = FormatUtils.formatPrice(quote.scaleX, basePrice, decimals);
				futureMaxText.setText(applySignColor(futureMaxText, highPrice));
				String lowPrice = FormatUtils.formatPrice(quote.scaleY, basePrice, decimals);
				futureMinText.setText(applySignColor(futureMinText, lowPrice));
				// The inner and outer volumes are built with a fixed sign. A zero value, "-0" or
				// "+0", shows as " -".
				String inner = "-" + String.valueOf((long) quote.speedY);
				String innerShown = inner.equals("-0") ? " -" : inner;
				futureInnerTrayText.setText(applySignColor(futureInnerTrayText, innerShown));
				String outer = "+" + String.valueOf((long) quote.speedZ);
				String outerShown = outer.equals("+0") ? " -" : outer;
				futureOuterTrayText.setText(applySignColor(futureOuterTrayText, outerShown));
				// The ratio sign is "+" above 1, a space at exactly 1 and "-" below 1. A speedX of
				// 0 gives "-0.00", which shows as " -".
				String ratioSign = quote.speedX > 1.0F ? "+" : quote.speedX == 1.0F ? " " : "-";
				String volumeRatio = ratioSign + FormatUtils.formatDecimal(quote.speedX, 2);
				String volumeRatioShown = volumeRatio.equals("-0.00") ? " -" : volumeRatio;
				futureReQuantityText.setText(applySignColor(futureReQuantityText, volumeRatioShown));
				// Totals across all book levels, divided by lotSize with integer division. For
				// example, bids of 300 and 200 with a lot of 100 give 5.
				long askTotal = 0L;
				long bidTotal = 0L;
				if (quote.flagsA != 0) {
					for (int i = 0; i < quote.flagsA; i++) {
						bidTotal += quote.startTrack[i].timeOffset;
					}
					bidTotal /= (long) lotSize;
				}
				if (quote.flagsB != 0) {
					for (int i = 0; i < quote.flagsB; i++) {
						askTotal += quote.endTrack[i].timeOffset;
					}
					askTotal /= (long) lotSize;
				}
				String appointText;
				// The ratio is (bid - ask) / (bid + ask) * 100. For example, bids 5 and asks 3
				// give 25. A zero sum shows " -".
				if (!priceText.equals(" -") || bidTotal != 0L || askTotal != 0L) {
					double difference = bidTotal - askTotal;
					double sum = bidTotal + askTotal;
					if (sum != 0.0) {
						appointText = FormatUtils.formatDecimal((float) (difference / sum) * 100.0F, 2);
					} else {
						appointText = " -";
					}
				} else {
					appointText = " -";
				}
				String appointShown;
				if (priceText.equals(" -") && bidTotal == 0L && askTotal == 0L) {
					appointShown = " -";
				} else {
					// The sign in front is taken from the whole-lot difference, and a difference
					// of 0 shows " 0.00".
					int delta = (int) (bidTotal - askTotal);
					appointShown = delta > 0 ? "+" + appointText : delta < 0 ? "-" + appointText : " 0.00";
				}
				String appoint = applySignColor(futureAppointText, appointShown);
				if (appoint.equals("-")) {
					futureAppointText.setText("0.00%");
				} else {
					futureAppointText.setText(appoint + "%");
				}
				// The same level sums again, giving the plain lot difference. For example, 5 - 3
				// gives "+2".
				long askSum = 0L;
				long bidSum = 0L;
				if (quote.flagsA != 0) {
					for (int i = 0; i < quote.flagsA; i++) {
						bidSum += quote.startTrack[i].timeOffset;
					}
					bidSum /= (long) lotSize;
				}
				if (quote.flagsB != 0) {
					long total = 0L;
					for (int i = 0; i < quote.flagsB; i++) {
						total += quote.endTrack[i].timeOffset;
					}
					askSum = total / lotSize;
				}
				String poorComText;
				if (priceText.equals(" -") && bidSum == 0L && askSum == 0L) {
					poorComText = " -";
				} else {
					poorComText = Integer.toString((int) (bidSum - askSum));
				}
				String poorComShown;
				if (priceText.equals(" -") && bidSum == 0L && askSum == 0L) {
					poorComShown = " -";
				} else {
					int delta = (int) (bidSum - askSum);
					poorComShown = delta > 0 ? "+" + poorComText : delta < 0 ? "-" + poorComText : " 0";
				}
				String poorCom = applySignColor(futurePoorComText, poorComShown);
				if (poorCom.equals("-")) {
					futurePoorComText.setText("0");
				} else {
					futurePoorComText.setText(poorCom);
				}
			}
		}
	}
	
	/**
	 * The add/cut button is updated first. The selected item's schedule kind then picks the
	 * layout: 1, 4, 6 and 7 stock, 2 forex, 3 and 10 index, and 0, 5, 8, 9, 11 or any other kind
	 * futures. The figures come from currentQuery, not from the selected item.
	 */
	public final void updateQuoteDetail() {
		if (marketSession.containsSelected()) {
			addCutButton.setBackgroundResource(R.drawable.quote_trend_cut);
		} else {
			addCutButton.setBackgroundResource(R.drawable.quote_trend_add);
		}
		if (marketSession.selectedItem != null) {
			TradeSchedule schedule = PageCache.getInstance().findPage(marketSession.selectedItem.key.code);
			if (schedule != null) {
				switch (schedule.kind) {
				case 0:
				case 5:
				case 8:
				case 9:
				case 11:
					updateFutureDetail();
					break;
				case 1:
				case 4:
				case 6:
				case 7:
				{
					stockBottomRows.setVisibility(View.VISIBLE);
					futureBottomRows.setVisibility(View.GONE);
					forexBottomRows.setVisibility(View.GONE);
					indexBottomRows.setVisibility(View.GONE);
					currentPriceText.setTextSize(30.0F);
					leftText1.setText("委比");
					leftText2.setText("委差");
					leftText3.setText("量比");
					centerText1.setVisibility(View.GONE);
					centerText2.setVisibility(View.GONE);
					centerText3.setVisibility(View.GONE);
					new SpriteState();
					SpriteState quote = marketSession.currentQuery;
					byte decimals = quote.transform.kind;
					// A layer of 0 formats the amount and total volume scaled by lot. Any other
					// layer shows the raw timeStamp and duration.
					int dataType = quote.layer;
					TradeSchedule quoteSchedule = PageCache.getInstance().findPage(quote.transform.key.code);
					if (quoteSchedule != null) {
						float prevClose = quote.alpha;
						short lotSize = quoteSchedule.lastSlot;
						String priceText = FormatUtils.formatPrice(quote.posX, prevClose, decimals);
						currentPriceText.setText(applySignColor(currentPriceText, priceText));
						String yesterday = FormatUtils.formatPrice(quote.alpha, prevClose, decimals);
						applySignColor(yesterdayText, yesterday);
						yesterdayText.setText(yesterday);
						String averageText = FormatUtils.formatPrice(quote.offsetY, prevClose, decimals);
						averagePriceText.setText(applySignColor(averagePriceText, averageText));
						// Current volume in lots. For example, endTime 12345 with a lot of 100
						// gives 123.
						String nowHand = FormatUtils.formatLargeNumber((int) quote.endTime / lotSize, 0, true, 1);
						if (nowHand.equals("0")) {
							nowHand = " -";
						}
						applySignColor(nowHandText, nowHand);
						nowHandText.setText(nowHand);
						String amount;
						if (dataType == 0) {
							amount = FormatUtils.formatLargeNumber(quote.rotation, decimals, false, lotSize);
						} else {
							amount = " " + String.valueOf(quote.timeStamp);
						}
						if (amount.equals("0")) {
							amount = " -";
						}
						// The amount loses its leading sign character but keeps the fixed colour
						// set below, not a sign colour.
						switch (amount.charAt(0)) {
						case ' ':
						case '+':
						case '-':
							amount = amount.substring(1);
							break;
						default:
							break;
						}
						amountText.setTextColor(-16588044);
						amountText.setText(amount);
						// The stock ratio uses float lot totals. A "-" result here is shown
						// without the percent sign.
						float askTotal = 0.0F;
						float bidTotal = 0.0F;
						if (quote.flagsA != 0) {
							for (int i = 0; i < quote.flagsA; i++) {
								bidTotal += (float) quote.startTrack[i].timeOffset;
							}
							bidTotal /= (float) lotSize;
						}
						if (quote.flagsB != 0) {
							for (int i = 0; i < quote.flagsB; i++) {
								askTotal += (float) quote.endTrack[i].timeOffset;
							}
							askTotal /= (float) lotSize;
						}
						String appointText;
						if (!priceText.equals(" -") || bidTotal != 0.0F || askTotal != 0.0F) {
							float difference = bidTotal - askTotal;
							float sum = bidTotal + askTotal;
							if (sum != 0.0F) {
								appointText = FormatUtils.formatDecimal(difference / sum * 100.0F, 2);
							} else {
								appointText = " -";
							}
						} else {
							appointText = " -";
						}
						String appointShown;
						if (priceText.equals(" -") && bidTotal == 0.0F && askTotal == 0.0F) {
							appointShown = " -";
						} else {
							int delta = (int) (bidTotal - askTotal);
							appointShown = delta > 0 ? "+" + appointText : delta < 0 ? "-" + appointText : " 0.00";
						}
						String appoint = applySignColor(rightText1, appointShown);
						if (appoint.equals("-")) {
							rightText1.setText(appoint);
						} else {
							rightText1.setText(appoint + "%");
						}
						long askSum = 0L;
						long bidSum = 0L;
						if (quote.flagsA != 0) {
							for (int i = 0; i < quote.flagsA; i++) {
								bidSum += quote.startTrack[i].timeOffset;
							}
							bidSum /= (long) lotSize;
						}
						if (quote.flagsB != 0) {
							long total = 0L;
							for (int i = 0; i < quote.flagsB; i++) {
								total += quote.endTrack[i].timeOffset;
							}
							askSum = total / lotSize;
						}
						String poorComText;
						if (priceText.equals(" -") && bidSum == 0L && askSum == 0L) {
							poorComText = " -";
						} else {
							poorComText = Integer.toString((int) (bidSum - askSum));
						}
						String poorComShown;
						if (priceText.equals(" -") && bidSum == 0L && askSum == 0L) {
							poorComShown = " -";
						} else {
							int delta = (int) (bidSum - askSum);
							poorComShown = delta > 0 ? "+" + poorComText : delta < 0 ? "-" + poorComText : " 0";
						}
						rightText2.setText(applySignColor(rightText2, poorComShown));
						// Outer and inner volumes are divided by 100 before truncation. For
						// example, a speedZ of 12345 gives "+123".
						String outer = "+" + String.valueOf((int) (quote.speedZ / 100.0F));
						String outerShown = outer.equals("+0") ? " -" : outer;
						outerTrayText.setText(applySignColor(outerTrayText, outerShown));
						String inner = "-" + String.valueOf((int) (quote.speedY / 100.0F));
						String innerShown = inner.equals("-0") ? " -" : inner;
						innerTrayText.setText(applySignColor(innerTrayText, innerShown));
						String highPrice = FormatUtils.formatPrice(quote.scaleX, prevClose, decimals);
						maxText.setText(applySignColor(maxText, highPrice));
						String lowPrice = FormatUtils.formatPrice(quote.scaleY, prevClose, decimals);
						minText.setText(applySignColor(minText, lowPrice));
						float change = quote.posX - prevClose;
						String changeText = FormatUtils.formatPrice(change, 0.0F, decimals);
						String changeValue = !(change > 0.0F) && !(change < 0.0F) ? " 0.00" : changeText;
						String changeShown = prevClose == 0.0F || quote.posX == 0.0F ? " -" : changeValue;
						String upDown = applySignColor(upDownText, changeShown);
						if (upDown.equals("-")) {
							if (decimals == 0) {
								upDown = "0";
							} else if (decimals == 1) {
								upDown = "0.0";
							} else {
								upDown = "0.00";
							}
						}
						upDownText.setText(upDown);
						float rise = quote.posX - prevClose;
						// The stock percentage takes the quote's decimal count as its number of
						// digits. The futures, forex and index layouts use 2.
						String riseText = FormatUtils.formatDecimal(rise / prevClose * 100.0F, decimals);
						String riseValue = rise > 0.0F ? "+" + riseText : rise < 0.0F ? "-" + riseText : " -";
						String riseShown = quote.posX == 0.0F || prevClose == 0.0F ? " -" : riseValue;
						String amplitude = applySignColor(amplitudeText, riseShown);
						String amplitudeShown = amplitude.equals("-") ? "0.00" : amplitude;
						amplitudeText.setText(amplitudeShown + "%");
						String totalHand;
						if (dataType == 0) {
							totalHand = FormatUtils.formatLargeNumber(quote.duration, 0, true, lotSize);
						} else {
							totalHand = " " + String.valueOf(quote.duration);
						}
						if (totalHand.equals("0")) {
							totalHand = " -";
						}
						applySignColor(totalHandText, totalHand);
						totalHandText.setText(totalHand);
						String ratioSign = quote.speedX > 1.0F ? "+" : quote.speedX == 1.0F ? " " : "-";
						String volumeRatio = ratioSign + FormatUtils.formatDecimal(quote.speedX, 2);
						String volumeRatioShown = volumeRatio.equals("-0.00") ? " -" : volumeRatio;
						rightText3.setText(applySignColor(rightText3, volumeRatioShown));
						rightText3.setTextSize(pxToDip(upDownText.getTextSize()));
						String openPrice = FormatUtils.formatPrice(quote.posY, prevClose, decimals);
						openText.setText(applySignColor(openText, openPrice));
						// Level 1 needs at least one level on its side. Levels 2 to 5 show only
						// when more than four levels exist. For example, flagsA of 3 fills bid
						// level 1 and leaves levels 2 to 5 as " -".
						String buyPrice1 = quote.flagsA != 0 ? FormatUtils.formatPrice(quote.startTrack[0].price, prevClose, decimals) : " -";
						buyPriceText1.setText(applySignColor(buyPriceText1, buyPrice1));
						String buyVol1 = " -";
						if (quote.flagsA != 0) {
							buyVol1 = FormatUtils.formatLargeNumber((int) quote.startTrack[0].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(buyVolText1, buyVol1);
						buyVolText1.setText(buyVol1);
						// Book volumes are forced yellow after applySignColor has removed their
						// first character.
						buyVolText1.setTextColor(Color.YELLOW);
						String sellPrice1 = quote.flagsB != 0 ? FormatUtils.formatPrice(quote.endTrack[0].price, prevClose, decimals) : " -";
						sellPriceText1.setText(applySignColor(sellPriceText1, sellPrice1));
						String sellVol1 = " -";
						if (quote.flagsB != 0) {
							sellVol1 = FormatUtils.formatLargeNumber((int) quote.endTrack[0].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(sellVolText1, sellVol1);
						sellVolText1.setText(sellVol1);
						sellVolText1.setTextColor(Color.YELLOW);
						String buyPrice2 = quote.flagsA > 4 ? FormatUtils.formatPrice(quote.startTrack[1].price, prevClose, decimals) : " -";
						buyPriceText2.setText(applySignColor(buyPriceText2, buyPrice2));
						String buyVol2 = " -";
						if (quote.flagsA > 4) {
							buyVol2 = FormatUtils.formatLargeNumber((int) quote.startTrack[1].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(buyVolText2, buyVol2);
						buyVolText2.setText(buyVol2);
						buyVolText2.setTextColor(Color.YELLOW);
						String sellPrice2 = quote.flagsB > 4 ? FormatUtils.formatPrice(quote.endTrack[1].price, prevClose, decimals) : " -";
						sellPriceText2.setText(applySignColor(sellPriceText2, sellPrice2));
						String sellVol2 = " -";
						if (quote.flagsB > 4) {
							sellVol2 = FormatUtils.formatLargeNumber((int) quote.endTrack[1].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(sellVolText2, sellVol2);
						sellVolText2.setText(sellVol2);
						sellVolText2.setTextColor(Color.YELLOW);
						String buyPrice3 = quote.flagsA > 4 ? FormatUtils.formatPrice(quote.startTrack[2].price, prevClose, decimals) : " -";
						buyPriceText3.setText(applySignColor(buyPriceText3, buyPrice3));
						String buyVol3 = " -";
						if (quote.flagsA > 4) {
							buyVol3 = FormatUtils.formatLargeNumber((int) quote.startTrack[2].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(buyVolText3, buyVol3);
						buyVolText3.setText(buyVol3);
						buyVolText3.setTextColor(Color.YELLOW);
						String sellPrice3 = quote.flagsB > 4 ? FormatUtils.formatPrice(quote.endTrack[2].price, prevClose, decimals) : " -";
						sellPriceText3.setText(applySignColor(sellPriceText3, sellPrice3));
						String sellVol3 = " -";
						if (quote.flagsB > 4) {
							sellVol3 = FormatUtils.formatLargeNumber((int) quote.endTrack[2].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(sellVolText3, sellVol3);
						sellVolText3.setText(sellVol3);
						sellVolText3.setTextColor(Color.YELLOW);
						String buyPrice4 = quote.flagsA > 4 ? FormatUtils.formatPrice(quote.startTrack[3].price, prevClose, decimals) : " -";
						buyPriceText4.setText(applySignColor(buyPriceText4, buyPrice4));
						String buyVol4 = " -";
						if (quote.flagsA > 4) {
							buyVol4 = FormatUtils.formatLargeNumber((int) quote.startTrack[3].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(buyVolText4, buyVol4);
						buyVolText4.setText(buyVol4);
						buyVolText4.setTextColor(Color.YELLOW);
						String sellPrice4 = quote.flagsB > 4 ? FormatUtils.formatPrice(quote.endTrack[3].price, prevClose, decimals) : " -";
						sellPriceText4.setText(applySignColor(sellPriceText4, sellPrice4));
						String sellVol4 = " -";
						if (quote.flagsB > 4) {
							sellVol4 = FormatUtils.formatLargeNumber((int) quote.endTrack[3].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(sellVolText4, sellVol4);
						sellVolText4.setText(sellVol4);
						sellVolText4.setTextColor(Color.YELLOW);
						String buyPrice5 = quote.flagsA > 4 ? FormatUtils.formatPrice(quote.startTrack[4].price, prevClose, decimals) : " -";
						buyPriceText5.setText(applySignColor(buyPriceText5, buyPrice5));
						String buyVol5 = " -";
						if (quote.flagsA > 4) {
							buyVol5 = FormatUtils.formatLargeNumber((int) quote.startTrack[4].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(buyVolText5, buyVol5);
						buyVolText5.setText(buyVol5);
						buyVolText5.setTextColor(Color.YELLOW);
						String sellPrice5 = quote.flagsB > 4 ? FormatUtils.formatPrice(quote.endTrack[4].price, prevClose, decimals) : " -";
						sellPriceText5.setText(applySignColor(sellPriceText5, sellPrice5));
						String sellVol5 = " -";
						if (quote.flagsB > 4) {
							sellVol5 = FormatUtils.formatLargeNumber((int) quote.endTrack[4].timeOffset / lotSize, 0, true, 1);
						}
						applySignColor(sellVolText5, sellVol5);
						sellVolText5.setText(sellVol5);
						sellVolText5.setTextColor(Color.YELLOW);
					}
					break;
				}
				// The forex layout puts ask, bid and previous close in the right column, and
				// average, open, high and low in the forex rows. It needs only the schedule to
				// exist, not its lot size.
				case 2:
				{
					stockBottomRows.setVisibility(View.GONE);
					futureBottomRows.setVisibility(View.GONE);
					forexBottomRows.setVisibility(View.VISIBLE);
					indexBottomRows.setVisibility(View.GONE);
					currentPriceText.setTextSize(30.0F);
					leftText1.setText("卖出");
					leftText2.setText("买入");
					leftText3.setText("昨收");
					centerText1.setVisibility(View.GONE);
					centerText2.setVisibility(View.GONE);
					centerText3.setVisibility(View.GONE);
					new SpriteState();
					SpriteState quote = marketSession.currentQuery;
					byte decimals = quote.transform.kind;
					if (PageCache.getInstance().findPage(quote.transform.key.code) != null) {
						float prevClose = quote.alpha;
						String askPrice = quote.flagsB != 0 ? FormatUtils.formatPrice(quote.endTrack[0].price, prevClose, decimals) : " -";
						rightText1.setText(applySignColor(rightText1, askPrice));
						String bidPrice = quote.flagsA != 0 ? FormatUtils.formatPrice(quote.startTrack[0].price, prevClose, decimals) : " -";
						rightText2.setText(applySignColor(rightText2, bidPrice));
						String priceText = FormatUtils.formatPrice(quote.posX, prevClose, decimals);
						currentPriceText.setText(applySignColor(currentPriceText, priceText));
						String averageText = FormatUtils.formatPrice(quote.offsetY, prevClose, decimals);
						forexAveragePriceText.setText(applySignColor(forexAveragePriceText, averageText));
						float change = quote.posX - prevClose;
						String changeText = FormatUtils.formatPrice(change, 0.0F, decimals);
						String changeValue = !(change > 0.0F) && !(change < 0.0F) ? " 0.00" : changeText;
						String changeShown = prevClose == 0.0F || quote.posX == 0.0F ? " -" : changeValue;
						String upDown = applySignColor(upDownText, changeShown);
						if (upDown.equals("-")) {
							if (decimals == 0) {
								upDown = "0";
							} else if (decimals == 1) {
								upDown = "0.0";
							} else {
								upDown = "0.00";
							}
						}
						upDownText.setText(upDown);
						float rise = quote.posX - prevClose;
						String riseText = FormatUtils.formatDecimal(rise / prevClose * 100.0F, 2);
						String riseValue = rise > 0.0F ? "+" + riseText : rise < 0.0F ? "-" + riseText : " -";
						String riseShown = quote.posX == 0.0F || prevClose == 0.0F ? " -" : riseValue;
						String amplitude = applySignColor(amplitudeText, riseShown);
						String amplitudeShown = amplitude.equals("-") ? "0.00" : amplitude;
						amplitudeText.setText(amplitudeShown + "%");
						String yesterday = FormatUtils.formatPrice(prevClose, prevClose, decimals);
						rightText3.setText(applySignColor(rightText3, yesterday));
						rightText3.setTextSize(pxToDip(upDownText.getTextSize()));
						String openPrice = FormatUtils.formatPrice(quote.posY, prevClose, decimals);
						forexOpenText.setText(applySignColor(forexOpenText, openPrice));
						String highPrice = FormatUtils.formatPrice(quote.scaleX, prevClose, decimals);
						forexMaxText.setText(applySignColor(forexMaxText, highPrice));
						String lowPrice = FormatUtils.formatPrice(quote.scaleY, prevClose, decimals);
						forexMinText.setText(applySignColor(forexMinText, lowPrice));
					}
					break;
				}
				// The index layout puts previous close, total volume and amount in the right
				// column, and uses a smaller current-price size of 25. The amount keeps any
				// leading character and uses a fixed colour.
				case 3:
				case 10:
				{
					stockBottomRows.setVisibility(View.GONE);
					futureBottomRows.setVisibility(View.GONE);
					forexBottomRows.setVisibility(View.GONE);
					indexBottomRows.setVisibility(View.VISIBLE);
					leftText1.setText("昨收");
					leftText2.setText("总量");
					leftText3.setText("金额");
					centerText1.setVisibility(View.GONE);
					centerText2.setVisibility(View.GONE);
					centerText3.setVisibility(View.GONE);
					currentPriceText.setTextSize(25.0F);
					new SpriteState();
					SpriteState quote = marketSession.currentQuery;
					byte decimals = quote.transform.kind;
					int dataType = quote.layer;
					TradeSchedule quoteSchedule = PageCache.getInstance().findPage(quote.transform.key.code);
					if (quoteSchedule != null) {
						float prevClose = quote.alpha;
						short lotSize = quoteSchedule.lastSlot;
						String priceText = FormatUtils.formatPrice(quote.posX, prevClose, decimals);
						currentPriceText.setText(applySignColor(currentPriceText, priceText));
						float change = quote.posX - prevClose;
						String changeText = FormatUtils.formatPrice(change, 0.0F, decimals);
						String changeValue = !(change > 0.0F) && !(change < 0.0F) ? " 0.00" : changeText;
						String changeShown = prevClose == 0.0F || quote.posX == 0.0F ? " -" : changeValue;
						String upDown = applySignColor(upDownText, changeShown);
						if (upDown.equals("-")) {
							if (decimals == 0) {
								upDown = "0";
							} else if (decimals == 1) {
								upDown = "0.0";
							} else {
								upDown = "0.00";
							}
						}
						upDownText.setText(upDown);
						float rise = quote.posX - prevClose;
						String riseText = FormatUtils.formatDecimal(rise / prevClose * 100.0F, 2);
						String riseValue = rise > 0.0F ? "+" + riseText : rise < 0.0F ? "-" + riseText : " -";
						String riseShown = quote.posX == 0.0F || prevClose == 0.0F ? " -" : riseValue;
						String amplitude = applySignColor(amplitudeText, riseShown);
						String amplitudeShown = amplitude.equals("-") ? "0.00" : amplitude;
						amplitudeText.setText(amplitudeShown + "%");
						String yesterday = FormatUtils.formatPrice(prevClose, prevClose, decimals);
						rightText1.setText(applySignColor(rightText1, yesterday));
						String totalHand;
						if (dataType == 0) {
							totalHand = FormatUtils.formatLargeNumber(quote.duration, 0, true, lotSize);
						} else {
							totalHand = " " + String.valueOf(quote.duration);
						}
						if (totalHand.equals("0")) {
							totalHand = " -";
						}
						applySignColor(rightText2, totalHand);
						rightText2.setText(totalHand);
						String amount = dataType == 0 ? FormatUtils.formatLargeNumber(quote.rotation, decimals, false, lotSize) : " " + String.valueOf(quote.timeStamp);
						rightText3.setTextColor(-16588044);
						rightText3.setText(amount);
						rightText3.setTextSize(pxToDip(upDownText.getTextSize()));
						String openPrice = FormatUtils.formatPrice(quote.posY, prevClose, decimals);
						indexOpenText.setText(applySignColor(indexOpenText, openPrice));
						String highPrice = FormatUtils.formatPrice(quote.scaleX, prevClose, decimals);
						indexMaxText.setText(applySignColor(indexMaxText, highPrice));
						String lowPrice = FormatUtils.formatPrice(quote.scaleY, prevClose, decimals);
						indexMinText.setText(applySignColor(indexMinText, lowPrice));
					}
					break;
				}
				default:
					updateFutureDetail();
					break;
				}
			}
		}
	}
	
	/**
	 * Takes dispatch for this activity and shows the home panel in place of the quote view.
	 */
	public final void showGridPanel() {
		ActivityDispatcher.activity = this;
		functionGrid.setVisibility(View.VISIBLE);
		textGrid.setVisibility(View.VISIBLE);
		textGridLayout.setVisibility(View.VISIBLE);
		noticeFlipper.setVisibility(View.VISIBLE);
		
		quoteView.setVisibility(View.GONE);
	}
	
	/**
	 * The reverse of showGridPanel. It leaves ActivityDispatcher.activity unchanged.
	 */
	public final void showQuoteView() {
		functionGrid.setVisibility(View.GONE);
		textGrid.setVisibility(View.GONE);
		textGridLayout.setVisibility(View.GONE);
		noticeFlipper.setVisibility(View.GONE);
		quoteView.setVisibility(View.VISIBLE);
	}
}
