/*
 * Runs the price-warning screen, which has three layouts chosen through viewMode: a form to add or
 * modify a warning on a quote, a list of set warnings with change, delete, clear and refresh
 * buttons, and a list of triggered warnings. Form input is checked by validateInput, turned into a
 * condition bit mask by getConditionMask, and packed into add or modify requests through
 * MarketSession factories. A local copy of the edited row is kept in pendingRecord or
 * currentRecord. Server replies arrive as row arrays through setWarningData and setHistoryData,
 * and as numeric commands through handleCommand, which reads requestStatus, pendingAction and
 * selectedIds to pick the message to show and the rows to drop. Each layout switch calls
 * setContentView, so view fields are looked up again afterwards and refer only to views of the
 * current layout.
 */
package com.lorsaren.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvirex.chart.AppPreferences;
import com.melvirex.chart.ColumnConfig;
import com.melvirex.chart.MarketSession;
import com.melvirex.chart.model.AddWarningRequest;
import com.melvirex.chart.model.LoginInfo;
import com.melvirex.chart.model.ModifyWarningRequest;
import com.b.c.model.SlotRecord;
import com.grid.db.InfoDbHelper;
import com.net.session.OrderInfo;
import com.util.DialogHelper;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

import java.util.ArrayList;

/**
 * Activity that also implements the gesture and touch listener interfaces; every callback of those
 * interfaces here does nothing or returns false, so no event is consumed. The static instance
 * field holds the activity most recently created.
 */
public class JQuoteEWS extends ActivityInterface implements GestureDetector.OnGestureListener, View.OnTouchListener
{
    private LinearLayout settingLayout;
    private RelativeLayout addMonitorLayout;
    private LinearLayout historyLayout;
    private TextView warn01View, warn02View, warn03View, modifyMonView;
    private MyImageButton changeButton, deleteButton, clearButton, refreshButton, historyClearButton,
            historyRefreshButton;
    private Button backButton, addWarningButton;
    TextView titleView;
    private TextView titleText;
    CheckBox priceUpperCheck, priceLowerCheck, volUpperCheck, holdUpperCheck;
    RadioButton settingRadio, recordRadio;
    EditText priceUpperEdit, priceLowerEdit, holdUpperEdit, volUpperEdit;
    int[] selectedIds;
    String[] pendingRecord, currentRecord;
    int pendingAction;
    MarketSession tradeService;
    private AppPreferences quoteService;
    private Dialog dialog;
    private ResumeReceiver resumeReceiver;
    private BitmapDrawable newMessageDrawable, emptyDrawable;
    /**
     * The three mode values are distinct and are only compared against viewMode. settingMode is
     * the add/modify form, warningMode the list of set warnings, and historyMode the list of
     * triggered warnings.
     */
    private final int settingMode = 0x128;
    public final int historyMode = 0x256;
    public final int warningMode = 0x280;
    /**
     * Starts in the form mode. onCreate switches it to historyMode when the launch flag is 2, and
     * onResume rebuilds the layout only for the two list modes.
     */
    public int viewMode = settingMode;
    private TextView setupTitleView, setupHoldView, setupPriceView, setupDealView;
    public JQuoteListTable listTable;
    public int mainHeight = 424;
    /**
     * selectedIndex is the warning row being modified, or -1 while adding. mode keeps the last
     * position passed to showWarningSetup, where 0 means add and a value n means row n-1.
     */
    int selectedIndex = -1, mode;
    /**
     * Quote and slot taken from the session when the screen opens. onCreate clears both for one
     * request type, and the add form fills its defaults only when both are present.
     */
    SlotRecord selectedSlot = null;
    OrderInfo selectedQuote = null;
    /**
     * Market code and code bytes of the warning being edited. When adding they come from the
     * selected slot; when modifying they come from columns 8 and 0 of the list row. Both request
     * builders send them.
     */
    short marketType = 0;
    byte[] codeBytes = null;
    private String[] headerTitles = { "时间", "名称", "当前价格", "触发原因", "状态" }, warnHeaders = { "代码", "名称",
            "价格上限", "价格下限", "持仓上限", "成交量上限", "到期时间" };
    /**
     * Lists of String[] rows as received by setHistoryData and setWarningData. Warning rows keep
     * the warning id in column 7, the market in column 8 and the latest price in column 9.
     */
    ArrayList historyItems = new ArrayList(), warningItems = new ArrayList();
    private boolean loaded = false;
    public static JQuoteEWS instance;
    /**
     * Number of days a warning stays valid. Both request builders reset it to 15, and the success
     * dialog for command 1156 uses it to compute the end date.
     */
    int validDays = 15;
    /**
     * handleCommand reads 1 as an add and 2 as a modify when it picks a success or failure title.
     * setWarningData sets it back to 0 whenever a new list arrives.
     */
    public int requestStatus = 0;

    /**
     * Drops rows locally and then redraws the table. With one id, it removes the first row whose
     * column 7 parses to that id. With any other count, including an empty array, it clears the
     * whole list. Example: ids {42} removes only the row whose id text is "42", while ids {3, 5}
     * empties the list even if other rows exist.
     */
    private void removeWarnings(int[] ids)
    {
        if (ids.length == 1)
        {
            for (int i = 0; i < warningItems.size(); i++)
            {
                int id = Integer.parseInt(((String[]) warningItems.get(i))[7]);

                if (ids[0] == id)
                {
                    warningItems.remove(i);
                    break;
                }
            }
        }
        else
        {
            warningItems.clear();
        }

        listTable.setRows(warningItems);
    }

    /**
     * Handles the delete (889) and clear (890) buttons of the warning list. Any other id,
     * including change and refresh, only resets selectedIds to null. Delete sends its request at
     * once and removes the row before any reply. Clear first asks for confirmation and leaves the
     * next step to the confirm listener.
     */
    static void handleListButton(JQuoteEWS ews, int buttonId)
    {
        int i = 0;
        ews.selectedIds = null;
        switch (buttonId)
        {
        case 889:
        {
            // id of the row selected on the current page of the table
            ews.selectedIds = new int[] { Integer.parseInt(((String[]) ews.warningItems.get(ews.listTable.pageIndex
                    * (ews.listTable.rowsPerPage - 1) + ews.listTable.selectedRow - 1))[7]) };
            int length = ews.selectedIds.length;

            // The row index is pageIndex*(rowsPerPage-1)+selectedRow-1. For example, page 1 with
            // 11 rows per page and row 3 selected reads item 1*10+3-1 = 12. The single id is sent
            // with count 1, and message 86 is posted only when sending returns true.
            if (ews.tradeService.sendDeleteWarnings(1, length, ews.selectedIds))
            {
                ActivityDispatcher.sendMessage(86);
            }

            // pendingAction 1 makes command 1152 remove selectedIds again and set the delete
            // message; the local removal on the next line runs before that reply.
            ews.pendingAction = 1;
            ews.removeWarnings(ews.selectedIds);
            ActivityDispatcher.setPendingContent("删除预警单中...");
            break;
        }
        case 890:
        {
            // Collects every warning id into selectedIds so the confirm listener can reach them;
            // an empty list gives an array of length zero.
            int size = ews.warningItems.size();
            int[] ids = new int[size];

            for (; i < size; i++)
            {
                ids[i] = Integer.parseInt(((String[]) ews.warningItems.get(i))[7]);
            }

            ews.selectedIds = ids;
            new AlertDialog.Builder(ews).setTitle(R.string.app_name).setIcon((android.graphics.drawable.Drawable) null)
                    .setMessage("删除全部内容?")
                    .setPositiveButton("确定", new ClearWarningsConfirmListener(ews)).setNegativeButton("取消", null)
                    .show();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Treats a limit as unset only when its text is exactly one of these five zero spellings. Any
     * other text, such as "0.00000" or "00", counts as set. Example: "0.00" returns false, while
     * "12.5" returns true.
     */
    private static boolean isNonZero(String s)
    {
        return !s.equals("0") && !s.equals("0.0") && !s.equals("0.00") && !s.equals("0.000") && !s.equals("0.0000");
    }

    /**
     * Builds a modify request for the warning at list position index, and a copy of that row with
     * the edited values in currentRecord.
     */
    static ModifyWarningRequest buildModifyRequest(JQuoteEWS ews, int index)
    {
        int id = Integer.parseInt(((String[]) ews.warningItems.get(index))[7]);
        String market = String.valueOf(ews.marketType);
        String priceUpper = ews.priceUpperEdit.getText().toString();
        String priceLower = ews.priceLowerEdit.getText().toString();
        String volumeUpper = ews.volUpperEdit.getText().toString();
        String holdingUpper = ews.holdUpperEdit.getText().toString();
        String userId = String.valueOf(LoginInfo.userId);
        // Resets validDays to 15, the same text passed as the valid-days argument and stored in
        // column 10 of currentRecord.
        ews.validDays = Integer.parseInt("15");
        // The mask is read from the check boxes before the field texts are blanked, so it matches
        // the conditions that are kept below.
        int mask = ews.getConditionMask();

        // An unchecked condition is sent as empty text rather than as whatever its field still
        // holds.
        if (!ews.priceUpperCheck.isChecked())
        {
            priceUpper = "";
        }

        if (!ews.priceLowerCheck.isChecked())
        {
            priceLower = "";
        }

        if (!ews.volUpperCheck.isChecked())
        {
            volumeUpper = "";
        }

        if (!ews.holdUpperCheck.isChecked())
        {
            holdingUpper = "";
        }

        // currentRecord is a copy of the row in the request's column layout; the list's own row,
        // with its id in column 7, stays as it is until the list is loaded again.
        ews.currentRecord = ((String[]) ews.warningItems.get(index)).clone();
        ews.currentRecord[3] = priceUpper;
        ews.currentRecord[4] = priceLower;
        ews.currentRecord[5] = "";
        ews.currentRecord[6] = volumeUpper;
        ews.currentRecord[7] = holdingUpper;
        ews.currentRecord[8] = "";
        ews.currentRecord[9] = "";
        ews.currentRecord[10] = "15";
        // Arguments are the row id, market, code, price upper, price lower, an empty slot, volume
        // upper, holding upper, another empty slot, user id and valid days, then the mask. The id
        // selects which warning the server changes.
        return MarketSession.createModifyRequest(id, market, ews.codeBytes, priceUpper, priceLower, "", volumeUpper,
                holdingUpper, "", userId, "15", mask);
    }

    /**
     * Binds listTable to the ewsList view of the layout just set, enables long clicks and redraws
     * it. It has to run after each setContentView, because the earlier table view is gone once the
     * layout is replaced.
     */
    private void isZscfProcessForeground()
    {
        listTable = (JQuoteListTable) findViewById(R.id.ewsList);
        listTable.setLongClickable(true);
        listTable.refreshStyle();
        listTable.redraw();
    }

    /**
     * Asks for confirmation before clearing the triggered warnings. Cancel does nothing, and the
     * positive button passes the activity to ClearHistoryConfirmListener.
     */
    static void confirmClearHistory(JQuoteEWS ews)
    {
        new AlertDialog.Builder(ews).setTitle(R.string.app_name).setIcon((android.graphics.drawable.Drawable) null)
                .setMessage("删除全部内容?").setPositiveButton("确定", new ClearHistoryConfirmListener(ews))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Builds the triggered-warning layout and adds a clear button and a refresh button at run time
     * with ids 1000 and 1001. Both share one HistoryButtonListener, so their ids are what tells
     * them apart. They also share one LayoutParams with weight 1, so they split the bar evenly.
     */
    final void showHistoryLayout()
    {
        // Replacing the content view drops every earlier view, so the top bar, radio buttons and
        // table are looked up again in this order before the extra buttons are added.
        setContentView(R.layout.layout_warning_history);
        initTopBar();
        initRadioButtons();
        isZscfProcessForeground();
        historyLayout = (LinearLayout) findViewById(R.id.historylinearlayout);
        historyClearButton = new MyImageButton(this, R.drawable.warnclear, R.string.clear);
        historyClearButton.setWeightSum(1.0F);
        LinearLayout.LayoutParams historyClearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        historyClearButton.setLayoutParams(historyClearParams);
        historyClearButton.setId(1000);
        historyClearButton.setLabelColor(-7);
        historyRefreshButton = new MyImageButton(this, R.drawable.warnrefresh, R.string.refresh);
        historyRefreshButton.setWeightSum(1.0F);
        historyRefreshButton.setLayoutParams(historyClearParams);
        historyRefreshButton.setId(1001);
        historyRefreshButton.setLabelColor(-7);
        historyLayout.addView(historyClearButton);
        historyLayout.addView(historyRefreshButton);

        HistoryButtonListener historyListener = new HistoryButtonListener(this);
        historyClearButton.setOnClickListener(historyListener);
        historyRefreshButton.setOnClickListener(historyListener);
    }

    /**
     * Builds the set-warning list with change, delete, clear and refresh buttons, given ids 888 to
     * 891. handleListButton switches on 889 and 890, so these ids must stay in step with it. All
     * four buttons share one listener and one weighted LayoutParams, so each takes a quarter of
     * the row.
     */
    final void showCenterLayout()
    {
        setContentView(R.layout.layout_warning_center);
        initTopBar();
        initRadioButtons();
        isZscfProcessForeground();
        settingLayout = (LinearLayout) findViewById(R.id.settinglayout);
        changeButton = new MyImageButton(this, R.drawable.warnchange, R.string.change);
        changeButton.setWeightSum(1.0F);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        changeButton.setLayoutParams(buttonParams);
        changeButton.setId(888);
        deleteButton = new MyImageButton(this, R.drawable.warndelete, R.string.delete);
        deleteButton.setWeightSum(1.0F);
        deleteButton.setLayoutParams(buttonParams);
        deleteButton.setId(889);
        clearButton = new MyImageButton(this, R.drawable.warnclear, R.string.clear);
        clearButton.setWeightSum(1.0F);
        clearButton.setLayoutParams(buttonParams);
        clearButton.setId(890);
        refreshButton = new MyImageButton(this, R.drawable.warnrefresh, R.string.refresh);
        refreshButton.setWeightSum(1.0F);
        refreshButton.setLayoutParams(buttonParams);
        refreshButton.setId(891);
        changeButton.setLabelColor(-7);
        deleteButton.setLabelColor(-7);
        clearButton.setLabelColor(-7);
        refreshButton.setLabelColor(-7);
        settingLayout.addView(changeButton);
        settingLayout.addView(deleteButton);
        settingLayout.addView(clearButton);
        settingLayout.addView(refreshButton);

        CenterButtonListener centerListener = new CenterButtonListener(this);
        changeButton.setOnClickListener(centerListener);
        refreshButton.setOnClickListener(centerListener);
        clearButton.setOnClickListener(centerListener);
        deleteButton.setOnClickListener(centerListener);
    }

    /**
     * Finds the title, back and add buttons of the current layout and gives the add button its
     * default label. showWarningSetup relabels that button after calling this method, so the
     * relabel must come after it.
     */
    private void initTopBar()
    {
        titleView = (TextView) findViewById(R.id.ewstitle);
        backButton = (Button) findViewById(R.id.ewsback);
        addWarningButton = (Button) findViewById(R.id.ewsaddwarning);
        addWarningButton.setText("添加");
        TopBarListener topBarListener = new TopBarListener(this);
        backButton.setOnClickListener(topBarListener);
        addWarningButton.setOnClickListener(topBarListener);
    }

    /**
     * Wires both tab radio buttons of the current layout to one TabChangeListener; it must run
     * after every setContentView because the radio buttons are recreated with the layout.
     */
    private void initRadioButtons()
    {
        settingRadio = (RadioButton) findViewById(R.id.warnsetting);
        recordRadio = (RadioButton) findViewById(R.id.warnrecord);
        TabChangeListener tabListener = new TabChangeListener(this);
        settingRadio.setOnClickListener(tabListener);
        recordRadio.setOnClickListener(tabListener);
    }

    /**
     * Builds the condition bits from the check boxes: price upper 1, price lower 2, volume upper
     * 8, holding upper 16. Bit 4 is never set. Example: price upper plus volume gives 1|8 = 9,
     * both prices give 3, and holding alone gives 16. No box checked gives 0, which validateInput
     * refuses before any request is built.
     */
    final int getConditionMask()
    {
        int mask = 0;

        if (priceUpperCheck.isChecked())
        {
            mask = 1;
        }

        if (priceLowerCheck.isChecked())
        {
            if (mask == 0)
            {
                mask = 2;
            }
            else
            {
                mask = 3;
            }
        }

        if (volUpperCheck.isChecked())
        {
            if (mask == 0)
            {
                mask = 8;
            }
            else
            {
                mask |= 8;
            }
        }

        if (holdUpperCheck.isChecked())
        {
            if (mask == 0)
            {
                mask = 16;
            }
            else
            {
                mask |= 16;
            }
        }
        return mask;
    }

    /**
     * Checks the form before a request is built. It returns false after queuing a message on the
     * first problem found, so only one problem is reported per attempt. The checks run in order:
     * at least one condition, then each checked field in turn, then the price range.
     */
    static boolean validateInput(JQuoteEWS ews)
    {
        String priceUpper = ews.priceUpperEdit.getText().toString();
        String priceLower = ews.priceLowerEdit.getText().toString();
        String volumeUpper = ews.volUpperEdit.getText().toString();
        String holdingUpper = ews.holdUpperEdit.getText().toString();
        boolean valid;

        // No condition checked at all is refused with the same prompt used below for a checked
        // field left empty.
        if (!ews.holdUpperCheck.isChecked() && !ews.priceLowerCheck.isChecked() && !ews.priceUpperCheck.isChecked()
                && !ews.volUpperCheck.isChecked())
        {
            ActivityDispatcher.setPendingContent("请设置预警条件！");
            valid = false;
        }
        else
        {
            if (ews.priceUpperCheck.isChecked())
            {
                if (priceUpper.equals(""))
                {
                    ActivityDispatcher.setPendingContent("请设置预警条件！");
                    return false;
                }

                // A price must pass three FormatUtils tests. On failure the field is emptied so
                // the user retypes it; the volume and holding fields below are not emptied on
                // failure.
                if (FormatUtils.isMalformedNumber(priceUpper) || !FormatUtils.isNumeric(priceUpper)
                        || !FormatUtils.isValidDecimal(priceUpper, true))
                {
                    ActivityDispatcher.setPendingContent("请输入正确的数值！");
                    ews.priceUpperEdit.setText("");
                    return false;
                }
            }

            if (ews.priceLowerCheck.isChecked())
            {
                if (priceLower.equals(""))
                {
                    ActivityDispatcher.setPendingContent("请设置预警条件！");
                    return false;
                }

                if (FormatUtils.isMalformedNumber(priceLower) || !FormatUtils.isNumeric(priceLower)
                        || !FormatUtils.isValidDecimal(priceLower, true))
                {
                    ActivityDispatcher.setPendingContent("请输入正确的数值！");
                    ews.priceLowerEdit.setText("");
                    return false;
                }
            }

            if (ews.volUpperCheck.isChecked())
            {
                if (volumeUpper.equals(""))
                {
                    ActivityDispatcher.setPendingContent("请设置预警条件！");
                    return false;
                }

                // Volume and holding are checked with isValidDecimal(…, false), unlike the prices,
                // and the exact text "0" is refused on top of that.
                if (!FormatUtils.isValidDecimal(volumeUpper, false) || volumeUpper.equals("0"))
                {
                    ActivityDispatcher.setPendingContent("请输入正确的数值！");
                    return false;
                }
            }

            if (ews.holdUpperCheck.isChecked())
            {
                if (holdingUpper.equals(""))
                {
                    ActivityDispatcher.setPendingContent("请设置预警条件！");
                    return false;
                }

                if (!FormatUtils.isValidDecimal(holdingUpper, false) || holdingUpper.equals("0"))
                {
                    ActivityDispatcher.setPendingContent("请输入正确的数值！");
                    return false;
                }
            }

            // Runs only when both prices are set. A lower limit equal to or above the upper limit
            // is refused. Example: upper 10.5 with lower 10.5 fails, while lower 10.4 passes.
            if (ews.priceUpperCheck.isChecked() && ews.priceLowerCheck.isChecked())
            {
                float upper = Float.parseFloat(priceUpper.equals("") ? "0" : priceUpper);

                if (Float.parseFloat(priceLower.equals("") ? "0" : priceLower) >= upper)
                {
                    ActivityDispatcher.setPendingContent("价格下限大于价格上限！");
                    return false;
                }
            }

            valid = true;
        }

        return valid;
    }

    /**
     * Builds an add request from the form in the same way as buildModifyRequest, but with no row
     * id. It also stores a new pendingRecord row for the warning.
     */
    static AddWarningRequest buildAddRequest(JQuoteEWS ews)
    {
        String market = String.valueOf(ews.marketType);
        String priceUpper = ews.priceUpperEdit.getText().toString();
        String priceLower = ews.priceLowerEdit.getText().toString();
        String volumeUpper = ews.volUpperEdit.getText().toString();
        String holdingUpper = ews.holdUpperEdit.getText().toString();
        String userId = String.valueOf(LoginInfo.userId);
        ews.validDays = Integer.parseInt("15");
        int mask = ews.getConditionMask();
        String codeText = FormatUtils.bytesToString(ews.codeBytes);

        if (!ews.priceUpperCheck.isChecked())
        {
            priceUpper = "";
        }

        if (!ews.priceLowerCheck.isChecked())
        {
            priceLower = "";
        }

        if (!ews.volUpperCheck.isChecked())
        {
            volumeUpper = "";
        }

        if (!ews.holdUpperCheck.isChecked())
        {
            holdingUpper = "";
        }

        // pendingRecord holds code text at 0, market at 1, price upper at 3, price lower at 4,
        // volume at 6, holding at 7 and valid days at 10, with fixed text in columns 2, 11 and 12.
        // setSelectedId later writes into column 7.
        ews.pendingRecord = new String[] { codeText, market, "price", priceUpper, priceLower, "", volumeUpper,
                holdingUpper, "", "", "15", "state", "101" };
        return MarketSession.createAddRequest(market, ews.codeBytes, priceUpper, priceLower, "", volumeUpper,
                holdingUpper, "", userId, "15", mask);
    }

    /**
     * Width unit computed from screen size in applyScreenMetrics.
     */
    public int itemWidth = 0;

    @Override
    public final void applyScreenMetrics()
    {
        super.applyScreenMetrics();
        // Integer division of the height left after a 128 dp band and the top offset by twice the
        // cell size. Example: height 800, 128 dp = 128 px at density 1, offset 32 and cell size 40
        // give (800-128-32)/80 = 8.
        itemWidth = (ScreenParams.screenHeight - dipToPx(128) - ScreenParams.topOffset) / (ScreenParams.cellSize * 2);
    }

    /**
     * Posts message 87, then opens targetClass with title, context and iType extras taken from the
     * arguments.
     */
    @Override
    public final void launchMessageDialog(Class targetClass, String title, String context, int type)
    {
        ActivityDispatcher.sendMessage(87);
        Intent intent;
        intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putInt("iType", type);
        intent.putExtras(bundle);
        intent.setClass(this, targetClass);
        startActivity(intent);
    }

    /**
     * Replaces the history rows with the server data; null leaves the list empty. The table is
     * updated only while the history layout is shown, but message 880 is posted in either case.
     */
    public final void setHistoryData(String[][] data)
    {
        historyItems.clear();
        if (data != null)
        {
            for (int i = 0; i < data.length; i++)
            {
                historyItems.add(data[i]);
            }
        }

        if (viewMode == historyMode)
        {
            listTable.setRows(historyItems);
        }

        ActivityDispatcher.sendMessage(880);
    }

    /**
     * Replaces the warning rows and resets requestStatus. The table gets the warning headers and
     * rows only in warningMode; in other modes the data waits in warningItems for the next
     * display.
     */
    public final void setWarningData(String[][] data)
    {
        requestStatus = 0;
        warningItems.clear();
        if (data != null)
        {
            for (int i = 0; i < data.length; i++)
            {
                warningItems.add(data[i]);
            }

        }

        if (viewMode == warningMode)
        {
            listTable.setHeaders(warnHeaders);
            listTable.setRows(warningItems);
        }
    }

    /**
     * Runs the superclass handling first, then reacts to the codes below. Codes not listed fall to
     * the default branch and get no extra handling here.
     */
    @Override
    public final void handleCommand(int command)
    {
        super.handleCommand(command);
        switch (command)
        {
        case 0:
            DialogHelper.showToast(this, pendingContent);
            break;
        case 4:
            new AlertDialog.Builder(this).setIcon((android.graphics.drawable.Drawable) null)
                    .setTitle("提示信息").setMessage(pendingContent)
                    .setNegativeButton("确定", null).show();
            break;
        // For codes 21, 80 and 81 the dialog is shown only when enqueueEmptyDialog returns false.
        case 21:
            if (!enqueueEmptyDialog(command))
            {
                DialogHelper.showConnectFailedDialog(this);
            }
            break;
        case 37:
            new AlertDialog.Builder(this).setIcon((android.graphics.drawable.Drawable) null)
                    .setTitle(R.string.app_name).setMessage(this.pendingContent)
                    .setNegativeButton("确定", null).show();
            break;
        case 80:
            if (!enqueueEmptyDialog(command))
            {
                DialogHelper.showKickedDialog(this);
            }
            break;
        case 81:
        {
            if (enqueueEmptyDialog(command)) break;

            String title = "";

            // A positive requestStatus shows a failure dialog. Status 1 gives the add title, 2 the
            // modify title, and any other positive value an empty title. RetryDialogListener
            // handles its button.
            if (requestStatus > 0)
            {
                if (requestStatus == 1)
                {
                    title = "添加失败";
                }
                else if (requestStatus == 2)
                {
                    title = "修改失败";
                }

                new AlertDialog.Builder(this).setIcon((android.graphics.drawable.Drawable) null)
                        .setTitle(title).setMessage("网络不稳定，请重新操作。")
                        .setNegativeButton("确定", new RetryDialogListener(this)).show();
            }
            else if (JMarketView.instance.notifyEnabled)
            {
                requestStatus = 0;
                JMarketView.instance.notifyEnabled = false;
                DialogHelper.showDisconnectDialog(this);
            }
            break;
        }
        case 871:
            ActivityDispatcher.sendMessage(880);
            break;
        // Reads pendingAction: 2 empties the history rows, and 1 with non-null selectedIds removes
        // those ids again. Message 87 is posted in every case.
        case 1152:
        {
            if (pendingAction == 2)
            {
                ActivityDispatcher.setPendingContent("清除预警历史成功！");
                historyItems.clear();
                listTable.setRows(historyItems);
            }
            else if (pendingAction == 1 && selectedIds != null)
            {
                ActivityDispatcher.setPendingContent("删除预警单成功！");
                removeWarnings(selectedIds);
                selectedIds = null;
            }

            ActivityDispatcher.sendMessage(87);
            break;
        }
        case 1156:
        {
            // The end date is text from dateOffsetString(validDays), so after the builders reset
            // validDays it is 15 days from the date that method starts from.
            String day = FormatUtils.dateOffsetString(validDays);
            String message = "该预警的有效天数为" +
                    validDays + "天，截止日期到" + day + "。在有效期内，当其中一个条件被触发后，不会再次预警。";
            String title = "";

            if (requestStatus == 1)
            {
                title = "添加成功";
            }
            else if (requestStatus == 2)
            {
                title = "修改成功";
            }

            // The dialog is kept in a field so onPause can dismiss it.
            dialog = new AlertDialog.Builder(this).setIcon((android.graphics.drawable.Drawable) null)
                    .setTitle(title).setMessage(message).setNegativeButton("确定",
                            new AddSuccessDialogListener(this)).show();
            break;
        }
        case 34848:
        {
            // Sets the ready flag on the market view's trade handler; nothing else happens here.
            JMarketView.instance.tradeHandler.ready = true;
            break;
        }
        default:
            break;
        }

    }

    /**
     * Shows the add/modify form. Position 0 means add a warning for the selected quote; any other
     * position n modifies warning row n-1. The layout is replaced, so every form view is looked up
     * again here.
     */
    public final void showWarningSetup(int position)
    {
        mode = position;
        setContentView(R.layout.layout_warnning_setting);
        viewMode = settingMode;
        initTopBar();
        initRadioButtons();
        settingRadio.setChecked(false);
        recordRadio.setChecked(false);
        setupTitleView = (TextView) findViewById(R.id.warnSetupTitle);
        setupHoldView = (TextView) findViewById(R.id.warnSetupHold);
        setupPriceView = (TextView) findViewById(R.id.warnSetupPrice);
        setupDealView = (TextView) findViewById(R.id.warnSetupDeal);
        warn01View = (TextView) findViewById(R.id.warn01);
        warn02View = (TextView) findViewById(R.id.warn02);
        warn03View = (TextView) findViewById(R.id.warn03);
        titleText = (TextView) findViewById(R.id.ewstitle);
        modifyMonView = (TextView) findViewById(R.id.tvModifyMon);
        addMonitorLayout = (RelativeLayout) findViewById(R.id.rlAddMonitor);
        addWarningButton.setText("确定");
        holdUpperEdit = (EditText) findViewById(R.id.etHoldUpper);
        priceLowerEdit = (EditText) findViewById(R.id.etPriceLower);
        priceUpperEdit = (EditText) findViewById(R.id.etPriceUpper);
        volUpperEdit = (EditText) findViewById(R.id.etVolUpper);
        holdUpperCheck = (CheckBox) findViewById(R.id.cbHoldUpper);
        priceLowerCheck = (CheckBox) findViewById(R.id.cbPriceLower);
        priceUpperCheck = (CheckBox) findViewById(R.id.cbPriceUpper);
        volUpperCheck = (CheckBox) findViewById(R.id.cbVolUpper);
        holdUpperEdit.setOnTouchListener(new HoldUpperTouchListener(this));
        priceLowerEdit.setOnTouchListener(new PriceLowerTouchListener(this));
        priceUpperEdit.setOnTouchListener(new PriceUpperTouchListener(this));
        volUpperEdit.setOnTouchListener(new VolUpperTouchListener(this));

        // Modify mode hides the quote block and the add area, shows the warning's name and code,
        // and takes its market and code bytes from columns 8 and 0.
        if (position != 0)
        {
            titleText.setText("修改预警");
            modifyMonView.setVisibility(View.VISIBLE);
            addMonitorLayout.setVisibility(View.GONE);
            selectedIndex = position - 1;
            modifyMonView.setText(((String[]) warningItems.get(selectedIndex))[1] + "(" +
                    ((String[]) warningItems.get(selectedIndex))[0].trim() + ")");
            setupTitleView.setText(((String[]) warningItems.get(selectedIndex))[1] + "(" +
                    ((String[]) warningItems.get(selectedIndex))[0].trim() + ")");
            marketType = Short.parseShort(((String[]) warningItems.get(selectedIndex))[8]);
            codeBytes = ((String[]) warningItems.get(selectedIndex))[0].getBytes();
            String priceUpper = ((String[]) warningItems.get(selectedIndex))[2];
            String priceLower = ((String[]) warningItems.get(selectedIndex))[3];
            String holdingUpper = ((String[]) warningItems.get(selectedIndex))[4];
            String volumeUpper = ((String[]) warningItems.get(selectedIndex))[5];
            String latestPrice = ((String[]) warningItems.get(selectedIndex))[9];
            // A box is checked when its stored limit is not a zero spelling. Example: a row with
            // price upper "12.5" and volume "0" checks only the price-upper box.
            priceUpperCheck.setChecked(isNonZero(priceUpper));
            priceLowerCheck.setChecked(isNonZero(priceLower));
            volUpperCheck.setChecked(isNonZero(volumeUpper));
            holdUpperCheck.setChecked(isNonZero(holdingUpper));

            // Unset price fields are prefilled with the latest price from column 9, while unset
            // volume and holding fields are left empty.
            if (!isNonZero(priceUpper))
            {
                priceUpper = latestPrice;
            }

            if (!isNonZero(priceLower))
            {
                priceLower = latestPrice;
            }

            if (!isNonZero(volumeUpper))
            {
                volumeUpper = "";
            }

            if (!isNonZero(holdingUpper))
            {
                holdingUpper = "";
            }

            priceUpperEdit.setText(priceUpper);
            priceLowerEdit.setText(priceLower);
            volUpperEdit.setText(volumeUpper);
            holdUpperEdit.setText(holdingUpper);
            setupHoldView.setVisibility(View.GONE);
            setupDealView.setVisibility(View.GONE);
            setupPriceView.setVisibility(View.GONE);
            warn01View.setVisibility(View.GONE);
            warn02View.setVisibility(View.GONE);
            warn03View.setVisibility(View.GONE);
        }
        else if (position == 0)
        {
            titleText.setText("添加预警");
            modifyMonView.setVisibility(View.GONE);
            addMonitorLayout.setVisibility(View.VISIBLE);
            selectedIndex = -1;

            if ((selectedQuote != null) && (selectedSlot != null))
            {
                String name = selectedQuote.name.trim();
                String code = selectedQuote.code.trim();
                String position2 = selectedQuote.holding.trim();
                String latestPrice2 = selectedQuote.latestPrice.trim();
                String openInterest = selectedQuote.volume.trim();
                marketType = selectedSlot.key.code;
                codeBytes = selectedSlot.key.payload;
                setupTitleView.setText(name + "(" + code + ")");
                setupPriceView.setText(latestPrice2 + "");
                setupHoldView.setText(position2 + "");
                setupDealView.setText(openInterest + "");
                // Both price fields start at the latest price, with the cursor placed at the end
                // of the text.
                priceLowerEdit.setText(latestPrice2);
                priceUpperEdit.setText(latestPrice2);
                priceLowerEdit.setSelection(latestPrice2.length());
                priceUpperEdit.setSelection(latestPrice2.length());
                Log.e("dddddddddd", Float.parseFloat(selectedQuote.latestPrice) + "sss" +
                        Float.parseFloat(selectedQuote.preClose));
                // The latest price and previous close go to formatPrice, and its result decides
                // the color of the shown price.
                String flag = FormatUtils.formatPrice(Float.parseFloat(selectedQuote.latestPrice), Float
                        .parseFloat(selectedQuote.preClose), 2);
                FormatUtils.setSignColor(setupPriceView, flag);
            }
        }

    }

    /**
     * Stores an id in column 7 of the pending add row; it does nothing when no add request has
     * been built.
     */
    public final void setSelectedId(int id)
    {
        if (pendingRecord != null)
        {
            pendingRecord[7] = String.valueOf(id);
        }
    }

    /**
     * Recomputes metrics and, in the two list modes, redraws the table from page 0 with the stored
     * rows. The form mode keeps its current views.
     */
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        applyScreenMetrics();

        if (viewMode == historyMode)
        {
            listTable.refreshStyle();
            listTable.pageIndex = 0;
            listTable.setRows(historyItems);
            listTable.redraw();
        }
        else if (viewMode == warningMode)
        {
            listTable.refreshStyle();
            listTable.pageIndex = 0;
            listTable.setRows(warningItems);
            listTable.redraw();
        }
    }

    /**
     * Sets up the screen. The trade session comes from JMarketView.instance, which must exist
     * before this activity starts. A launch flag of 2, from the iType extra or forced by settings
     * viewType 1, opens the history list and requests its data; any other flag opens the add form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        tradeService = JMarketView.instance.marketSession;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        instance = this;
        applyScreenMetrics();
        quoteService = MobileTradeConfig.getTradeClient();
        quoteService.settingsStore.load();

        // A message dialog activity still open is sent a back key so it closes over this screen.
        if (JQuoteMessageDialog.instance != null)
            JQuoteMessageDialog.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));

        Bundle extras = getIntent().getExtras();
        int flag = 0;

        if (extras != null)
        {
            flag = extras.getInt("iType");
        }

        if (MobileTradeConfig.getTradeClient().settingsStore.viewType == 1)
        {
            flag = 2;
        }

        selectedSlot = tradeService.getCurrentStock();
        selectedQuote = tradeService.buildQuoteView();

        // For request type 36864 both selections are dropped, so the add form opens without quote
        // defaults.
        if (tradeService.requestType == 36864)
        {
            selectedSlot = null;
            selectedQuote = null;
        }

        if (flag == 2)
        {
            viewMode = historyMode;
            showHistoryLayout();
            recordRadio.setChecked(true);

            if (tradeService.sendSortRequest(2))
            {
                ActivityDispatcher.sendMessage(86);
            }
        }
        else
        {
            showWarningSetup(0);
        }

        // The new-message drawable and an empty drawable get the same bounds, 25 to 50 dp wide and
        // 10 to 25 dp high, so either can stand in for the other.
        Bitmap newMsgBmp = BitmapFactory.decodeResource(getResources(), R.drawable.newmessage);
        newMessageDrawable = new BitmapDrawable(newMsgBmp);
        emptyDrawable = new BitmapDrawable();
        Rect rect = new Rect(dipToPx(25), dipToPx(10), dipToPx(50), dipToPx(25));
        newMessageDrawable.setBounds(rect);
        emptyDrawable.setBounds(rect);
        // The receiver listens for this package's RESUME_CURRENTVIEW action and is unregistered in
        // onDestroy; the two calls must stay paired.
        resumeReceiver = new ResumeReceiver(this, (byte) 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getPackageName() + ".action.RESUME_CURRENTVIEW");
        registerReceiver(resumeReceiver, intentFilter);
        // Resets both shared column flags and clears the info database each time the screen is
        // created.
        ColumnConfig.flagOne = false;
        ColumnConfig.flagThree = false;
        InfoDbHelper.getInstance(this).clearAll();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(resumeReceiver);
    }

    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    /**
     * Key code 4 is KEYCODE_BACK. Settings are saved before finish, and the key is still passed to
     * the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == 4)
        {
            quoteService.settingsStore.save();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onLongPress(MotionEvent e)
    {
    }

    /**
     * Dismisses the last success dialog, if one was shown, so it does not outlive the paused
     * screen.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        if (dialog != null)
        {
            dialog.dismiss();
        }

    }

    /**
     * When the info database holds rows of info_type 1 and flagThree is set, the screen switches
     * to the history list, broadcasts CLEAR_COUNT with iType 2 and clears the database. flagThree
     * is reset whether or not that happened.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        if ((InfoDbHelper.getInstance(this).queryWhere("info_type", 1).size() > 0)
                && ColumnConfig.flagThree)
        {
            selectedQuote = null;
            viewMode = historyMode;
            showHistoryLayout();
            recordRadio.setChecked(true);
            Intent in = new Intent(getPackageName() + ".action.CLEAR_COUNT");
            in.putExtra("iType", 2);
            sendBroadcast(in);
            InfoDbHelper.getInstance(this).clearAll();
        }

        ColumnConfig.flagThree = false;
    }

    /**
     * Rebuilds the layout for the two list modes and requests their data, sort type 2 for history
     * and 1 for set warnings, posting message 86 when a request goes out. The form mode keeps what
     * showWarningSetup built.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        applyScreenMetrics();

        if (viewMode == historyMode)
        {
            showHistoryLayout();
            settingRadio.setChecked(false);
            recordRadio.setChecked(true);
            titleView.setText("历史预警");

            if (tradeService.sendSortRequest(2))
            {
                ActivityDispatcher.sendMessage(86);
            }

        }
        else if (viewMode == warningMode)
        {
            showCenterLayout();
            settingRadio.setChecked(true);
            recordRadio.setChecked(false);
            titleView.setText("预警设置");

            if (tradeService.sendSortRequest(1))
            {
                ActivityDispatcher.sendMessage(86);
            }
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    public void onShowPress(MotionEvent e)
    {
    }

    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    /**
     * Returns false so touches reach the views' own handling.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}
