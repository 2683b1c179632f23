/*
 * Lets the user pick a K-line setting on two wheel pickers and opens a count dialog for the
 * multi-minute and multi-day cycles. onCreate chooses the layout by orientation, binds the views,
 * fills both wheels and selects the entries matching ColumnConfig.listHeight and
 * ColumnConfig.pageSize, then attaches the button and wheel listeners. Only after that does it
 * assign state, load the minutes/days store and push its last count into the quote view's cycle
 * config. Code that reads state, such as showCountDialog, therefore depends on onCreate having
 * finished. onConfigurationChanged repeats the bind, load and listen sequence and puts back the
 * wheel positions the user had.
 */
package com.lorsaren.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvirex.chart.AppPreferences;
import com.melvirex.chart.ColumnConfig;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ActivityInterface;
import com.lorsaren.zjqh.R;

/**
 * KLine cycle selection page - wheel pickers for selecting the chart cycle.
 */
public class JQuoteKlineNorm extends ActivityInterface {

    public static String statusMessage = "";

    /** Hour wheel picker */
    WheelView hourWheel;

    /** Minute wheel picker */
    WheelView minsWheel;

    /** Save settings button */
    private Button saveButton;

    /** Reset to default button */
    private Button defaultButton;

    /** Change button */
    private Button changeButton;

    /** Return button */
    private Button returnButton;

    /** Dialog for entering the multi-period count */
    Dialog dialog;

    /**
     * Labels for the hour wheel; indexOfMinute maps a value in KlineChartView.indicatorOrder to
     * the position in this array.
     */
    private String[] hourLabels;

    /**
     * Labels for the cycle wheel, read from the Cycle string array; indexOfTimeframe maps a value
     * in KlineChartView.periodOrder to a position here.
     */
    private String[] cycleLabels;

    /** Cycle index read on creation */
    int selectedCycle;

    /** Maximum count allowed in the count dialog */
    int maxCount;

    /** Application preferences */
    AppPreferences state;

    /** Message for the enabled multi-period setting */
    String tipText = "";

    /**
     * Show the notice dialog.
     */
    static void showNotice(JQuoteKlineNorm norm) {
        // The message comes from MobileTradeConfig, and the single button has a null listener, so
        // pressing it only closes the dialog.
        new AlertDialog.Builder(norm).setIcon(null).setTitle("温馨提示").setMessage(MobileTradeConfig.getNoticeMessage())
                .setNegativeButton("确定", null).show();
    }

    /**
     * Show the dialog for entering the multi-minute or multi-day count.
     */
    static void showCountDialog(JQuoteKlineNorm norm) {
        View view = norm.getLayoutInflater().inflate(R.layout.item_multi_minorday, null);
        TextView typeText = (TextView) view.findViewById(R.id.tvklinetype);
        EditText countInput = (EditText) view.findViewById(R.id.tvsettingnum);
        TextView maxText = (TextView) view.findViewById(R.id.tvmaxvalue);
        Button increaseButton = (Button) view.findViewById(R.id.btnincreasenum);
        Button decreaseButton = (Button) view.findViewById(R.id.btnreducenum);
        SeekBar countBar = (SeekBar) view.findViewById(R.id.skklinetype);
        // onCreate seeded this count from minutesDaysStore.lastMinutesDays, so it holds the last
        // saved multi-period count.
        int count = JMarketView.instance.quoteView.cycleConfig.getCount();
        // The cycle wheel position picks the branch: the periodOrder entry 9 sets a limit of 240
        // and entry 12 a limit of 365; any other cycle leaves the layout's labels and keeps the
        // earlier maxCount and tipText.
        if (norm.minsWheel.getCurrentItem() == indexOfTimeframe(9)) {
            typeText.setText("多分钟");
            maxText.setText("240");
            countBar.setMax(240);
            norm.maxCount = 240;
            norm.tipText = "启用多分钟设置！";
            // The count is prefilled only when it is nonzero and was saved for the same kind; for
            // example, a count of 30 stored under kind 12 is not shown when the multi-minute
            // dialog opens.
            if (count != 0 && norm.state.minutesDaysStore.lastMinDaySet == 9) {
                countInput.setText("" + count);
                countBar.setProgress(count);
            }
        } else if (norm.minsWheel.getCurrentItem() == indexOfTimeframe(12)) {
            typeText.setText("多日线");
            maxText.setText("365");
            countBar.setMax(365);
            norm.maxCount = 365;
            norm.tipText = "启用多日线设置！";
            if (count != 0 && norm.state.minutesDaysStore.lastMinDaySet == 12) {
                countInput.setText("" + count);
                countBar.setProgress(count);
            }
        }
        // Registered after the prefill, so the initial setText does not reach the watcher; the
        // watcher moves the seek bar as the user types.
        countInput.addTextChangedListener(new EditTextSeekSyncWatcher(norm, countInput, countBar));
        // The OK listener reads countInput, and the page's maxCount and tipText set above are
        // stored on norm so the listeners can read them.
        norm.dialog = new AlertDialog.Builder(norm).setTitle(null).setView(view)
                .setPositiveButton("确定", new InputDialogOkListener(norm, countInput))
                .setNegativeButton("取消", new DialogDismissListener(norm))
                .setOnKeyListener(new DialogKeyListener(norm)).create();
        norm.dialog.show();
        increaseButton.setOnClickListener(new IncrementClickListener(norm, countInput, countBar));
        decreaseButton.setOnClickListener(new DecrementClickListener(norm, countInput, countBar));
        // The seek bar listener writes back into countInput, and the watcher then keeps the bar in
        // step with it.
        countBar.setOnSeekBarChangeListener(new ProgressBarListener(norm, countInput));
    }

    /**
     * Index of the default entry in the hour wheel.
     */
    static int defaultHourIndex() {
        // Resolves to the indicatorOrder position holding 440, or to 0 when 440 is absent.
        return indexOfMinute(440);
    }

    /**
     * Find index of a timeframe value in the cycle table.
     */
    static int indexOfTimeframe(int value) {
        // Linear search that returns the first match. A missing value also returns 0, so callers
        // cannot tell it apart from a match in the first slot.
        int[] table = KlineChartView.periodOrder;
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Load data into the wheel pickers.
     */
    private void loadWheelData() {
        hourLabels = MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames;

        Resources res = getResources();
        cycleLabels = res.getStringArray(R.array.Cycle);

        hourWheel.setViewAdapter(new ArrayWheelAdapter(this, hourLabels));
        // Both wheels start at the entries for the values currently held in ColumnConfig; an
        // unknown value selects the first entry.
        hourWheel.setCurrentItem(indexOfMinute(ColumnConfig.listHeight));

        minsWheel.setViewAdapter(new ArrayWheelAdapter(this, cycleLabels));
        minsWheel.setCurrentItem(indexOfTimeframe(ColumnConfig.pageSize));
    }

    /**
     * Find index of a minute value in the hour table.
     */
    static int indexOfMinute(int value) {
        // Same search as indexOfTimeframe, run over indicatorOrder, with 0 returned when no entry
        // matches.
        int[] table = KlineChartView.indicatorOrder;
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Bind UI views from inflated layout.
     */
    private void bindViews() {
        // These ids must exist in both the portrait and landscape layouts, because this runs after
        // either setContentView.
        hourWheel = (WheelView) findViewById(R.id.hour);
        minsWheel = (WheelView) findViewById(R.id.mins);
        saveButton = (Button) findViewById(R.id.btnnormsave);
        defaultButton = (Button) findViewById(R.id.btndefault);
        changeButton = (Button) findViewById(R.id.btnnormchange);
        returnButton = (Button) findViewById(R.id.btnreturn);
    }

    /**
     * Bind click listeners and wheel listeners.
     */
    private void setListeners() {
        defaultButton.setOnClickListener(new NormWheelResetListener(this));
        saveButton.setOnClickListener(new ConfirmClickListener(this));
        changeButton.setOnClickListener(new OpenSetupClickListener(this));
        returnButton.setOnClickListener(new CancelClickListener(this));

        // A single changing callback and a single scrolling callback are shared by both wheels.
        KlineNormPickerCallback adapter = new KlineNormPickerCallback(this);
        hourWheel.addChangingListener(adapter);
        minsWheel.addChangingListener(adapter);

        KlineNormSearchCallback filter = new KlineNormSearchCallback(this);
        hourWheel.addScrollingListener(filter);
        minsWheel.addScrollingListener(filter);
    }

    /**
     * Launch an activity.
     */
    @Override
    public final void launchAndFinish(Class target) {
        // Message 87 goes to ActivityDispatcher before the target starts; this method itself does
        // not call finish.
        ActivityDispatcher.sendMessage(87);

        Intent intent = new Intent();
        intent.setClass(this, target);
        startActivity(intent);
    }

    /**
     * Handle a router command.
     */
    @Override
    public final void handleCommand(int command) {
        super.handleCommand(command);
    }

    /**
     * Handle orientation changes - preserve wheel state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The positions must be read before setContentView, because bindViews then points the
        // fields at freshly inflated wheels.
        int minIndex = minsWheel.getCurrentItem();
        int hourIndex = hourWheel.getCurrentItem();
        int orientation = getResources().getConfiguration().orientation;

        // For an orientation that is neither portrait nor landscape, the old content view stays,
        // but the views are still rebound below.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.layout_norm);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.layout_land_norm);
        }

        bindViews();
        loadWheelData();
        // loadWheelData has just reset both wheels to the ColumnConfig values, so the saved
        // positions are applied afterwards.
        hourWheel.setCurrentItem(hourIndex);
        minsWheel.setCurrentItem(minIndex);
        setListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.layout_norm);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.layout_land_norm);
        }

        // Records the starting cycle index before the wheels exist, using the same periodOrder
        // lookup the cycle wheel uses.
        selectedCycle = indexOfTimeframe(ColumnConfig.pageSize);
        bindViews();
        loadWheelData();
        setListeners();

        state = MobileTradeConfig.getTradeClient();
        state.minutesDaysStore.load();
        // JMarketView.instance must already exist; this makes the dialog's prefill show the count
        // last saved in the store.
        JMarketView.instance.quoteView.cycleConfig.setCount(state.minutesDaysStore.lastMinutesDays);
    }

    @Override
    protected void onRestart() {
        // Only delegates; no state is rebuilt on restart.
        super.onRestart();
    }
}
