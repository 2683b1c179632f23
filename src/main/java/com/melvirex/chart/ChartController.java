/*
 * Keeps the candlestick bars of one selected instrument, fills them from a quote cache or from
 * incoming frames, and derives the visible window and the price, volume, amount and sub-chart
 * ranges that the view draws. load sets the kind and calls loadData, which restores the bars,
 * window and ranges that saveState stored earlier, and may then ask the panel for newer bars.
 * onPacket runs under this object's lock: it merges K-line frames into the shared IndicatorState,
 * then runs prepareData, updateWindow, switchIndicator and calcRange in that order; it also folds
 * tick pushes into the last bar or a new bar, and applies snapshot records to the panel's current
 * query. The chosen sub-chart indicator is kept in the static ColumnConfig.listHeight, which
 * switchIndicator writes and refresh, refreshRange, loadData and onPacket read.
 */
package com.melvirex.chart;

import com.dralafen.store.Bar;
import com.dralafen.store.QuoteCache;
import com.b.c.calendar.ChartCalc;
import com.b.c.calendar.SessionCalendar;
import com.b.c.model.ByteRecord;
import com.b.c.model.Defaults;
import com.b.c.model.ExtendedRecord;
import com.b.c.model.Frame;
import com.b.c.model.IndicatorState;
import com.b.c.model.Instrument;
import com.b.c.model.KlineBar;
import com.b.c.model.PacketHeader2;
import com.b.c.model.PageCache;
import com.b.c.model.TradeSchedule;
import com.b.c.model.Quote;
import com.b.c.model.RecordLoader;
import com.b.c.model.SessionKey;
import com.b.c.model.SlotRecord;
import com.b.c.model.SpriteState;
import com.util.DosDateTime;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.market.JMarketView;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Final controller bound to one MarketSession. chartData, the window indexes and the display range
 * are shared by all methods, so callers that mix cache loads, frame handling and pushes rely on
 * loadData, saveState and the body of onPacket being synchronized on this object.
 */
public final class ChartController {

    /**
     * 父容器
     */
    public MarketSession chartPanel;
    /**
     * 盘中传回最多数目
     */
    public int maxBarCount;

    /**
     * The slot whose bars are shown. reset makes it a copy of the panel's selected item, and
     * loadData points it at the slot it was given. Incoming frames are checked against its key,
     * and frames for any other key leave the bars untouched.
     */
    public SlotRecord stockRef;

    /** The K-line kind shown (1..12, 20), also kept in ColumnConfig.pageSize for the view. */
    public int period = 10;

    /** False while the K-line screen is not shown: pushes then leave the chart alone. */
    public boolean visible = false;

    /** Position of the sub-chart indicator in the view's cycle. */
    public int indicatorIndex = 0;

    /**
     * Set true once a K-line frame or a snapshot has been handled, and set false by loadData when
     * it asks for newer bars. While it is false, tick pushes (code 250) are refused and onPacket
     * returns false.
     */
    public boolean dataLoaded = false;
    /**
     * 上一页数量
     */
    public int previousCount = 0;

    public int pendingCount = 0;
    /**
     * 前面需要空余的位置
     */
    public int maxKlineShift = 0;

    /**
     * The window is inclusive, from startIndex to endIndex, so startIndex 0 with endIndex -1 is
     * the empty window. dataCount is the number of bars held. visibleCount is set by loadData as
     * endIndex - startIndex + 1 and used by updateWindow. rangeSize is the window length that
     * calcRange computes.
     */
    public int startIndex = 0, endIndex = -1, dataCount, visibleCount, rangeSize;

    /**
     * Cleared by the constructor and by reset. The push path copies it, and when it is false the
     * push path zeroes stdDev and lastIndex after updating the window's last bar.
     */
    private boolean fullRange;
    /**
     * 保存数据时是否为分时周期
     */
    public boolean minuteMode = false;
    /**
     * 是否锁定
     */
    public boolean locked = false;
    /**
     * True when the last K-line frame carried no 28-byte records, false when it carried at least
     * one.
     */
    public boolean noData = false;
    /**
     * 指标画面信息
     */
    private IndicatorState chartData;

    /**
     * 刷新上下限
     */
    private double displayMax = 0.0, displayMin = 0.0;
    /**
     * 保存区间
     */
    private int savedStart, savedEnd;

    /**
     * Starts with room for 10 bars and an empty window. It installs a fresh SpriteState as the
     * panel's currentQuery, so any query the panel held before is dropped.
     */
    public ChartController(MarketSession panel) {
        chartPanel = panel;
        maxBarCount = 10;
        fullRange = false;
        startIndex = 0;
        endIndex = -1;

        // The panel's current query is owned here: reset and loadData replace it, and the snapshot
        // and push paths update it in place.
        chartPanel.currentQuery = new SpriteState();

        chartData = null;
        chartData = new IndicatorState();
        pendingCount = 0;
    }

    /**
     * 刷新功能
     */
    private void applyRange(double[] arr3) {
        // arr3 is the [max, min] pair from calcExtremes. Both the state's sub range and the
        // controller's display range take these values, so the view and the saved Bar stay in
        // step. arr3 must not be null, which is why switchIndicator calls this only after a case
        // has set it.
        chartData.subMax = arr3[0];
        chartData.subMin = arr3[1];
        displayMax = chartData.subMax;
        displayMin = chartData.subMin;
    }

    /**
     * Writes count quotes into bars from slot startIndex onward. A slot that is null gets a new
     * KlineBar, while a slot that already holds a bar (one carried over by arraycopy) is
     * overwritten in place. The caller must make sure startIndex + count <= bars.length. For
     * example, startIndex 99 with count 5 needs at least 104 slots.
     */
    private static void appendItems(
            KlineBar bars[], Quote quotes[], int count, int startIndex) {
        // quotes[i] goes to bars[startIndex + i], so quote 0 always lands on startIndex, which is
        // the slot the merge code leaves for the overlapping bar.
        for (int i = 0; i < count; i++) {
            if (bars[startIndex + i] == null) {
                bars[startIndex + i] = new KlineBar();
            }

            bars[startIndex + i].time = quotes[i].time;
            bars[startIndex + i].open = quotes[i].open;
            bars[startIndex + i].high = quotes[i].high;
            bars[startIndex + i].low = quotes[i].low;
            bars[startIndex + i].close = quotes[i].close;
            // The settle price is taken from the quote's close, because the quote record supplies
            // no separate value for it.
            bars[startIndex + i].settlePrice = quotes[i].close;
            bars[startIndex + i].volume = quotes[i].volume;
            bars[startIndex + i].amount = quotes[i].amount;
        }
    }

    /**
     * Rebuilds chartData.items as a new array of bars.length, filled with count bars taken from
     * bars[startIndex]. It then normalises bars and scans them for price, volume and amount
     * ranges, and finally runs the indicator point calculations from index 0. Both callers pass 0
     * as startIndex, so the copy loop and the scan loop cover the same bars.
     */
    private boolean prepareData(KlineBar bars[], int startIndex, int count) {
        chartData.items = null;
        // The items array is sized to the whole input array rather than to count, so slots from
        // count up to bars.length stay null.
        chartData.items = new KlineBar[bars.length];

        for (int i = 0; i < count; i++) {
            chartData.items[i] = null;
            chartData.items[i] = new KlineBar();
            chartData.items[i].copyFrom(bars[startIndex + i]);
        }

        // The maxima start at 0 and the minima at 2147483647, so the first bar scanned replaces
        // both. dayIndex records how many bars are valid.
        chartData.maxPrice = 0.0;
        chartData.minPrice = 2147483647.0D;
        chartData.subMax = 0.0;
        chartData.subMin = 2147483647.0D;
        chartData.dayIndex = count;

        displayMax = chartData.subMax;
        displayMin = chartData.subMin;

        // prevClose and amount are reused here as the maximum and minimum of the bar amounts. They
        // start at 0 and 2147483647 in the same way as the price pair.
        chartData.prevClose = 0.0;
        chartData.amount = 2147483647.0D;

        // Missing fields are filled in order, each from a field already repaired. A bar with open
        // 0 after a close of 12.5 gets open 12.5, then high 12.5, low 12.5 and close 12.5. The
        // very first bar keeps open 0 when it has none. A negative volume becomes 0.
        for (int i = 0; i < count; i++) {
            // An open of 0 or less counts as missing. For the first bar there is no previous
            // close, so the open stays at 0.
            if (bars[i].open <= 0.0) {
                if (i == 0) {
                    bars[i].open = 0.0;
                } else {
                    bars[i].open = bars[i - 1].close;
                }
            }

            // The high is filled before the low because a missing low is copied from the high,
            // which may itself have just come from the open.
            if (bars[i].high <= 0.0) {
                bars[i].high = bars[i].open;
            }

            // A missing low is copied from the high.
            if (bars[i].low <= 0.0) {
                bars[i].low = bars[i].high;
            }

            // A missing close is copied from the open.
            if (bars[i].close <= 0.0) {
                bars[i].close = bars[i].open;
            }

            // Only negative volumes are clamped. A volume of exactly 0 is kept as it is.
            if (bars[i].volume < 0.0) {
                bars[i].volume = 0.0;
            }

            // The state fields hold the ranges: maxPrice is the maximum high, minPrice the
            // minimum low, subMax and subMin the volume maximum and minimum, and prevClose and
            // amount the amount maximum and minimum.
            chartData.maxPrice = Math.max(bars[i].high, chartData.maxPrice);
            chartData.minPrice = Math.min(bars[i].low, chartData.minPrice);
            chartData.subMax = Math.max(bars[i].volume, chartData.subMax);
            chartData.subMin = Math.min(bars[i].volume, chartData.subMin);

            displayMax = chartData.subMax;
            displayMin = chartData.subMin;
            chartData.prevClose = Math.max(bars[i].amount, chartData.prevClose);
            chartData.amount = Math.min(bars[i].amount, chartData.amount);
        }

        // The calculator works directly on chartData, so it sees the items and ranges just
        // computed. calcPoint and calcPointRange are both started at index 0 with
        // AppPreferences.klinePeriods, which covers every bar.
        ChartCalc calc = new ChartCalc(chartData);

        calc.calcPoint(0, AppPreferences.klinePeriods);
        calc.calcPointRange(0, AppPreferences.klinePeriods);
        // stdDev and lastIndex start at 0 after a full rebuild. The push path later sets them from
        // the index of the bar it touched.
        chartData.stdDev = chartData.lastIndex = 0;
        // The result is always true, and the callers shown ignore it.
        return true;
    }

    /**
     * @return [0]为最大值，[1]为最小值
     */
    private double[] calcExtremes(double[][] data, int count) {
        // Gives [max, min] over rows 0..count-1 of data, limited to the current window
        // startIndex..endIndex. The pair starts at -1879048193 and 2147483647, and it is returned
        // unchanged when data or its first row is null, when the window is empty or out of range,
        // or when every value is skipped. Entries equal to 2147483647 are ignored. Example: a row
        // {1, 9, 5, 7, 2147483647} with window 2..4 gives [7, 5].
        double result[] = {
                (double) -1879048193L, 2147483647
        };

        // A null array or a null first row means the indicator has not been computed yet, so the
        // starting pair is returned.
        if (data == null) {
            return result;
        } else if (data[0] == null) {
            return result;
        }

        // end is exclusive, one past endIndex. A window of 30..69 scans j = 30 to 69.
        int len1 = data.length;
        int start = this.startIndex;
        int end = this.endIndex + 1;

        // The empty window (startIndex 0, endIndex -1) gives start 0 and end 0, so start >= end
        // and the starting pair comes back. The window is checked against the length of the first
        // row only.
        if ((start >= end) || (start < 0) || (end > data[0].length)) {
            return result;
        }

        // Rows are read in order from 0, and count picks how many of them a given indicator uses,
        // for example 3 for macdLines and 2 for rsiLines.
        for (int i = 0; i < count && i <= len1; i++) {
            for (int j = start; j < end; j++) {
                if (data[i][j] != 2147483647) { // not include max
                    if (result[0] < data[i][j]) {
                        result[0] = data[i][j];
                    }
                    if (result[1] > data[i][j]) {
                        result[1] = data[i][j];
                    }
                }
            }
        }
        return result;
    }

    /**
     * 图表数据包的频率类型转换.
     */
    static int toPeriodType(int type) {
        // Values below 100 are short kinds: 1 to 12 map to the consecutive codes 35073 to 35084,
        // 20 maps to 35092, and any other short kind gives -1. Values of 100 or more are taken as
        // codes already: the thirteen listed pass through unchanged, and any other becomes 35082,
        // the code for kind 10. Examples: 5 gives 35077, 15 gives -1, and 35100 gives 35082.
        if (type < 100) {
            switch (type) {
                case 1:
                    type = 35073;
                    break;
                case 2:
                    type = 35074;
                    break;
                case 3:
                    type = 35075;
                    break;
                case 4:
                    type = 35076;
                    break;
                case 5:
                    type = 35077;
                    break;
                case 6:
                    type = 35078;
                    break;
                case 7:
                    type = 35079;
                    break;
                case 8:
                    type = 35080;
                    break;
                case 9:
                    type = 35081;
                    break;
                case 10:
                    type = 35082;
                    break;
                case 11:
                    type = 35083;
                    break;
                case 12:
                    type = 35084;
                    break;
                case 20:
                    type = 35092;
                    break;
                default:
                    // -1 marks a short kind with no mapping. loadData's interval switch has no
                    // case for it, so such a state gets neither a margin nor the flag that forces
                    // a refresh.
                    type = -1;
                    break;
            }
        } else {
            switch (type) {
                case 35073:
                case 35074:
                case 35075:
                case 35076:
                case 35077:
                case 35078:
                case 35079:
                case 35080:
                case 35081:
                case 35082:
                case 35083:
                case 35084:
                case 35092:
                    break;
                default:
                    // unknown types fall back to kind 10
                    type = 35082;
                    break;
            }
        }

        return type;
    }

    /**
     * 刷新.
     */
    public final void reset() {
        // Returns the controller to a fresh K-line view of the panel's selected item: K-line
        // request type, an empty window, a new query, new indicator state, and a stockRef copied
        // from selectedItem. The largest K-line shift is then recomputed. The panel's selectedItem
        // must be set before this is called.
        chartPanel.requestType = MarketSession.MODE_KLINE;
        this.fullRange = false;
        this.startIndex = 0;
        this.endIndex = -1;
        chartPanel.currentQuery = new SpriteState();
        chartData = null;
        chartData = new IndicatorState();

        // The selected item is copied into a new SlotRecord, so later changes to the panel's
        // selection do not move stockRef.
        stockRef = null;
        stockRef = new SlotRecord();
        stockRef.copyFrom(chartPanel.selectedItem);

        // When PageCache has no page for the code, a message is handed to the dispatcher for
        // display. Reset goes on regardless, but loadData later reads this page without a null
        // check.
        if (PageCache.getInstance().findPage(stockRef.key.code) == null) {
            ActivityDispatcher.setPendingContent("您无此市场权限，请联系相关客服人员开通！");
        }

        this.dataCount = 0;
        this.startIndex = 0;
        this.endIndex = -1;

        // chartData is replaced again after the page check. The non-null test that follows holds
        // for the state just created, so dayIndex and upper start at 0 on it.
        chartData = null;
        chartData = new IndicatorState();

        if (chartData != null) {
            chartData.dayIndex = 0;
            chartData.upper = 0.0;
        }

        // The shift is reset to 0 first, so an empty klineShifts array leaves no leading slots for
        // updateWindow.
        this.maxKlineShift = 0;

        // maxKlineShift becomes the largest K-line shift, which updateWindow uses as the leading
        // offset. With no shifts it stays 0.
        for (int i = 0; i < AppPreferences.klineShifts.length; i++) {
            if (AppPreferences.klineShifts[i] > this.maxKlineShift) {
                this.maxKlineShift = AppPreferences.klineShifts[i];
            }
        }
    }

    /**
     * Shows the K-line of kind for the selected stock: from the cache, else the view asks for it
     * (message 96).
     */
    public final void load(int kind, boolean resetFirst) {
        // The kind is kept both here and in ColumnConfig.pageSize, where the view reads it.
        period = kind;
        ColumnConfig.pageSize = kind;
        // reset is optional here because loadData resets on every cache hit. A caller that passes
        // false keeps the current selection state when the cache misses.
        if (resetFirst) {
            reset();
        }
        // From this point tick pushes may change the bars. onPacket handles code 250 only while
        // visible is true.
        visible = true;
        // Message 96 is sent from here when there is no selected item or loadData reports failure.
        // loadData also sends 96 itself whenever it gets past its first check, so a partial cache
        // miss sends 96 twice.
        if (chartPanel.selectedItem == null || !loadData(chartPanel.selectedItem, kind)) {
            ActivityDispatcher.sendMessage(96);
        }
    }

    /**
     * Recomputes the window and the sub-chart indicator of the bars held, then redraws.
     */
    public final void refresh() {
        // The display range is refreshed from the current state first. switchIndicator then
        // recomputes the indicator chosen in ColumnConfig.listHeight, and message 6 follows once
        // both are done.
        refreshRange();
        switchIndicator(ColumnConfig.listHeight);
        ActivityDispatcher.sendMessage(6);
    }

    /**
     * 指标切换
     */
    public final void switchIndicator(int kind) {
        // Stores kind in ColumnConfig.listHeight, runs the ChartCalc method for that indicator
        // over chartData, and takes the extremes of the indicator's line arrays within the window
        // as the sub range. Kinds with no case are still stored but leave all ranges unchanged.
        double arr[] = null;
        ColumnConfig.listHeight = kind;

        ChartCalc calc = new ChartCalc(chartData);

        // Each case names the line array the calculation fills and how many of its rows count
        // toward the range, from 1 for cciLines to 5 for crLines.
        switch (kind) {
            // Kind 440 uses the volume panel. calcRange must run first so the volume range is
            // taken from the current window before calcVolume runs. The case returns early, so
            // applyRange is not used.
            case 440:
                calcRange();
                calc.calcVolume();
                return;

            case 441:
                calc.calcMacd();
                arr = calcExtremes(chartData.macdLines, 3);
                break;

            case 442:
                calc.calcKdj();
                arr = calcExtremes(chartData.kdjLines, 3);
                break;

            case 446:
                calc.calcBias();
                arr = calcExtremes(chartData.biasLines, 3);
                break;

            case 447:
                calc.calcBoll();
                arr = calcExtremes(chartData.bollLines, 3);
                break;

            case 443:
                calc.calcDma();
                arr = calcExtremes(chartData.dmaLines, 2);
                break;

            case 449:
                calc.calcCci();
                arr = calcExtremes(chartData.cciLines, 1);
                break;

            case 457:
                calc.calcSar();
                arr = calcExtremes(chartData.sarLines, 3);
                break;

            case 444:
                calc.calcRsi();
                arr = calcExtremes(chartData.rsiLines, 2);
                break;

            case 445:
                calc.calcAsi();
                arr = calcExtremes(chartData.asiLines, 2);
                break;

            case 448:
                calc.calcBrar();
                arr = calcExtremes(chartData.brarLines, 2);
                break;

            case 452:
                calc.calcEmv();
                arr = calcExtremes(chartData.emvLines, 2);
                break;

            case 453:
                calc.calcMtm();
                arr = calcExtremes(chartData.mtmLines, 2);
                break;

            case 454:
                calc.calcObv();
                arr = calcExtremes(chartData.obvLines, 2);
                break;

            case 455:
                calc.calcPsy();
                arr = calcExtremes(chartData.psyLines, 2);
                break;

            case 451:
                calc.calcDmi();
                arr = calcExtremes(chartData.dmiLines, 4);
                break;

            case 450:
                calc.calcCr();
                arr = calcExtremes(chartData.crLines, 5);
                break;

            case 456:
                calc.calcRoc();
                arr = calcExtremes(chartData.rocLines, 2);
                break;

            case 458:
                calc.calcTrix();
                arr = calcExtremes(chartData.trixLines, 2);
                break;

            case 459:
                calc.calcVr();
                arr = calcExtremes(chartData.vrLines, 2);
                break;

            case 460:
                calc.calcWr();
                arr = calcExtremes(chartData.wrLines, 2);
                break;

            // Unknown kinds return here, before applyRange, so arr is never passed to it as null.
            default:
                return;
        }

        // An indicator with no values in the window yields the starting pair from calcExtremes,
        // and that pair becomes the sub range.
        applyRange(arr);
    }


    /**
     * 通过指定的长度和长度模式更新主窗口
     */
    public final void updateWindow(int count, boolean fullUpdate) {
        // In minute mode the window is left as it is. saveState turns minuteMode on and loadData's
        // early exit turns it off.
        if (!this.minuteMode) {
            // When bars have grown since the last frame and a full update is not asked for, the
            // window ends at the last bar and spans count bars. For example, dataCount 120 and
            // count 60 give 60..119. The K-line frame path sets previousCount to dataCount just
            // before calling here, so on that path the else branch runs.
            if ((this.dataCount > this.previousCount) && (!fullUpdate)) {
                int whichNumber = this.dataCount - 1;
                this.endIndex = (whichNumber);
                this.startIndex = (this.dataCount - count);
            }
            else {
                // Otherwise the window is placed after the maxKlineShift leading slots. For example,
                // maxKlineShift 10, count 60 and visibleCount 40 gives 30..69.
                this.endIndex = (this.maxKlineShift + count - 1);
                this.startIndex = (this.maxKlineShift + count - this.visibleCount);
            }

            // The start is clamped to 0. For example, maxKlineShift 0, count 30 and visibleCount
            // 40 give -10, which becomes 0.
            if (this.startIndex < 0) {
                this.startIndex = (0);
            }

            // The following adjustments apply only when the K-line shift is enabled.
            if (MobileTradeConfig.klineShiftEnabled) {
                // Any negative end index is brought to -1, which is the empty-window marker that
                // calcExtremes rejects.
                if (this.endIndex < 0) {
                    this.endIndex = (-1);
                }

                // With the K-line shift on, a window that runs past the known bars is pulled back to
                // end at the last bar and span previousCount bars.
                if (this.endIndex >= this.previousCount + this.maxKlineShift) {
                    // For example, previousCount 100, maxKlineShift 10 and dataCount 100: an
                    // endIndex of 110 or more becomes 109, and startIndex becomes 10.
                    this.endIndex = (this.dataCount + this.maxKlineShift - 1);
                    this.startIndex = (this.endIndex + 1 - this.previousCount);

                    if (this.startIndex < 0) {
                        this.startIndex = (0);
                    }
                }
            }
        }
    }


    /***
     * 从缓存读取数据，如果有数据则显示
     */
    public final synchronized boolean loadData(SlotRecord slot, int nIndexKind) {
        // Restores a chart saved by saveState. It needs both the quote state and a Bar stored
        // under kind | MODE_KLINE for the slot's key, and on success it adopts the cached state,
        // bars, window and ranges. It may then ask the panel for bars newer than the last one
        // held. The result is true only when the cached state held at least one bar.
        SpriteState quoteState = null;
        quoteState = (QuoteCache.instance.getQuoteData(slot.key));
        Bar saveQuote = null;
        // The Bar is looked up under the same combined key that saveState's putBar stores when
        // requestType carries that kind.
        saveQuote = (QuoteCache.instance.getBar(slot.key, nIndexKind | MarketSession.MODE_KLINE));

        // A missing entry or a set lock fails at once. The lock is cleared as it is read, so one
        // locked call fails and the next one may proceed. minuteMode is also cleared, so
        // updateWindow works again.
        if ((quoteState == null) || (saveQuote == null) || this.locked) {
            this.locked = false;
            this.minuteMode = false;
            return false;
        }

        // reset runs before the cached objects are adopted. Its new stockRef, query and indicator
        // state are then replaced on success, or only the query is replaced on failure.
        reset();

        // Message 66 is sent before any cached data is applied.
        ActivityDispatcher.sendMessage(66);

        IndicatorState savedState = null;
        int savedCount = 0;

        savedState = saveQuote.getState();
        savedCount = saveQuote.getCount();

        boolean flag1 = false;

        // quoteState was already checked above, so success here depends on the cached state being
        // present and holding at least one bar.
        if ((quoteState != null) && (savedState != null) && (savedCount > 0)) {
            this.stockRef = null;
            this.chartPanel.currentQuery = null;
            chartData = null;

            // stockRef becomes the caller's slot object itself, and chartData and currentQuery
            // become the objects returned by the cache, so later updates change those same
            // objects.
            this.stockRef = slot;
            this.chartPanel.currentQuery = quoteState;
            chartData = savedState;
            // The display range, bar count and window are taken from the Bar so the view reopens
            // exactly where saveState left it.
            displayMax = saveQuote.getDisplayMax();
            displayMin = saveQuote.getDisplayMin();
            dataCount = savedCount;

            startIndex = saveQuote.getStartIndex();
            endIndex = saveQuote.getEndIndex();
            // For example, a saved window of 30..69 gives visibleCount 40.
            visibleCount = (endIndex - startIndex + 1);
            this.chartPanel.requestType = (chartData.klineType);
            // The page must exist for this code. Its first segment start and last segment end are
            // compared below with minutes of the day.
            TradeSchedule pageEntry = PageCache.getInstance().findPage(this.stockRef.key.code);
            byte sessionCount = pageEntry.segmentCount;

            short lastEndTime = pageEntry.segments[sessionCount - 1].end;
            short firstStartTime = pageEntry.segments[0].start;

            flag1 = false;
            DosDateTime dosDateTime = new DosDateTime();
            // The last cached bar's DOS time is decoded and turned into minutes since midnight.
            // For example, 10:30 gives 630.
            dosDateTime.setFromDosTime(chartData.items[(dataCount - 1)].time);

            int minuteOfDay = dosDateTime.hour * 60 + dosDateTime.minute;
            int timeValue = 0;

            // Each request code sets a margin in minutes before the last session end. The four
            // codes at the bottom set flag1, which asks for new bars whatever the time. Codes with
            // no case keep margin 0 and flag1 false.
            switch (chartData.klineType) {
              case 35073:
                  timeValue = 1;
                  break;

              case 35074:
                  timeValue = 5;
                  break;

              case 35076:
                  timeValue = 3;
                  break;

              case 35077:
              case 35078:
                  timeValue = 15;
                  break;

              case 35075:
              case 35079:
              case 35080:
              case 35081:
                  timeValue = 45;
                  break;

              case 35082:
              case 35083:
              case 35084:
              case 35092:
                  timeValue = 0;
                  flag1 = true;
                  break;

            }

            // New bars are asked for when the last bar lies inside the sessions minus the margin,
            // or when flag1 is set. For example, sessions 570..900 with margin 15 and a last bar
            // at 630: 630 < 885, so a query is sent.
            if (((minuteOfDay >= firstStartTime) && (minuteOfDay < (lastEndTime - timeValue)))
                    || flag1) {
                // dataLoaded stays false until the reply is handled in onPacket, so tick pushes
                // are refused until then.
                this.dataLoaded = false;

                // Kinds 7, 8 and 9 send mode 1 with 120, 240 or the custom period, and kind 12
                // sends mode 0 with the custom period. onPacket's custom K-line path maps these
                // values back to 7, 8, 9 and 12. Each query passes the last bar's time and
                // Defaults.serverTime.
                if (nIndexKind == 7) {
                    chartPanel.sendStockQuery(1, 120, 0, chartData.items[(this.dataCount - 1)].time, Defaults.serverTime, 1);
                }
                else if (nIndexKind == 8) {
                    chartPanel.sendStockQuery(1, 240, 0,
                            chartData.items[(dataCount - 1)].time, Defaults.serverTime, 1);
                }
                else if (nIndexKind == 9) {
                    chartPanel.sendStockQuery(1, chartPanel.getCustomPeriod(), 0,
                            chartData.items[(dataCount - 1)].time, Defaults.serverTime, 1);
                }
                else if (nIndexKind == 12) {
                    chartPanel.sendStockQuery(0, chartPanel.getCustomPeriod(), 0, chartData.items[(this.dataCount - 1)].time, Defaults.serverTime, 1);
                }
                else {
                    // All other kinds go through the ordinary K-line query with the kind itself.
                    chartPanel.sendKlineQuery(nIndexKind, 0, chartData.items[(this.dataCount - 1)].time, Defaults.serverTime, 1);
                }
            }

            // The cached chart is redrawn at once with messages 6 and 89, without waiting for the
            // reply.
            ActivityDispatcher.sendMessage(6);
            ActivityDispatcher.sendMessage(89);

            // Success no longer depends on whether a query was sent.
            flag1 = true;
        }
        else {
            flag1 = false;

            // quoteState is non-null on this path, so the panel still gets the cached quote even
            // though there are no bars.
            if (quoteState != null) {
                this.chartPanel.currentQuery = quoteState;
            }
        }

        // Message 96 goes out on both outcomes of this branch.
        ActivityDispatcher.sendMessage(96);

        // For indicators other than 440 the price and volume range is rebuilt first. 440 does this
        // inside switchIndicator, just before calcVolume.
        if (flag1) {
            if (ColumnConfig.listHeight != 440) {
                calcRange();
            }

            switchIndicator(ColumnConfig.listHeight);
        }

        return flag1;
    }

    /**
     * 处理图表数据包.
     */
    public final boolean onPacket(java.io.DataInputStream dataIn, Frame frame) {
        // Dispatches a frame by its command code: K-line data, custom K-line data, tick pushes
        // (code 250, only while visible) and snapshots. Each branch reads its records from dataIn,
        // and the finally block closes dataIn on every path. The result is false only for a push
        // that arrives before dataLoaded. Frames that fail to parse, do not match the key or have
        // an unknown code still return true.
        boolean flag = false;
        boolean flag1 = false;

        try {
            synchronized (this) {
                // K-line frame. The byte count past the header divided by 28 gives the number of
                // quote records to read.
                if (frame.body.code == MarketSession.CMD_KLINE) {
                    flag1 = false;
                    PacketHeader2 packetheader2 = new PacketHeader2();
                    packetheader2.read(dataIn);
                    // The record bytes are frame.timestamp minus 15 minus the header length. For
                    // example, a header of 24 bytes and frame.timestamp 319 leave 280 bytes, which
                    // is 10 records.
                    int dataLen = frame.timestamp - 15 - packetheader2.getHeaderLength();
                    int count = dataLen / 28;

                    // A frame with no records still counts as handled: noData is set, and the
                    // success path below marks data loaded and sends the selection list.
                    if (count <= 0) {
                        noData = true;
                        flag1 = true;
                    }else {
                        this.noData = false;
                        // A frame for a key other than stockRef's is read no further and changes
                        // nothing. Only message 87 is sent.
                        flag = packetheader2.packet.matches(this.stockRef.key);

                        if (flag) {
                            int newCount;
                            int startPos;
                            int sampleType = frame.body.kind;
                            int count2 = this.dataCount;
                            int maxCount = 0;
                            int minCount = 0;
                            // Every record is read before any state changes. A read that throws
                            // goes to the catch with the bars still as they were.
                            Quote Quote[] = new Quote[count];
                            KlineBar KlineBar[] = null;
                            SessionCalendar.pow10(this.stockRef.kind);

                            for (int k = 0; k < count; k++) {
                                Quote[k] = new Quote();
                                Quote[k].read(dataIn);
                            }

                            // The request type comes from the packet header through toPeriodType,
                            // so short kinds and full codes both end up as codes.
                            chartData.klineType = toPeriodType(packetheader2.type);
                            chartPanel.requestType= (chartData.klineType);

                            // With bars already held, the first or last incoming record falls on
                            // an existing bar, so only count - 1 bars are added. For example, 100
                            // held and 20 arriving gives 119.
                            if (this.dataCount > 0) {
                                this.dataCount += count - 1;
                            }else {
                                this.dataCount += count;
                            }

                            // previousCount now equals the new total, which keeps updateWindow's
                            // first branch from running for this frame.
                            this.previousCount = this.dataCount;
                            // This fully populated array is kept only on a first load. The merge
                            // cases below replace it with an array whose new slots are null, and
                            // appendItems fills those.
                            KlineBar = new KlineBar[this.dataCount];

                            for (int k = 0; k < this.dataCount; k++) {
                                KlineBar[k] = new KlineBar();
                            }

                            newCount = dataCount;
                            maxBarCount = newCount;
                            startPos = 0;

                            // On first use the five closeHistory rows and the two volMaLines rows
                            // are allocated at the new size, and the records are written from slot
                            // 0.
                            if (chartData.closeHistory[0] == null) {
                                chartData.closeHistory[0] = new double[newCount];
                                chartData.closeHistory[1] = new double[newCount];
                                chartData.closeHistory[2] = new double[newCount];
                                chartData.closeHistory[3] = new double[newCount];
                                chartData.closeHistory[4] = new double[newCount];
                                chartData.volMaLines[0] = new double[newCount];
                                chartData.volMaLines[1] = new double[newCount];
                                startPos = 0;
                            }
                            else {
                                // count2 is the bar count before this frame. With none held and
                                // the rows already allocated, the fully populated array is used
                                // and the records go from slot 0.
                                if (count2 > 0) {
                                    // frame.body.kind chooses the side: kind 1 appends after the
                                    // held bars, and any other kind places the new bars in front
                                    // of them.
                                    switch (sampleType) {
                                        default:
                                            maxCount = chartData.items.length;
                                            double aclosehis[][] = chartData.closeHistory;
                                            double aclosehis0[] = aclosehis[0];
                                            double aclosehis1[] = aclosehis[1];
                                            double aclosehis2[] = aclosehis[2];
                                            double aclosehis3[] = aclosehis[3];
                                            double aclosehis4[] = aclosehis[4];
                                            double aemaShort[][] = chartData.volMaLines;
                                            double aemaShort0[] = aemaShort[0];
                                            double aemaShort1[] = aemaShort[1];
                                            // Default: the old bars and every history row move to
                                            // offset count - 1, and the records fill slots
                                            // 0..count-1, so the last record takes the old first
                                            // bar's slot. For example, 100 old and 20 new give 119
                                            // slots, with the old bars at 19..118.
                                            minCount = (count - 1);
                                            KlineBar = new KlineBar[newCount];

                                            // arraycopy copies references, so the moved slots hold
                                            // the same KlineBar objects as before, and appendItems
                                            // overwrites slot count - 1 in place.
                                            System.arraycopy(chartData.items, 0, KlineBar, minCount, maxCount);

                                            // Each row is rebuilt at the new size with the old
                                            // values at the same offset as the bars, so history
                                            // indexes stay aligned with bar indexes. New slots
                                            // start at 0.0.
                                            chartData.closeHistory[0] = null;
                                            chartData.closeHistory[0] = new double[newCount];
                                            System.arraycopy(aclosehis0, 0, chartData.closeHistory[0], minCount, maxCount);

                                            chartData.closeHistory[1] = null;
                                            chartData.closeHistory[1] = new double[newCount];
                                            System.arraycopy(aclosehis1, 0, chartData.closeHistory[1], minCount, maxCount);

                                            chartData.closeHistory[2] = null;
                                            chartData.closeHistory[2] = new double[newCount];
                                            System.arraycopy(aclosehis2, 0, chartData.closeHistory[2], minCount, maxCount);

                                            chartData.closeHistory[3] = null;
                                            chartData.closeHistory[3] = new double[newCount];
                                            System.arraycopy(aclosehis3, 0, chartData.closeHistory[3], minCount, maxCount);

                                            chartData.closeHistory[4] = null;
                                            chartData.closeHistory[4] = new double[newCount];
                                            System.arraycopy(aclosehis4, 0, chartData.closeHistory[4], minCount, maxCount);

                                            chartData.volMaLines[0] = null;
                                            chartData.volMaLines[0] = new double[newCount];
                                            System.arraycopy(aemaShort0, 0, chartData.volMaLines[0], minCount, maxCount);

                                            chartData.volMaLines[1] = null;
                                            chartData.volMaLines[1] = new double[newCount];
                                            System.arraycopy(aemaShort1, 0, chartData.volMaLines[1], minCount, maxCount);

                                            break;

                                        case 1:
                                            // Kind 1: every old bar but the last stays at its
                                            // index and the records start at the old last slot.
                                            // For example, 100 old and 5 new give 104 slots: bars
                                            // 0..98 kept, records at 99..103.
                                            maxCount = (this.chartData.items.length) - 1;
                                            double aclosehis11[][] = chartData.closeHistory;
                                            double aclosehis01[] = aclosehis11[0];
                                            double aclosehis11_1[] = aclosehis11[1];
                                            double aclosehis21[] = aclosehis11[2];
                                            double aclosehis31[] = aclosehis11[3];
                                            double aclosehis41[] = aclosehis11[4];
                                            double aemaShort11[][] = chartData.volMaLines;
                                            double aemaShort01[] = aemaShort11[0];
                                            double aemaShort11_1[] = aemaShort11[1];
                                            minCount = 0;
                                            KlineBar = new KlineBar[newCount];

                                            // Only maxCount old bars are copied, so the old last
                                            // bar's slot is left null for appendItems to fill from
                                            // the first record.
                                            System.arraycopy(this.chartData.items, 0, KlineBar, 0, maxCount);

                                            chartData.closeHistory[0] = null;
                                            chartData.closeHistory[0] = new double[newCount];
                                            System.arraycopy(aclosehis01, 0, this.chartData.closeHistory[0], 0, maxCount);

                                            chartData.closeHistory[1] = null;
                                            chartData.closeHistory[1] = new double[newCount];
                                            System.arraycopy(aclosehis11_1, 0, this.chartData.closeHistory[1], 0, maxCount);

                                            chartData.closeHistory[2] = null;
                                            chartData.closeHistory[2] = new double[newCount];
                                            System.arraycopy(aclosehis21, 0, this.chartData.closeHistory[2], 0, maxCount);

                                            chartData.closeHistory[3] = null;
                                            chartData.closeHistory[3] = new double[newCount];
                                            System.arraycopy(aclosehis31, 0, this.chartData.closeHistory[3], 0, maxCount);

                                            chartData.closeHistory[4] = null;
                                            chartData.closeHistory[4] = new double[newCount];
                                            System.arraycopy(aclosehis41, 0, this.chartData.closeHistory[4], 0, maxCount);

                                            chartData.volMaLines[0] = null;
                                            chartData.volMaLines[0] = new double[newCount];
                                            System.arraycopy(aemaShort01, 0, this.chartData.volMaLines[0], 0, maxCount);

                                            chartData.volMaLines[1] = null;
                                            chartData.volMaLines[1] = new double[newCount];
                                            System.arraycopy(aemaShort11_1, 0, this.chartData.volMaLines[1], 0, maxCount);
                                            // The first record lands on the old last index,
                                            // replacing that bar with the fresher value.
                                            startPos = (this.chartData.items.length - 1);
                                            break;
                                    }
                                }
                            }

                            // Slots that are still null get new bars here, so after this every
                            // slot up to dataCount holds a bar.
                            appendItems(KlineBar, Quote, count, startPos);

                            // upper takes the newest close and avg the newest volume, and lower is
                            // reset to 0.
                            if (this.dataCount > 0) {
                                chartData.upper = KlineBar[(KlineBar.length - 1)].close;
                                chartData.avg = KlineBar[(KlineBar.length - 1)].volume;
                                chartData.lower = 0;
                            }

                            // The counters are reused: maxCount becomes the window length handed
                            // to updateWindow.
                            newCount = minCount = 0;
                            maxCount = this.dataCount;

                            // Only the last maxBarCount bars go into prepareData. Since maxBarCount
                            // was just set to dataCount, minCount stays 0 here.
                            if (maxCount > this.maxBarCount) {
                                minCount = maxCount - this.maxBarCount;
                                maxCount = this.maxBarCount;
                            }

                            // Rebuilds items from the merged array and recomputes the ranges and
                            // the indicator points from 0.
                            prepareData(KlineBar, minCount, this.dataCount);
                            // The display maximum follows the volume maximum found by prepareData.
                            displayMax = chartData.subMax;

                            // Kind 1 with a single record leaves the window where it was, so a
                            // one-bar refresh does not move the view. Kind 1 with more records
                            // places the window across all bars, and other kinds place maxCount
                            // bars.
                            if (sampleType != 1) {
                                updateWindow(maxCount, false);
                            }else if (count > 1) {
                                updateWindow(this.dataCount, true);
                            }

                            // Here the indicator is computed before the price range, the reverse
                            // of loadData's order. For 440 the range is rebuilt inside
                            // switchIndicator, so it is not repeated.
                            switchIndicator(ColumnConfig.listHeight);

                            if (ColumnConfig.listHeight != 440) {
                                calcRange();
                            }

                            // Message 87 is sent here and again after the success block, so a
                            // matched frame sends it twice.
                            ActivityDispatcher.sendMessage(87);
                            flag1 = true;
                        }
                        else {
                            flag1 = false;
                        }
                    }

                    // After a handled frame the chart is redrawn, and a one-entry selection list
                    // holding a copy of stockRef's key is sent to the panel.
                    if (flag1) {
                        dataLoaded = true;
                        ActivityDispatcher.sendMessage(6);
                        ActivityDispatcher.sendMessage(89);
                        SessionKey keyList[] = new SessionKey[1];
                        keyList[0] = new SessionKey();
                        keyList[0].copyFrom(this.stockRef.key);
                        this.chartPanel.sendSelectionList(keyList, 1);
                    }

                    ActivityDispatcher.sendMessage(87);
                    return true;
                }

                // Custom-period K-line frame. It has a fixed 19-byte record header plus the 15
                // bytes that every frame length includes.
                if (frame.body.code == MarketSession.CMD_CUSTOM_KLINE) {
                    flag1 = false;
                    ExtendedRecord extendedRecord = new ExtendedRecord();
                    extendedRecord.read(dataIn);
                    // For example, frame.timestamp 594 leaves 560 bytes, which is 20 records of 28
                    // bytes.
                    int dataLen = frame.timestamp - 19 - 15;
                    int count = dataLen / 28;

                    if (count <= 0) {
                        noData = true;
                        flag1 = true;
                    }
                    else {
                        noData = false;
                        flag = extendedRecord.packet.matches(this.stockRef.key);

                        if (flag) {
                            int periodKind = 0;
                            int sampleType = frame.body.kind;
                            int newCount;
                            int startPos;
                            int maxCount;
                            int minCount;
                            int count2 = this.dataCount;
                            Quote Quote[] = new Quote[count];
                            KlineBar KlineBar[] = null;
                            SessionCalendar.pow10(this.stockRef.kind);

                            for (int k5 = 0; k5 < count; k5++) {
                                Quote[k5] = new Quote();
                                Quote[k5].read(dataIn);
                            }

                            // Mode 1 with extra 120 or 240 maps to kinds 7 or 8, any other extra
                            // in mode 1 maps to 9, and any other mode maps to 12. These match the
                            // queries that loadData sends.
                            if (extendedRecord.mode == 1) {
                                if (extendedRecord.extra == 120) {
                                    periodKind = 7;
                                }
                                else if (extendedRecord.extra == 240) {
                                    periodKind = 8;
                                }
                                else {
                                    periodKind = 9;
                                }
                            }else {
                                periodKind = 12;
                            }

                            // The short kinds then become codes: 7 to 35079, 8 to 35080, 9 to
                            // 35081 and 12 to 35084.
                            chartData.klineType = toPeriodType(periodKind);
                            chartPanel.requestType=chartData.klineType;

                            // The total is counted the same way as for K-line frames.
                            // previousCount is not updated here, so updateWindow compares the new
                            // total with the count recorded by the last ordinary K-line frame.
                            if (this.dataCount > 0) {
                                this.dataCount = this.dataCount + count - 1;
                            }else {
                                this.dataCount = this.dataCount + count;
                            }

                            // As on the K-line path, this populated array is replaced in the merge
                            // cases below.
                            KlineBar = new KlineBar[this.dataCount];

                            for (int k6 = 0; k6 < this.dataCount; k6++) {
                                KlineBar[k6] = new KlineBar();
                            }

                            newCount = this.dataCount;
                            maxBarCount = this.dataCount;
                            startPos = 0;

                            // The first frame allocates the history rows at the new size.
                            if (chartData.closeHistory[0] == null) {
                                chartData.closeHistory[0] = new double[newCount];
                                chartData.closeHistory[1] = new double[newCount];
                                chartData.closeHistory[2] = new double[newCount];
                                chartData.closeHistory[3] = new double[newCount];
                                chartData.closeHistory[4] = new double[newCount];
                                chartData.volMaLines[0] = new double[newCount];
                                chartData.volMaLines[1] = new double[newCount];
                            }else {
                                if (count2 > 0) {
                                    switch (sampleType) {
                                        default:
                                            maxCount = (chartData.items.length);
                                            double aclosehis[][] = chartData.closeHistory;
                                            double aclosehis0[] = aclosehis[0];
                                            double aclosehis1[] = aclosehis[1];
                                            double aclosehis2[] = aclosehis[2];
                                            double aclosehis3[] = aclosehis[3];
                                            double aclosehis4[] = aclosehis[4];
                                            double aemaShort[][] = chartData.volMaLines;
                                            double aemaShort0[] = aemaShort[0];
                                            double aemaShort1[] = aemaShort[1];
                                            // Default placement: the old bars and rows move to
                                            // offset count - 1, and the records fill 0..count-1.
                                            minCount = count - 1;
                                            KlineBar = new KlineBar[newCount];

                                            System.arraycopy(chartData.items, 0, KlineBar, minCount, maxCount);

                                            chartData.closeHistory[0] = null;
                                            chartData.closeHistory[0] = new double[newCount];

                                            System.arraycopy(aclosehis0, 0, chartData.closeHistory[0], minCount, maxCount);
                                            chartData.closeHistory[1] = null;
                                            chartData.closeHistory[1] = new double[newCount];

                                            System.arraycopy(aclosehis1, 0, chartData.closeHistory[1], minCount, maxCount);
                                            chartData.closeHistory[2] = null;
                                            chartData.closeHistory[2] = new double[newCount];

                                            System.arraycopy(aclosehis2, 0, chartData.closeHistory[2], minCount, maxCount);
                                            chartData.closeHistory[3] = null;
                                            chartData.closeHistory[3] = new double[newCount];

                                            System.arraycopy(aclosehis3, 0, chartData.closeHistory[3], minCount, maxCount);
                                            chartData.closeHistory[4] = null;
                                            chartData.closeHistory[4] = new double[newCount];

                                            System.arraycopy(aclosehis4, 0, chartData.closeHistory[4], minCount, maxCount);
                                            chartData.volMaLines[0] = null;
                                            chartData.volMaLines[0] = new double[newCount];

                                            System.arraycopy(aemaShort0, 0, chartData.volMaLines[0], minCount, maxCount);

                                            chartData.volMaLines[1] = null;
                                            chartData.volMaLines[1] = new double[newCount];

                                            System.arraycopy(aemaShort1, 0, chartData.volMaLines[1], minCount, maxCount);
                                            break;

                                        case 1:
                                            // Kind 1 takes the full old length and copies one
                                            // fewer, which gives the same layout as the K-line
                                            // path: the first record replaces the old last bar.
                                            maxCount = (chartData.items.length);
                                            double aclosehis11[][] = chartData.closeHistory;
                                            double aclosehis01[] = aclosehis11[0];
                                            double aclosehis11_1[] = aclosehis11[1];
                                            double aclosehis21[] = aclosehis11[2];
                                            double aclosehis31[] = aclosehis11[3];
                                            double aclosehis41[] = aclosehis11[4];
                                            double aemaShort11[][] = chartData.volMaLines;
                                            double aemaShort01[] = aemaShort11[0];
                                            double aemaShort11_1[] = aemaShort11[1];
                                            minCount = 0;
                                            KlineBar = new KlineBar[newCount];

                                            // Slots from maxCount - 1 onward stay null until
                                            // appendItems fills them.
                                            System.arraycopy(chartData.items, 0, KlineBar, 0, maxCount - 1);
                                            chartData.closeHistory[0] = null;
                                            chartData.closeHistory[0] = new double[newCount];

                                            System.arraycopy(aclosehis01, 0, chartData.closeHistory[0], 0, maxCount - 1);

                                            chartData.closeHistory[1] = null;
                                            chartData.closeHistory[1] = new double[newCount];

                                            System.arraycopy(aclosehis11_1, 0, chartData.closeHistory[1], 0, maxCount - 1);

                                            chartData.closeHistory[2] = null;
                                            chartData.closeHistory[2] = new double[newCount];
                                            System.arraycopy(aclosehis21, 0, chartData.closeHistory[2], 0, maxCount - 1);

                                            chartData.closeHistory[3] = null;
                                            chartData.closeHistory[3] = new double[newCount];
                                            System.arraycopy(aclosehis31, 0, chartData.closeHistory[3], 0, maxCount - 1);

                                            chartData.closeHistory[4] = null;
                                            chartData.closeHistory[4] = new double[newCount];
                                            System.arraycopy(aclosehis41, 0, chartData.closeHistory[4], 0, maxCount - 1);

                                            chartData.volMaLines[0] = null;
                                            chartData.volMaLines[0] = new double[newCount];
                                            System.arraycopy(aemaShort01, 0, chartData.volMaLines[0], 0, maxCount - 1);

                                            chartData.volMaLines[1] = null;
                                            chartData.volMaLines[1] = new double[newCount];
                                            System.arraycopy(aemaShort11_1, 0, chartData.volMaLines[1], 0, maxCount - 1);

                                            // For example, 100 old bars put the first new record
                                            // at slot 99.
                                            startPos = (chartData.items.length - 1);
                                            break;
                                    }
                                }
                            }

                            // The records are written from startPos, and null slots get new bars.
                            appendItems(KlineBar, Quote, count, startPos);

                            if (this.dataCount > 0) {
                                chartData.upper = (KlineBar[(KlineBar.length - 1)].close);
                                chartData.avg = (KlineBar[(KlineBar.length - 1)].volume);
                                chartData.lower = 0;
                            }

                            // newCount becomes the window length, capped at maxBarCount, which was
                            // just set to dataCount, so no cap applies.
                            maxCount = minCount = newCount = 0;
                            newCount = this.dataCount;

                            if (newCount > this.maxBarCount) {
                                minCount = newCount - this.maxBarCount;
                                newCount = this.maxBarCount;
                            }

                            // The state is rebuilt from the merged bars, starting at index 0.
                            prepareData(KlineBar, minCount, this.dataCount);
                            displayMax = chartData.subMax;

                            // The window rule is the same as on the K-line path: kind 1 with a
                            // single record keeps the window.
                            if (sampleType != 1) {
                                updateWindow(newCount, false);
                            }else if (count > 1) {
                                updateWindow(this.dataCount, true);
                            }

                            // The indicator is computed first, then the price range unless the
                            // volume panel is shown.
                            switchIndicator(ColumnConfig.listHeight);

                            if (ColumnConfig.listHeight != 440) {
                                calcRange();
                            }

                            ActivityDispatcher.sendMessage(87);
                            flag1 = true;
                        }
                        else {
                            flag1 = false;
                        }
                    }

                    if (flag1) {
                        dataLoaded = true;
                        ActivityDispatcher.sendMessage(6);
                        ActivityDispatcher.sendMessage(89);
                        SessionKey keyList[] = new SessionKey[1];
                        keyList[0] = new SessionKey();
                        keyList[0].copyFrom(this.stockRef.key);
                        this.chartPanel.sendSelectionList(keyList, 1);
                    }

                    ActivityDispatcher.sendMessage(87);
                    // The view's pending-request flag is cleared only at the end of the custom
                    // path.
                    JMarketView.instance.requestPending = (false);
                    return true;
                }

                // Tick push. It is handled only while the K-line screen is shown. Otherwise the
                // frame goes on to the snapshot test.
                if (frame.body.code == 250 && visible) {
                    // Pushes that arrive before any bars have been loaded are refused, and this is
                    // the only false result of onPacket.
                    if (!this.dataLoaded) {
                        return false;
                    }

                    // Message 87 goes out before the push is parsed.
                    ActivityDispatcher.sendMessage(87);
                    Instrument instrument = new Instrument();
                    // The payload after 15 bytes holds consecutive instrument records. They are
                    // read until the bytes run out or a record reports a size of 0 or less. For
                    // example, 60 bytes with sizes 30 and 30 means two reads.
                    int dataLen = frame.timestamp - 15;

                    if (dataLen != 0) {
                        flag1 = false;
                        SlotRecord againststockRef[] = new SlotRecord[1];
                        againststockRef[0] = new SlotRecord();
                        againststockRef[0].copyFrom(this.stockRef);

                        // Every read goes into the same object, so only the last instrument read
                        // is matched and applied.
                        while (!flag1) {
                            instrument.read(dataIn);
                            dataLen -= instrument.size;

                            if (dataLen <= 0 || instrument.size <= 0) {
                                flag1 = true;
                            }
                        }

                        // A push for another key leaves both the bars and the quote unchanged.
                        flag = instrument.header.matches(this.stockRef.key);

                        if (flag) {

                            // The panel's query object is updated in place with the pushed
                            // instrument.
                            SpriteState quoteState = this.chartPanel.currentQuery;
                            quoteState.applyDelta(instrument);
                            TradeSchedule pageEntry = PageCache.getInstance().findPage(this.stockRef.key.code);
                            byte marketFlags = pageEntry.flags;
                            // The market flags of the code's page decide the kind. When
                            // isIndexKind gives 1, a same-bar update stores the hold value as the
                            // amount.
                            int indexKind = MarketSession.isIndexKind(marketFlags);
                            ChartCalc calc = new ChartCalc(chartData);

                            // Copies of the fields are used from here on. Changes to dataCount1
                            // stay local, and after a push the bar count is carried by
                            // state.dayIndex instead.
                            int dataCount1 = this.dataCount;
                            SlotRecord stockRef1 = this.stockRef;
                            int endIndex1 = this.endIndex;
                            int maxBarCount = this.maxBarCount;
                            boolean fullRange1 = this.fullRange;

                            // The labelled block lets a status other than 1 or 2, or a missing
                            // slot, skip straight to the range refresh.
                            update:
                            if (dataCount1 > 0) {
                                quoteState.applyDelta(instrument);
                                // The tick's time, price, volume, amount and hold are taken from
                                // the query's group, posX, endTime, rotation and timeStamp fields.
                                int dosTime = quoteState.group;
                                double dblPrice = quoteState.posX;
                                long longVolume = quoteState.endTime;
                                double dblAmount = quoteState.rotation;
                                long longHold = quoteState.timeStamp;

                                // A price of 0 or less leaves the bars unchanged.
                                if (!(dblPrice <= 0.0)) {
                                    DosDateTime dosDateTime = new DosDateTime();
                                    dosDateTime.setFromDosTime(Defaults.serverTime);

                                    // The trade status is worked out from the server time, the
                                    // last bar's time and the tick time. Status 2 updates the last
                                    // bar, status 1 starts a new one, and any other value leaves
                                    // the bars alone.
                                    int status = SessionCalendar.checkTradeStatus(dosDateTime, calc.state.items[(dataCount1 - 1)].time, dosTime, stockRef1, calc.state);
                                    int tickIndex;

                                    if (status == 2) {
                                        // same bar: update the last one
                                        calc.state.items[(dataCount1 - 1)].close = (dblPrice);

                                        if (calc.state.items[(dataCount1 - 1)].high < dblPrice) {
                                            calc.state.items[(dataCount1 - 1)].high = (dblPrice);
                                        }

                                        if (calc.state.items[(dataCount1 - 1)].low > dblPrice) {
                                            calc.state.items[(dataCount1 - 1)].low = (dblPrice);
                                        }

                                        // The tick volume is added to the bar's volume. For
                                        // example, 500 plus a tick of 120 gives 620. The amount is
                                        // replaced, not added.
                                        calc.state.items[(dataCount1 - 1)].volume = (calc.state.items[(dataCount1 - 1)].volume + (double) longVolume);

                                        // Index kinds store the hold value as the amount, and all
                                        // other kinds store the tick's amount cut to a whole
                                        // number.
                                        if (indexKind == 1) {
                                            calc.state.items[(dataCount1 - 1)].amount = (longHold);
                                        }else {
                                            calc.state.items[(dataCount1 - 1)].amount = (long) dblAmount;
                                        }

                                        // A same-bar update passes index 0 to the indicator
                                        // recalculation.
                                        tickIndex = 0;
                                    }
                                    else {
                                        if (status != 1) {
                                            break update;
                                        }

                                        // new bar: drop the oldest ones when full
                                        if (dataCount1 >= maxBarCount) {
                                            // When the bar count is full, the oldest bars are
                                            // shifted out to make one free slot. For example, 100
                                            // held with maxBarCount 100 gives shift 1: items 1..99
                                            // move to 0..98 and the new bar goes to slot 99.
                                            int shift = 1 + (dataCount1 - maxBarCount);

                                            for (int i2 = shift; i2 < dataCount1; i2++) {
                                                calc.state.items[(i2 - shift)].copyFrom(calc.state.items[i2]);
                                            }

                                            dataCount1 -= shift;
                                        }

                                        // A slot with no bar object drops the push.
                                        if (calc.state.items[dataCount1] == null) {
                                            break update;
                                        }

                                        // A new bar opens, closes and ranges at the tick price. It
                                        // takes the tick volume and the hold value as its amount,
                                        // whatever the market kind.
                                        calc.state.items[dataCount1].close = dblPrice;
                                        calc.state.items[dataCount1].open = dblPrice;
                                        calc.state.items[dataCount1].high = dblPrice;
                                        calc.state.items[dataCount1].low = dblPrice;
                                        calc.state.items[dataCount1].volume = longVolume;
                                        calc.state.items[dataCount1].amount = longHold;
                                        calc.state.items[dataCount1].time = dosTime;
                                        dataCount1++;
                                        // dayIndex grows by one, and tickIndex becomes the new
                                        // bar's index, from which the indicator points are
                                        // recomputed.
                                        calc.state.dayIndex = (dataCount1);
                                        tickIndex = calc.state.dayIndex - 1;
                                    }

                                    // The point and range calculations start from tickIndex and
                                    // use the configured K-line periods.
                                    calc.calcPoint(tickIndex, AppPreferences.klinePeriods);
                                    calc.calcPointRange(tickIndex, AppPreferences.klinePeriods);

                                    // After the decrement dataCount1 is the last bar's index. The
                                    // range fields are touched only when that bar is the window's
                                    // end. For example, with 120 bars and window end 119 they are
                                    // updated.
                                    if (--dataCount1 == endIndex1) {
                                        // upper follows the last close, and stdDev takes tickIndex
                                        // unless a new price high resets it to 0.
                                        calc.state.upper = calc.state.items[(calc.state.dayIndex - 1)].close;
                                        calc.state.stdDev = tickIndex;

                                        if (calc.state.maxPrice < calc.state.items[(calc.state.dayIndex - 1)].high) {
                                            calc.state.maxPrice = calc.state.items[(calc.state.dayIndex - 1)].high;
                                            calc.state.stdDev = ((double) 0);
                                        }

                                        // lastIndex takes tickIndex unless a new volume or amount
                                        // maximum resets it to 0.
                                        calc.state.lastIndex = tickIndex;

                                        if (calc.state.subMax < calc.state.items[(calc.state.dayIndex - 1)].volume) {
                                            calc.state.subMax = calc.state.items[(calc.state.dayIndex - 1)].volume;
                                            calc.state.lastIndex = 0;
                                        }

                                        if (calc.state.prevClose < calc.state.items[(calc.state.dayIndex - 1)].amount) {
                                            calc.state.prevClose = calc.state.items[(calc.state.dayIndex - 1)].amount;
                                            calc.state.lastIndex = 0;
                                        }

                                        // When the window is not marked as full range, both
                                        // indexes end at 0.
                                        if (!fullRange1) {
                                            calc.state.stdDev = (double) (0);
                                            calc.state.lastIndex = 0;
                                        }
                                    }
                                }
                            }

                            // The display range is recomputed and the chart redrawn after every
                            // matching push, including ones that changed no bar.
                            refreshRange();
                            ActivityDispatcher.sendMessage(6);
                            ActivityDispatcher.sendMessage(89);
                        }
                    }

                    // Pushes return true whether or not they matched.
                    return true;
                }

                // Snapshot frame. It marks data as loaded, so later pushes are accepted even if no
                // K-line frame came first.
                if (frame.body.code == MarketSession.CMD_SNAPSHOT) {
                    this.dataLoaded = true;
                    ByteRecord byteRecord = new ByteRecord();
                    byteRecord.read(dataIn);
                    boolean flag2 = false;
                    // The record bytes are frame.timestamp minus 15, minus a further 2.
                    int dataLen = frame.timestamp - 15;
                    dataLen -= 2;
                    java.util.Vector vector = new java.util.Vector();

                    // Records are read until the bytes are used up or a record's kindCode is
                    // negative. Only records with a kindCode of 0 or more are kept. For example,
                    // 40 bytes with kindCodes 20 and 20 gives two records.
                    while (!flag2) {
                        RecordLoader loader = new RecordLoader();
                        loader.loadRecord(dataIn, byteRecord.first, this.stockRef);
                        dataLen -= loader.position.kindCode;

                        // A negative kindCode stops the loop, and that record is not kept.
                        if (loader.position.kindCode >= 0) {
                            vector.addElement(loader);
                        }

                        if (dataLen <= 0 || loader.position.kindCode < 0) {
                            flag2 = true;
                        }
                    }

                    // The kept records are applied to the panel's query in the order they were
                    // read.
                    int size = vector.size();
                    RecordLoader loaders[] = new RecordLoader[size];
                    int i = 0;

                    for (; i < size; i++) {
                        loaders[i] = new RecordLoader();
                        loaders[i] = (RecordLoader) vector.elementAt(i);
                        // Each record updates the same query object, so a later record can
                        // override an earlier one.
                        chartPanel.currentQuery.applyState(loaders[i]);
                    }

                    ActivityDispatcher.sendMessage(6);
                    ActivityDispatcher.sendMessage(89);
                    // The vector is emptied once every record has been applied.
                    vector.removeAllElements();
                    return true;
                }
            }
        } catch (Exception exception) {

            // Any exception in frame handling sends message 87 and still returns true. Changes
            // made before the failure, such as a larger dataCount, stay in place.
            ActivityDispatcher.sendMessage(87);
            exception.printStackTrace();
            return true;
        } finally {
            // The stream is closed on every path, including the early false return, so callers
            // must not read from it afterwards.
            if (dataIn != null) {
                try {
                    dataIn.close();
                }
                catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * 计算数据范围.
     */
    public final void calcRange() {
        // Rebuilds the price, volume and amount ranges over the current window. The main-chart
        // range is then widened by the first three closeHistory rows. When the view's restoreRange
        // flag is off, the window is saved first; when it is on, the saved window is put back.
        int startIndex = 0;
        int endIndex = 0;

        // With restoreRange off, the current window is remembered, so a later call with the flag
        // on can put it back.
        if (!JMarketView.instance.restoreRange) {
            this.savedStart = this.startIndex;
            this.savedEnd = this.endIndex;
        }else{
            // A saved end of 0 is taken to mean nothing was saved, and the current window stays.
            if (savedEnd != 0) {
                this.startIndex = this.savedStart;
                this.endIndex = this.savedEnd;
            }
        }

        // endIndex becomes exclusive here. For example, a window of 30..69 gives rangeSize 40.
        startIndex = this.startIndex;
        endIndex = 1 + this.endIndex;
        this.rangeSize = endIndex - startIndex;

        // The bars are fixed in place with the same rules as prepareData before being scanned, so
        // repaired values are kept.
        KlineBar bars[] = chartData.items;
        chartData.maxPrice = 0.0;
        chartData.minPrice = 2147483647.0D;
        chartData.subMax = 0.0;
        chartData.subMin = 2147483647.0D;

        displayMax = chartData.subMax;
        displayMin = chartData.subMin;
        chartData.prevClose = 0.0;
        chartData.amount = 2147483647.0D;

        for (int i = startIndex; i < endIndex; i++) {
            // Window slots at or beyond dayIndex have no valid bar and are skipped.
            if (i < chartData.dayIndex) {
                // A missing open is taken from the previous bar's close, or set to 0 for the first
                // bar.
                if (bars[i].open <= (double) 0) {
                    if (i == 0) {
                        bars[i].open = 0.0;
                    }
                    else {
                        bars[i].open = bars[i - 1].close;
                    }
                }

                if (bars[i].high <= (double) 0) {
                    bars[i].high = bars[i].open;
                }

                if (bars[i].low <= (double) 0) {
                    bars[i].low = bars[i].high;
                }

                if (bars[i].close <= (double) 0) {
                    bars[i].close = bars[i].open;
                }

                bars[i].volume = bars[i].volume;

                if (bars[i].volume< 0) {
                    bars[i].volume = 0;
                }

                chartData.maxPrice = Math.max(bars[i].high, chartData.maxPrice);
                chartData.minPrice = Math.min(bars[i].low, chartData.minPrice);
                chartData.subMax = Math.max(bars[i].volume, chartData.subMax);
                chartData.subMin = Math.min(bars[i].volume, chartData.subMin);

                chartData.prevClose = Math.max(bars[i].amount, chartData.prevClose);
                chartData.amount = Math.min(bars[i].amount, chartData.amount);
            }
        }
        // refreshRange runs before the closeHistory extremes are merged, so the sub range it picks
        // sees the price range from the scan only.
        refreshRange();
        // The main range is widened to cover the first three closeHistory rows. For example, highs
        // peaking at 12.0 with a history line at 12.4 give maxPrice 12.4.
        double arr[] = calcExtremes(chartData.closeHistory, 3);
        double d = arr[0];
        double d3 = arr[1];
        chartData.maxPrice = Math.max(d, chartData.maxPrice);
        chartData.minPrice = Math.min(d3, chartData.minPrice);
    }

    /**
     * 更新显示范围
     */
    public final void refreshRange() {
        // Sets the sub range and display range for the indicator in ColumnConfig.listHeight. Each
        // indicator case takes the extremes of its line arrays within the window. A null array
        // leaves both ranges as they were, and unknown kinds copy the current sub range into the
        // display range.
        double arr[] = null;

        // The chosen indicator is read from the static ColumnConfig.listHeight, the value last
        // passed to switchIndicator.
        switch (ColumnConfig.listHeight) {
            // Unlisted kinds keep the current sub range and only show it.
            default:
                displayMax = chartData.subMax;
                displayMin = chartData.subMin;
                break;

            // Each indicator case writes the same pair into the display range and the state's sub
            // range, so both keep the same values.
            case 443:
                if (chartData.dmaLines != null) {
                    arr = calcExtremes(chartData.dmaLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 452:
                if (chartData.emvLines != null) {
                    arr = calcExtremes(chartData.emvLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 449:
                if (chartData.cciLines != null) {
                    arr = calcExtremes(chartData.cciLines, 1);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 455:
                if (chartData.psyLines != null) {
                    arr = calcExtremes(chartData.psyLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 448:
                if (chartData.brarLines != null) {
                    arr = calcExtremes(chartData.brarLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 441:
                if (chartData.macdLines != null) {
                    arr = calcExtremes(chartData.macdLines, 3);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = (displayMax);
                    chartData.subMin = (displayMin);
                }
                break;

            case 446:
                if (chartData.biasLines != null) {
                    arr = calcExtremes(chartData.biasLines, 3);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = (displayMax);
                    chartData.subMin = (displayMin);
                }
                break;

            case 447:
                if (chartData.bollLines != null) {
                    arr = calcExtremes(chartData.bollLines, 3);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = (displayMax);
                    chartData.subMin = (displayMin);
                }
                break;

            case 442:
                if (chartData.kdjLines != null) {
                    arr = calcExtremes(chartData.kdjLines, 3);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = (displayMax);
                    chartData.subMin = (displayMin);
                }
                break;

            // This indicator shares the price scale: its range is widened with maxPrice and
            // minPrice after the extremes are taken.
            case 457:
                if (chartData.sarLines != null) {
                    arr = calcExtremes(chartData.sarLines, 3);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = (displayMax);
                    chartData.subMin = (displayMin);
                    // For example, indicator values 11.8 to 12.6 with prices 11.5 to 12.4 give
                    // 12.6 and 11.5.
                    chartData.subMax = Math.max(chartData.subMax, chartData.maxPrice);
                    chartData.subMin = Math.min(chartData.subMin, chartData.minPrice);
                }
                break;

            case 453:
                if (chartData.mtmLines != null) {
                    arr = calcExtremes(chartData.mtmLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 454:
                if (chartData.obvLines != null) {
                    arr = calcExtremes(chartData.obvLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            // The volume panel has no null check. calcExtremes returns its starting pair for
            // missing rows, and the max and min here then keep the volume range.
            case 440:
                arr = calcExtremes(chartData.volMaLines, 2);
                // The volume range only grows to cover the moving-average lines. For example,
                // volume maximum 5000 with a line maximum of 4800 stays 5000.
                chartData.subMax = Math.max(arr[0], chartData.subMax);
                chartData.subMin = Math.min(arr[1], chartData.subMin);
                displayMax = chartData.subMax;
                displayMin = chartData.subMin;
                break;

            case 444:
                if (chartData.rsiLines != null) {
                    arr = calcExtremes(chartData.rsiLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 445:
                if (chartData.asiLines != null) {
                    arr = calcExtremes(chartData.asiLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 460:
                if (chartData.wrLines != null) {
                    arr = calcExtremes(chartData.wrLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 459:
                if (chartData.vrLines != null) {
                    arr = calcExtremes(chartData.vrLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 456:
                if (chartData.rocLines != null) {
                    arr = calcExtremes(chartData.rocLines, 2);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 458:
                if (chartData.trixLines != null) {
                    arr = calcExtremes(chartData.trixLines, 2);

                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 451:
                if (chartData.dmiLines != null) {
                    arr = calcExtremes(chartData.dmiLines, 4);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;

            case 450:
                if (chartData.crLines != null) {
                    arr = calcExtremes(chartData.crLines, 5);
                    displayMax = (arr[0]);
                    displayMin = (arr[1]);
                    chartData.subMax = displayMax;
                    chartData.subMin = displayMin;
                }
                break;
        }

    }

    /**
     * Returns the live state object, so any change made through it also changes what this
     * controller draws and saves.
     */
    public final IndicatorState getData() {
        return this.chartData;
    }

    /**
     * Stores the current chart in QuoteCache for loadData to restore. The quote state is stored
     * under stockRef, as is a Bar holding the bars, count, window and display range. minuteMode is
     * then set from requestType.
     */
    public final synchronized void saveState() {
        // When nothing has been loaded yet, stockRef is made as a copy of the panel's selection so
        // there is a key to store under.
        if (stockRef == null) {
            stockRef = new SlotRecord();
            stockRef.copyFrom(chartPanel.selectedItem);
        }

        // The quote state is cached only when its transform data converts to a non-empty string.
        String s = FormatUtils.bytesToSwappedString(chartPanel.currentQuery.transform.data);

        if (!s.equals("")) {
            QuoteCache.instance.putQuoteData(stockRef, chartPanel.currentQuery);
        }

        // The Bar holds the same values that loadData reads back through getState, getCount,
        // getStartIndex, getEndIndex, getDisplayMax and getDisplayMin.
        Bar saveQuote = new Bar();
        saveQuote.set(chartData, this.dataCount, this.startIndex, this.endIndex, displayMax, displayMin);
        QuoteCache.instance.putBar(stockRef, saveQuote);

        // Only bits 8 to 15 of requestType are compared with MODE_KLINE. When they match,
        // minuteMode becomes true, and updateWindow then leaves the window alone until loadData
        // clears the flag.
        if ((this.chartPanel.requestType & '\uFF00') == MarketSession.MODE_KLINE) {
            this.minuteMode = true;
        }
        else {
            this.minuteMode = false;
        }
    }
}
