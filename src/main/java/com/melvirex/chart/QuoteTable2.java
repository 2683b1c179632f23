package com.melvirex.chart;

import android.util.Log;

import com.grid.SheetGrid;
import com.b.c.calendar.SessionCalendar;
import com.b.c.model.ByteRecord;
import com.b.c.model.ComplexRecord;
import com.b.c.model.EntryStruct;
import com.b.c.model.Frame;
import com.b.c.model.Instrument;
import com.b.c.model.PageCache;
import com.b.c.model.RecordBundle;
import com.b.c.model.RecordLoader;
import com.b.c.model.SessionKey;
import com.b.c.model.SlotRecord;
import com.b.c.model.SpriteState;
import com.b.c.model.TradeSchedule;
import com.dralafen.store.CodeCache;
import com.dralafen.store.Page;
import com.dralafen.store.QuoteCache;
import com.util.DosDateTime;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.util.TextRenderer;
import com.util.TextStyle;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ScreenParams;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.JViewQuote;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Requests and screen notifications go through the owner MarketSession and the static
 * ActivityDispatcher. Message 6 is posted after cell content changes, and message 87 after most
 * page and snapshot replies.
 */
public final class QuoteTable2 {

    // 状态标志
    public boolean dirty;
    /**
     * When set, and the layout is not 8888, refreshGrid puts a sort arrow on the header cell whose
     * column id equals anchorId; the arrow points down while ascending is false.
     */
    public boolean highlightOn;
    /**
     * Starts at -1 until setLayoutMode picks a column set. The value 8888 selects a separate
     * column source and suppresses header marks and arrows in refreshGrid.
     */
    public int layoutMode;
    /**
     * Becomes true once a page or snapshot has been drawn. Code 250 push packets are merged only
     * after that; before it, handlePacket returns false for them.
     */
    public boolean hasOpened;
    /**
     * Together with dirty, picks the header layout in readQuotePacket. The ComplexRecord header is
     * read only when dirty is false and this is 0 or 1; otherwise the 10-byte entry header is
     * read.
     */
    public int packetKind;

    // 数据
    public SlotRecord[] quotes;
    /**
     * Per-row market data parallel to quotes: rowData[i] belongs to quotes[i] and is shown on grid
     * line i + 1. The two lengths can differ, because readIndexPacket rebuilds only rowData and
     * loadPage keeps the old rowData while a login is pending. The push merge therefore checks
     * each row index against quotes.length.
     */
    public SpriteState[] rowData;
    /**
     * Built lazily by refreshGrid and dropped by release. While it is null, fillCells returns
     * false without drawing.
     */
    public SheetGrid grid;

    // 排序
    public int sortKey;
    /**
     * Starts at 1 and is copied to savedSortOrder by saveState before a page is cached as sorted
     * frames.
     */
    public byte sortOrder;
    /**
     * Read by refreshGrid to choose the arrow direction; false draws a downward arrow.
     */
    public boolean ascending;
    /**
     * Header value from the last page reply: the ComplexRecord width or the entry header amount.
     * It is restored from the group cache on a cache hit and stored alongside cached pages.
     */
    public int messageType;

    /**
     * Queue for the Instrument updates of one push packet; it is filled and fully drained within a
     * single handlePacket call.
     */
    private Vector pendingRows;
    /**
     * Single reused Instrument into which each queued update is copied before it is matched
     * against the rows.
     */
    private Instrument tempRow;

    // 分页
    public int pageIndex;
    /**
     * Extra row shift added to the page window. Any positive value also turns off the page cache
     * in requestQuotes and requestMoreRows.
     */
    public int pageOffset;
    public int pageCount;

    // 每页行数
    public int rowsPerPage;
    // 列ID
    public byte[] columnIds;
    /**
     * Indexed by grid line, this holds the price text last drawn in column id 1 for that line, so
     * fillCells can make a changed price blink. It has landscapeCellCount + 1 slots because data
     * lines start at 1.
     */
    private String[] headers;

    public int selectedRow;
    /**
     * Equals portraitCellCount + 1 after initLayout, which is the data rows plus the header. It is
     * the divisor when the screen height is split into lines.
     */
    public int columnCount;

    // 布局
    public int[] columnWidths;
    /**
     * Pixel height of one grid line; the default 25 is replaced by initLayout and updateRowHeight.
     */
    public int rowHeight;
    private int leftPad;
    /**
     * Width given to every column except the first: the usable width divided by the number of
     * columns that fit, computed in initLayout.
     */
    private int colStep;
    /**
     * Width of column 0: colStep plus whatever pixels the integer division in initLayout left
     * over.
     */
    private int lastColWidth;

    /**
     * Shared buffer for building one cell's text. fillCells empties it before each column, so its
     * content is valid only within one cell.
     */
    private StringBuffer textBuffer;
    /**
     * Price text most recently written for column id 1. Columns 29 and 30 compare it with " -", so
     * column 1 must have been drawn at least once before them. The comparison uses this row's
     * price only when column 1 comes earlier in columnIds.
     */
    private String lastText;

    // 锚点
    public int anchorId;

    /**
     * Copy of dirty taken by saveState. When true, requestMoreRows stores the page as sorted
     * frames instead of in the group cache.
     */
    public boolean savedDirty;
    /**
     * Set by requestMoreRows when it stores sorted frames. Once true, requestQuotes skips the
     * cache lookup and returns false.
     */
    public boolean sentFlag;
    public boolean showLoading;
    public boolean isBusy;

    /**
     * Set by fillCells after it draws data rows. It is cleared by release, and at the start of
     * fillCells while hasOpened is false.
     */
    public boolean loaded;

    public byte[] pendingBytes;

    /**
     * When set, the empty-result notice in readQuotePacket uses the owner's current market name.
     */
    public boolean nameMode;
    /**
     * When set, readQuotePacket skips its check that the first record belongs to
     * owner.currentMarket, and the empty-result notice uses the market view's title.
     * requestMoreRows copies it into filterActive or resetTitle.
     */
    public boolean useViewTitle;

    /**
     * Session that issued the requests. Its currentMarket, currentCategory, lastRequestType and
     * requestType decide whether a reply is accepted, and it sends the follow-up requests.
     */
    public MarketSession owner;

    /**
     * Sets every flag to its idle value, then sizes the layout from ScreenParams, so the screen
     * metrics must be known before construction. columnIds stays null until setLayoutMode runs.
     */
    public QuoteTable2(MarketSession owner) {
        this.quotes = null;
        this.rowData = null;
        this.pendingRows = new Vector(15);
        this.tempRow = new Instrument();
        this.dirty = false;
        this.highlightOn = false;
        this.packetKind = 0;
        this.layoutMode = -1;
        this.hasOpened = false;
        this.pageIndex = 0;
        this.pageOffset = 0;
        this.pageCount = 0;
        this.rowsPerPage = 0;
        this.columnIds = null;
        this.headers = new String[ScreenParams.landscapeCellCount + 1];
        this.selectedRow = 1;
        this.columnCount = 0;
        this.rowHeight = 25;
        this.leftPad = 0;
        this.colStep = 0;
        this.lastColWidth = 0;
        this.textBuffer = new StringBuffer();
        this.lastText = null;
        this.loaded = false;
        this.sortOrder = 1;
        this.ascending = true;
        this.anchorId = -2;
        this.savedScroll = 0;
        // -1 here and in savedSortOrder marks the sort snapshot as not yet taken by saveState.
        this.savedSortKey = -1;
        this.savedSortOrder = -1;
        this.savedDirty = false;
        this.sentFlag = false;
        this.nameMode = false;
        this.showLoading = false;
        this.isBusy = false;
        this.pendingBytes = null;
        this.blockMode = false;
        this.lastMarketType = 0;
        this.useViewTitle = false;
        this.filterActive = false;
        this.resetTitle = false;
        this.logEnabled = true;
        this.owner = owner;
        this.initLayout();
    }

    /**
     * Collects the key of each record for a request. The keys are the same objects the records
     * hold, not copies, so a change to one shows in the other. A null array returns null, and a
     * null element leaves a null key at the same position.
     */
    public static SessionKey[] toQuoteInfos(SlotRecord[] records) {
        SessionKey[] keys = null;
        if (records != null) {
            int length = records.length;
            keys = new SessionKey[length];

            for (int i = 0; i < length; ++i) {
                keys[i] = new SessionKey();
                if (records[i] != null) {
                    keys[i] = records[i].key;
                } else {
                    keys[i] = null;
                }
            }
        }

        return keys;
    }

    /**
     * Translates a table column id into a second code, which refreshGrid uses to mark header
     * cells; for example, column 1 gives 3 and column 15 gives 1. Ids 0, 5, 6, 16, 17 and 20 to
     * 24, negative ids and any id above 31 return -1 and get no mark.
     */
    public static int mapColumnType(int columnId) {
        int type;
        switch (columnId) {
        case 1:
            type = 3;
            break;
        case 2:
            type = 2;
            break;
        case 3:
            type = 6;
            break;
        case 4:
            type = 7;
            break;
        case 7:
            type = 8;
            break;
        case 8:
            type = 22;
            break;
        case 9:
            type = 4;
            break;
        case 10:
            type = 9;
            break;
        case 11:
            type = 11;
            break;
        case 12:
            type = 12;
            break;
        case 13:
            type = 21;
            break;
        case 14:
            type = 5;
            break;
        case 15:
            type = 1;
            break;
        case 18:
            type = 14;
            break;
        case 19:
            type = 13;
            break;
        case 25:
            type = 23;
            break;
        case 26:
            type = 15;
            break;
        case 27:
            type = 18;
            break;
        case 28:
            type = 19;
            break;
        case 29:
            type = 16;
            break;
        case 30:
            type = 17;
            break;
        case 31:
            type = 10;
            break;
        default:
            type = -1;
            break;
        }

        return type;
    }

    /**
     * Parses a full page reply: a header, then a run of records, each sized by its item.code,
     * which become fresh quotes and rowData arrays. On success it posts message 6 and returns
     * true. It returns false, leaving both arrays untouched, when the first record belongs to
     * another market. When the packet has no record bytes, it clears the table, shows a no-data
     * notice and returns false.
     */
    private boolean readQuotePacket(DataInputStream stream, Frame params) {
        int index = 0;
        ComplexRecord complexHeader = new ComplexRecord();
        EntryStruct entryHeader = new EntryStruct();
        int remaining;
        // The header format depends on state: dirty false with packetKind 0 or 1 means the
        // ComplexRecord header, whose width field becomes messageType.
        if (!this.dirty && (this.packetKind == 0 || this.packetKind == 1)) {
            complexHeader.read(stream);
            this.messageType = complexHeader.width;
            // Bytes left for records are the packet length carried in params.timestamp minus a
            // fixed 15 and the header size. If the result is not positive, the no-data branch
            // below runs.
            remaining = params.timestamp - 15 - 9;
        } else {
            // The alternate header is two bytes, an int, a short and two bytes, 10 bytes in all,
            // which is why 10 rather than 9 is subtracted below. A read failure here is only
            // logged, and parsing goes on.
            try {
                entryHeader.kind = stream.readByte();
                entryHeader.code = stream.readByte();
                entryHeader.value = stream.readInt();
                entryHeader.amount = stream.readShort();
                entryHeader.level = stream.readByte();
                entryHeader.mode = stream.readByte();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.messageType = entryHeader.amount;
            remaining = params.timestamp - 15 - 10;
        }

        if (remaining > 0) {
            Vector records = new Vector();
            boolean done = false;

            // Each record subtracts its own length from remaining. A negative length ends the loop
            // and that record is dropped; a zero length is kept without a body. Example: with
            // remaining 100, records of length 40 and 60 end the loop after the second.
            while (!done) {
                try {
                    RecordBundle record = new RecordBundle();
                    record.item.read(stream);
                    // Only records with a positive length carry a body. item.kind 0 means a
                    // settings body follows; any other kind means a terrain body.
                    if (record.item.code > 0) {
                        byte decimals = record.item.schedule.kind;
                        if (record.item.kind == 0) {
                            record.settings.readFromStream(stream);
                        } else {
                            record.terrain.readFromStream(stream);
                        }
                    }

                    remaining -= record.item.code;
                    if (record.item.code >= 0) {
                        records.addElement(record);
                    }

                    if (remaining <= 0 || record.item.code < 0) {
                        done = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            int size = records.size();
            // Unless the page is -2 or useViewTitle is set, a reply whose first record is for a
            // market other than the session's current one is rejected here, before any state is
            // replaced.
            if (JViewQuote.currentPage != -2 && !this.useViewTitle
                    && ((RecordBundle) records.elementAt(0)).item.schedule.key.code != this.owner.currentMarket) {
                return false;
            }

            // Both arrays are replaced together, so quotes[i] and rowData[i] always come from the
            // same record.
            this.quotes = new SlotRecord[size];
            RecordBundle[] bundles = new RecordBundle[size];
            this.rowData = new SpriteState[size];

            for (; index < size; ++index) {
                bundles[index] = new RecordBundle();
                bundles[index] = (RecordBundle) records.elementAt(index);
                this.quotes[index] = new SlotRecord();
                this.quotes[index].copyFrom(bundles[index].item.schedule);
                this.rowData[index] = new SpriteState();
                SpriteState row = this.rowData[index];
                RecordBundle bundle = bundles[index];
                // The item's open, high, low and close values go to posX, posY, scaleX and scaleY.
                // layer keeps the record kind, which fillCells later uses to choose between
                // lot-based and raw volume formatting.
                row.posX = bundle.item.openPrice;
                row.posY = bundle.item.highPrice;
                row.scaleX = bundle.item.lowPrice;
                row.scaleY = bundle.item.closePrice;
                row.layer = bundle.item.kind;
                row.group = bundle.item.amount;
                row.transform.copyFrom(bundle.item.schedule);
                // The two layers fill overlapping fields from different sources: endTime, for
                // example, comes from settings.startTime for layer 0 but from terrain.phaseTime
                // otherwise. offsetX, startTime, phase and timeStamp are set only for non-zero
                // layers, and rotation only for layer 0.
                if (row.layer == 0) {
                    row.alpha = bundle.settings.min;
                    row.offsetY = bundle.settings.max;
                    row.endTime = bundle.settings.startTime;
                    row.duration = bundle.settings.endTime;
                    row.rotation = bundle.settings.startPos;
                    row.speedX = bundle.settings.endPos;
                    row.speedY = bundle.settings.startStamp;
                    row.speedZ = bundle.settings.endStamp;
                    row.flagsA = bundle.settings.leftCount;
                    row.flagsB = bundle.settings.rightCount;
                    row.startTrack = bundle.settings.leftObjects;
                    row.endTrack = bundle.settings.rightObjects;
                } else {
                    row.alpha = bundle.terrain.groundHeight;
                    row.offsetX = bundle.terrain.roofHeight;
                    row.offsetY = bundle.terrain.wallHeight;
                    row.startTime = bundle.terrain.startTime;
                    row.phase = bundle.terrain.endTime;
                    row.timeStamp = bundle.terrain.originTime;
                    row.duration = bundle.terrain.stepTime;
                    row.endTime = bundle.terrain.phaseTime;
                    row.speedX = bundle.terrain.scale;
                    row.speedY = bundle.terrain.spanStart;
                    row.speedZ = bundle.terrain.spanEnd;
                    row.flagsA = bundle.terrain.leftCount;
                    row.flagsB = bundle.terrain.rightCount;
                    row.startTrack = bundle.terrain.leftObjects;
                    row.endTrack = bundle.terrain.rightObjects;
                }
            }

            // Message 6 asks the screen to redraw once the new rows are in place; the temporary
            // vector is emptied afterwards.
            ActivityDispatcher.sendMessage(6);
            records.removeAllElements();
            return true;
        }

        String title;
        // Title for the no-data notice, checked in this order: selectedIndex -2 uses a fixed
        // label, then the market view title, then the market name, then the quote view's name list
        // at selectedIndex.
        if (this.owner.selectedIndex == -2) {
            title = "主力行情";
        } else if (this.useViewTitle) {
            title = String.valueOf(JMarketView.instance.getTitle());
        } else if (this.nameMode) {
            title = this.owner.currentMarketName;
        } else {
            title = JMarketView.instance.quoteView.names[this.owner.selectedIndex];
        }

        // A null or empty title falls back to a generic word. The old rows are then wiped from
        // both the grid and the arrays, so no stale row stays on screen.
        ActivityDispatcher.setPendingContent("当前无" + ((title == null || title.equals("")) ? "数据" : title) + "！");
        this.clearCells();
        this.quotes = null;
        this.rowData = null;
        ActivityDispatcher.sendMessage(6);
        return false;
    }

    // 判断当前时间是否处于该市场的初始化时间与开盘时间之间
    private static boolean isInOpeningPeriod(int marketId) {
        boolean inPeriod = false;
        TradeSchedule schedule = null;

        // A lookup failure is swallowed, leaving schedule null, and the method then answers false.
        try {
            schedule = PageCache.getInstance().findPage(marketId);
        } catch (Exception e) {
        }

        if (schedule != null) {
            DosDateTime now = new DosDateTime();
            now.setToNow();
            long curTimeSecond = SessionCalendar.toEpochSeconds(now);
            // Zeroing the time of day turns the same DosDateTime into today's midnight, which is
            // the base the session bounds are built from.
            now.second = 0;
            now.minute = 0;
            now.hour = 0;
            long dayStart = SessionCalendar.toEpochSeconds(now);
            // The interval is half-open: a time equal to the start bound counts as inside, one
            // equal to the end bound does not. Example: with bounds 08:55 and 09:00, 08:55:00
            // gives true and 09:00:00 gives false.
            long initTime = SessionCalendar.buildSession(dayStart, schedule).minValue;
            long openTimeSecond = SessionCalendar.buildSession(dayStart, schedule).maxValue;
            if (curTimeSecond >= initTime && curTimeSecond < openTimeSecond) {
                Log.e("Upgrade", "curTimeSecond===========>" + curTimeSecond);
                Log.e("Upgrade", "initTime================>" + initTime);
                Log.e("Upgrade", "openTimeSecond==========>" + openTimeSecond);
                inPeriod = true;
            }
        }

        return inPeriod;
    }

    /**
     * Parses a snapshot reply into rowData: a ByteRecord header, then records sized by
     * position.kindCode, each decoded with the header's first byte and the current quotes. Unlike
     * readQuotePacket it has no try block, so read errors reach the handler in handlePacket. It
     * returns true whenever it finishes.
     */
    private boolean readIndexPacket(DataInputStream stream, Frame params) {
        ByteRecord indexHeader = new ByteRecord();
        indexHeader.read(stream);
        int remaining = params.timestamp - 15 - 2;
        Vector records = new Vector();

        boolean done = false;
        while (!done) {
            RecordLoader record = new RecordLoader();
            byte kind = indexHeader.first;
            SlotRecord[] quotes = this.quotes;
            record.position.read(stream, kind, quotes);
            if (record.position.kindCode > 0) {
                int slot = record.position.dayIndex;
                if (record.position.direction == 0) {
                    record.settings.readFromStream(stream);
                } else {
                    record.terrain.readFromStream(stream);
                }
            }

            // As in readQuotePacket, kindCode is the record length: it counts remaining down, and
            // a negative value stops the loop without being kept.
            remaining -= record.position.kindCode;
            if (record.position.kindCode >= 0) {
                records.addElement(record);
            }

            if (remaining <= 0 || record.position.kindCode < 0) {
                done = true;
            }
        }

        int size = records.size();
        RecordLoader[] loaders = new RecordLoader[size];
        // Only rowData is rebuilt here. Each new row's transform is copied back into the existing
        // quotes entry at the same index, so quotes must already hold at least as many non-null
        // entries as there are records.
        this.rowData = null;
        this.rowData = new SpriteState[size];

        for (int index = 0; index < size; ++index) {
            loaders[index] = new RecordLoader();
            loaders[index] = (RecordLoader) records.elementAt(index);
            this.rowData[index] = new SpriteState();
            this.rowData[index].applyState(loaders[index]);
            this.quotes[index].copyFrom(this.rowData[index].transform);
        }

        records.removeAllElements();
        return true;
    }

    /**
     * Derives row height and column widths from ScreenParams. Example: a width of 490 and a sample
     * text 100 pixels wide fit 4 columns, so colStep is 490 / 4 = 122. lastColWidth is then 490 -
     * 4 × 122 + 122 = 124, which absorbs the two spare pixels.
     */
    public final void initLayout() {
        int columns = 4;
        // One more than the portrait row count, to leave room for the header line.
        this.columnCount = ScreenParams.portraitCellCount + 1;
        // When navBarHeight is 1, the bottom padding is not subtracted, so each line gets a little
        // more height.
        if (ScreenParams.navBarHeight == 1) {
            this.rowHeight = (ScreenParams.screenHeight - ScreenParams.paddingTop) / this.columnCount;
        } else {
            this.rowHeight = (ScreenParams.screenHeight - ScreenParams.paddingBottom - ScreenParams.paddingTop) / this.columnCount;
        }

        // 按“上海期货日”的宽度估算一屏可放下的列数，至少4列
        int textWidth = TextStyle.textWidth("上海期货日");
        int fit = ScreenParams.screenWidth / textWidth;
        if (fit >= 4) {
            columns = fit;
        }

        // This global becomes the number of columns shown at once. refreshGrid reads it when it
        // decides whether to stretch the columns.
        ScreenParams.pageCount = columns;
        this.colStep = (ScreenParams.screenWidth - this.leftPad) / columns;
        this.lastColWidth = ScreenParams.screenWidth - this.leftPad - columns * this.colStep + this.colStep;
        // The grid starts with as many lines as columnCount, header included.
        this.rowsPerPage = this.columnCount;
    }

    /**
     * Chooses which column ids the table shows for a layout type. Each group of types prefers an
     * array held by the trade client's matching store and falls back to a ColumnConfig default
     * when that array is null. Unlisted types use the same source as type 0. It then sizes the
     * column widths and builds the grid if none exists yet.
     */
    public final void setLayoutMode(int layoutType) {
        this.rowsPerPage = this.columnCount;
        this.layoutMode = layoutType;
        switch (layoutType) {
        case 0:
        case 5:
        case 8:
        case 9:
        case 11:
            if (MobileTradeConfig.getTradeClient().futureTaxisStore.focu != null) {
                this.columnIds = MobileTradeConfig.getTradeClient().futureTaxisStore.focu;
            } else {
                this.columnIds = ColumnConfig.getQuoteMap();
            }
            break;
        case 1:
        case 4:
        case 6:
        case 7:
            if (MobileTradeConfig.getTradeClient().stockTaxisStore.focuBytes != null) {
                this.columnIds = MobileTradeConfig.getTradeClient().stockTaxisStore.focuBytes;
            } else {
                this.columnIds = ColumnConfig.getOrderMap();
            }
            break;
        case 2:
            if (MobileTradeConfig.getTradeClient().foreignTaxisStore.focu != null) {
                this.columnIds = MobileTradeConfig.getTradeClient().foreignTaxisStore.focu;
            } else {
                this.columnIds = ColumnConfig.getShortMap();
            }
            break;
        case 3:
        case 10:
            if (MobileTradeConfig.getTradeClient().expTaxisStore.focu != null) {
                this.columnIds = MobileTradeConfig.getTradeClient().expTaxisStore.focu;
            } else {
                this.columnIds = ColumnConfig.getPositionMap();
            }
            break;
        case 8888:
            if (MobileTradeConfig.getTradeClient().taxisSelStore.focuBytes != null) {
                this.columnIds = MobileTradeConfig.getTradeClient().taxisSelStore.focuBytes;
            } else {
                this.columnIds = ColumnConfig.getFullQuoteMap();
            }
            break;
        default:
            if (MobileTradeConfig.getTradeClient().futureTaxisStore.focu != null) {
                this.columnIds = MobileTradeConfig.getTradeClient().futureTaxisStore.focu;
            } else {
                this.columnIds = ColumnConfig.getQuoteMap();
            }
        }

        // Every column except the first gets colStep; column 0 gets lastColWidth, which carries
        // the rounding remainder. columnIds must have at least one entry.
        this.columnWidths = new int[this.columnIds.length];
        int length = this.columnIds.length;

        for (int i = 1; i < length; ++i) {
            this.columnWidths[i] = this.colStep;
        }

        this.columnWidths[0] = this.lastColWidth;
        // false keeps an existing grid. On a live grid, the new columns therefore appear only
        // after refreshGrid(true) or refreshAll.
        this.refreshGrid(false);
    }

    /**
     * Rebuilds the SheetGrid when there is none or when forced, with rowsPerPage lines and one
     * column per id. Fewer columns than fit on screen are stretched evenly: 3 columns on a
     * 480-pixel width get 160 each, and all of them are visible. Otherwise, pageCount columns are
     * visible at once, using the widths from setLayoutMode.
     */
    public final void refreshGrid(boolean forceReset) {
        if (this.grid == null || forceReset) {
            int visibleColumns = this.columnIds.length;
            int[] widths;
            if (visibleColumns < ScreenParams.pageCount) {
                int width = (ScreenParams.screenWidth - this.leftPad) / visibleColumns;
                widths = new int[visibleColumns];

                for (int i = 0; i < visibleColumns; ++i) {
                    widths[i] = width;
                }
            } else {
                visibleColumns = ScreenParams.pageCount;
                widths = this.columnWidths;
            }

            // The first column's width is passed separately from the width array. The usable
            // height excludes both the top and the bottom padding.
            this.grid = new SheetGrid(this.rowsPerPage, this.columnIds.length, widths, this.rowHeight, widths[0], this.rowHeight,
                    ScreenParams.screenWidth - this.leftPad,
                    ScreenParams.screenHeight - ScreenParams.paddingBottom - ScreenParams.paddingTop, ScreenParams.screenWidth,
                    ScreenParams.screenHeight, this.leftPad, ScreenParams.cellSize, visibleColumns);
            this.grid.setHighlighted(false);
            int length = this.columnIds.length;

            // Each header cell shows its column's name. Column 1 gets a leading "<" and the last
            // column a trailing ">"; with exactly two columns, column 1 gets both.
            for (int column = 0; column < length; ++column) {
                this.grid.cells[0][column].cellStyle.setTextColor(-16711681);
                this.grid.cells[0][column].cellStyle.setText(ColumnConfig.columnNames[this.columnIds[column]]);
                if (column == 0) {
                    this.grid.cells[0][column].cellStyle.setText(ColumnConfig.columnNames[this.columnIds[column]]);
                } else {
                    if (column == 1) {
                        this.grid.cells[0][column].cellStyle.setText("<" + ColumnConfig.columnNames[this.columnIds[column]]);
                    }

                    if (column == length - 1) {
                        this.grid.cells[0][column].cellStyle.setText(ColumnConfig.columnNames[this.columnIds[column]] + ">");
                    }

                    if (column == 1 && column == length - 1) {
                        this.grid.cells[0][column].cellStyle.setText("<" + ColumnConfig.columnNames[this.columnIds[column]] + ">");
                    }
                }

                // Columns that mapColumnType translates get a header mark, except in layout 8888.
                if (mapColumnType(this.columnIds[column]) != -1 && this.layoutMode != 8888) {
                    this.grid.cells[0][column].cellStyle.setMarked();
                }

                // This scan runs once for each header cell, setting the arrow on the anchor column
                // again each time; the end state is the same as setting it once.
                if (this.highlightOn && this.layoutMode != 8888) {
                    int anchor = this.anchorId;
                    int count = this.columnIds.length;

                    for (int i = 0; i < count; ++i) {
                        if (anchor == this.columnIds[i]) {
                            this.grid.cells[0][i].cellStyle.setArrow(true);
                            this.grid.cells[0][i].cellStyle.setArrowDown(!this.ascending);
                        }
                    }
                }
            }

            this.grid.cells[0][0].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
            // The remembered first column is kept only if a full screen of columns still fits
            // after it. Example: with 12 columns and 4 visible, values up to 8 are kept, and a
            // saved value of 9 resets the view to column 0.
            if (this.savedScroll > this.grid.getColumnCount() - ScreenParams.pageCount) {
                this.grid.setFirstColumn(0);
            } else {
                this.grid.setFirstColumn(this.savedScroll);
            }
        }
    }

    /**
     * Entry point for one server reply. A reply is accepted only when its command code matches the
     * owner's last request; it is then parsed by the matching reader, the table is redrawn and the
     * screen notified. It returns false only for a code 250 push that arrives before any page was
     * drawn; every other case, errors included, returns true. The finally block closes the stream
     * in every case.
     */
    public final boolean handlePacket(DataInputStream stream, Frame params) {
        try {
            boolean replaced = false;
            if (params.body.code == MarketSession.CMD_PAGE || params.body.code == MarketSession.CMD_SORTED_PAGE) {
                // A page reply for a request that is no longer the latest is consumed without
                // changing any state.
                if (this.owner.lastRequestType != params.body.code) {
                    return true;
                }

                // In watch mode the page reply is not parsed; the screen only gets message 87.
                if ((this.owner.requestType & 0xff00) == MarketSession.MODE_WATCH) {
                    ActivityDispatcher.sendMessage(87);
                    return true;
                }

                if (this.readQuotePacket(stream, params)) {
                    // In category 1, a parsed page whose first row is for another market stays in
                    // the arrays but is not drawn, and no message follows.
                    if (this.rowData != null && this.rowData.length > 0 && this.owner.currentCategory == 1
                            && this.rowData[0].transform.key.code != this.owner.currentMarket) {
                        return true;
                    }

                    this.fillCells();
                    this.hasOpened = true;
                }

                this.owner.refreshCurrent();
                ActivityDispatcher.sendMessage(87);
                return true;
            }

            // Any other code apart from 250 is handled only as a snapshot reply. The mode in the
            // high byte of requestType must match a branch, the reply must answer the last
            // request, and the reply's mode in the high byte of body.size must be watch or list;
            // otherwise it is dropped.
            if (params.body.code != 250) {
                if (params.body.code == MarketSession.CMD_SNAPSHOT && (this.owner.requestType & 0xff00) == MarketSession.MODE_LIST) {
                    if (this.owner.lastRequestType == params.body.code) {
                        switch (params.body.size & 0xff00) {
                        case MarketSession.MODE_WATCH:
                        case MarketSession.MODE_LIST:
                            this.readIndexPacket(stream, params);
                            // Keys are taken after parsing, so they name the rows now held in
                            // quotes.
                            SessionKey[] keys = toQuoteInfos(this.quotes);
                            if (this.logEnabled) {
                                Log.e("开盘后刷新一下报价界面", "====");
                            }

                            this.fillCells();
                            this.hasOpened = true;
                            // With push mode on, the keys of the shown rows are passed on through
                            // sendStockList.
                            if (MobileTradeConfig.pushMode) {
                                this.owner.sendStockList(keys);
                            }

                            ActivityDispatcher.sendMessage(87);
                            return true;
                        default:
                            break;
                        }
                    }

                    return true;
                }

                if (params.body.code == MarketSession.CMD_SNAPSHOT && (this.owner.requestType & 0xff00) == MarketSession.MODE_WATCH) {
                    if (this.owner.lastRequestType == params.body.code) {
                        this.hasOpened = true;
                        if ((this.owner.requestType & 0xff00) != MarketSession.MODE_WATCH) {
                            ActivityDispatcher.sendMessage(87);
                        } else {
                            switch (params.body.size & 0xff00) {
                            case MarketSession.MODE_WATCH:
                            case MarketSession.MODE_LIST:
                                this.readIndexPacket(stream, params);
                                SessionKey[] keys = toQuoteInfos(this.quotes);
                                this.fillCells();
                                this.hasOpened = true;
                                if (MobileTradeConfig.pushMode) {
                                    this.owner.sendStockList(keys);
                                }

                                ActivityDispatcher.sendMessage(87);
                                // Watch-list replies also refresh stored names. For each row, the
                                // first saved entry with the same key is replaced by the row when
                                // their trimmed names differ, and the list is saved once if
                                // anything changed.
                                if ((this.owner.requestType & 0xff00) == MarketSession.MODE_WATCH) {
                                    // 用最新的名称更新自选列表中对应的合约
                                    SlotRecord[] list = this.quotes;
                                    int size = this.owner.selfSelectList.size();
                                    if (size > 0 && list != null) {
                                        int length = list.length;

                                        for (int row = 0; row < length; ++row) {
                                            for (int index = 0; index < size; ++index) {
                                                SlotRecord saved = (SlotRecord) this.owner.selfSelectList.elementAt(index);
                                                if (list[row].key.matches(saved.key)) {
                                                    if (!FormatUtils.bytesToString(list[row].data).trim()
                                                            .equals(FormatUtils.bytesToString(saved.data).trim())) {
                                                        this.owner.selfSelectList.removeElementAt(index);
                                                        this.owner.selfSelectList.insertElementAt(list[row], index);
                                                        replaced = true;
                                                    }
                                                    // Only the first matching saved entry is examined
                                                    // for each row.
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    if (replaced) {
                                        this.owner.saveSelfSelect(true);
                                    }
                                }

                                return true;
                            default:
                                break;
                            }
                        }
                    }

                    return true;
                }

                return true;
            }

            // Code 250 carries incremental updates; they are applied only after a page has been
            // drawn.
            if (this.hasOpened) {
                DosDateTime now = new DosDateTime();
                now.setToNow();
                long nowSeconds = SessionCalendar.toEpochSeconds(now);
                TradeSchedule schedule = null;
                // The market is taken from the first row; with no quote array, id 0 is used for
                // the schedule lookup.
                short marketId = this.quotes != null ? this.quotes[0].key.code : (short) 0;

                try {
                    schedule = PageCache.getInstance().findPage(marketId);
                } catch (Exception e) {
                }

                now.second = 0;
                now.minute = 0;
                now.hour = 0;
                // Once the current time passes the end bound of today's session, message 9 is
                // posted, and logEnabled is cleared so that this happens again only if logEnabled
                // is set once more.
                if (nowSeconds > SessionCalendar.buildSession(SessionCalendar.toEpochSeconds(now), schedule).maxValue
                        && this.logEnabled) {
                    this.logEnabled = false;
                    ActivityDispatcher.sendMessage(9);
                    Log.e("开盘后刷新一下报价界面", "");
                }

                if (this.rowData != null && this.quotes != null) {
                    // Updates are read until their sizes use up the packet length or one reports a
                    // negative size; each read update, the last one included, is queued. Each is
                    // then applied to every row whose key matches its header.
                    int remaining = params.timestamp - 15;
                    if (remaining != 0) {
                        boolean done = false;
                        while (!done) {
                            Instrument update = new Instrument();
                            update.read(stream);
                            this.pendingRows.addElement(update);
                            remaining -= update.size;
                            if (remaining <= 0 || update.size < 0) {
                                done = true;
                            }
                        }

                        int size = this.pendingRows.size();
                        int length = this.rowData.length;

                        for (int index = 0; index < size; ++index) {
                            Instrument target = this.tempRow;
                            Instrument source = (Instrument) this.pendingRows.elementAt(index);
                            target.size = source.size;
                            target.header.copyFrom(source.header);
                            target.intA = source.intA;
                            target.type = source.type;
                            target.floatC = source.floatC;
                            target.floatD = source.floatD;
                            target.floatE = source.floatE;
                            target.floatF = source.floatF;
                            target.floatH = source.floatH;
                            target.floatA = source.floatA;
                            target.floatB = source.floatB;
                            target.floatG = source.floatG;
                            target.shortA = source.shortA;
                            target.longA = source.longA;
                            target.longB = source.longB;
                            target.longC = source.longC;
                            target.longD = source.longD;
                            target.floatK = source.floatK;
                            target.floatI = source.floatI;
                            target.floatJ = source.floatJ;
                            target.countByte = source.countByte;
                            target.flags = source.flags;
                            target.entriesA = source.entriesA;
                            target.entriesB = source.entriesB;

                            for (int row = 0; row < length; ++row) {
                                // rowData may be longer than quotes, so the index is checked
                                // against quotes before the keys are compared. A key shown on
                                // several rows receives the same update on each of them.
                                if (row < this.quotes.length && this.quotes[row].key.matches(this.tempRow.header)) {
                                    this.rowData[row].applyDelta(this.tempRow);
                                }
                            }
                        }

                        // The queue is emptied so that the next push starts fresh.
                        this.pendingRows.removeAllElements();
                    }
                }

                // The grid is redrawn even when there were no rows to update.
                this.fillCells();
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            ActivityDispatcher.sendMessage(87);
            return true;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.toString();
                }
            }
        }
    }

    /**
     * Takes the visible window of sourceList into fresh quotes and, unless a login is pending,
     * blank rowData, then fills the rows from QuoteCache. If every row is cached, it draws them,
     * calls sendBatch and returns false. Otherwise it draws what it has, requests the rows through
     * sendSelectionList and returns true. A page past the end posts message 87 and returns false.
     */
    public final boolean loadPage(Vector sourceList) {
        boolean result = false;
        int size = sourceList.size();
        int end = ScreenParams.landscapeCellCount;
        // Example with portraitCellCount 10: page 3 of a 25-item list would start at row 30,
        // beyond the list, so nothing is loaded.
        if (this.pageIndex * ScreenParams.portraitCellCount > size) {
            ActivityDispatcher.sendMessage(87);
        } else {
            int start;
            // Later pages start at pageIndex × portraitCellCount + pageOffset and end
            // landscapeCellCount rows further on, capped at the list size. Example: both counts
            // 10, 25 items, page 2 gives start 20, end 25, so five rows.
            if (this.pageIndex > 0 && size >= ScreenParams.portraitCellCount) {
                start = this.pageOffset + this.pageIndex * ScreenParams.portraitCellCount;
                int limit = this.pageIndex * ScreenParams.portraitCellCount + end + this.pageOffset;
                if (size < limit) {
                    limit = size;
                }

                // start exceeds limit only when the cap pulled the end below the start; paging
                // then resets to the first page.
                if (start > limit) {
                    this.pageIndex = 0;
                    this.pageOffset = 0;
                    if (size < end) {
                        end = size;
                    }
                    start = 0;
                } else {
                    end = limit;
                }
            } else {
                // First page, or a list shorter than one page: the window starts at pageOffset,
                // and a list smaller than portraitCellCount is shown up to its end.
                if (this.pageOffset > 0) {
                    end = ScreenParams.landscapeCellCount + this.pageOffset;
                    start = this.pageOffset;
                } else {
                    end = ScreenParams.landscapeCellCount;
                    start = 0;
                }

                if (size < ScreenParams.portraitCellCount) {
                    end = size;
                }
            }

            if (end > size) {
                end = size;
            }

            int count = end - start;
            if (count > size && this.pageIndex <= 0) {
                end -= count - size;
                count = size;
            }

            // An empty list on the first page reaches here, skips all loading and returns true
            // without changes.
            if (size > 0) {
                this.quotes = null;
                this.quotes = new SlotRecord[count];

                for (int i = start; i < end && i <= size; ++i) {
                    SlotRecord source = (SlotRecord) sourceList.elementAt(i);
                    this.quotes[i - start] = new SlotRecord();
                    this.quotes[i - start].copyFrom(source);
                }

                // While loginPending is set, rowData keeps its previous rows. The flag is cleared
                // either way, so it affects only one load.
                if (!this.owner.loginPending) {
                    int length = this.quotes.length;
                    this.rowData = null;
                    this.rowData = new SpriteState[this.quotes.length];

                    for (int i = 0; i < length; ++i) {
                        this.rowData[i] = new SpriteState();
                        this.rowData[i].transform.copyFrom(this.quotes[i]);
                    }
                }

                this.owner.loginPending = false;
                // While the owner is refreshing, the cache is bypassed and the rows are requested
                // directly.
                if (!this.owner.isRefreshing) {
                    boolean fromCache;
                    if (this.quotes != null) {
                        SessionKey[] keys = toQuoteInfos(this.quotes);
                        int length = keys.length;
                        SpriteState[] cachedRows = new SpriteState[length];
                        boolean missing = false;

                        for (int i = 0; i < length; ++i) {
                            // Each key is looked up separately. A single miss makes the whole page
                            // count as uncached, but the hits are still copied into their rows for
                            // display.
                            cachedRows[i] = QuoteCache.instance.getQuoteData(keys[i]);
                            if (cachedRows[i] == null) {
                                missing = true;
                            }
                        }

                        // Full hit: the cached rows replace rowData and sendBatch is called with
                        // 1. The method then returns false without calling sendSelectionList.
                        if (!missing) {
                            this.rowData = null;
                            this.rowData = cachedRows;
                            this.fillCells();
                            this.owner.sendBatch(keys, 1);
                            this.hasOpened = true;
                            fromCache = true;
                        } else {
                            for (int i = 0; i < length; ++i) {
                                if (cachedRows[i] != null) {
                                    this.rowData[i].copyFrom(cachedRows[i]);
                                }
                            }

                            this.fillCells();
                            fromCache = false;
                        }
                    } else {
                        fromCache = false;
                    }

                    if (fromCache) {
                        return false;
                    }
                }

                this.fillCells();
                // Reached on a cache miss or while refreshing: the current rows are requested with
                // a second argument of 0.
                this.owner.sendSelectionList(toQuoteInfos(this.quotes), 0);
            }

            result = true;
        }

        return result;
    }

    /**
     * Tries to redraw a page of a market and category from the group cache, without a request. The
     * cache is used only for pages 0 to 4, when portraitCellCount is at least landscapeCellCount,
     * pageOffset is not positive and sentFlag is clear; otherwise it returns false and changes
     * nothing. It returns true only when every key on the page has both its quote and its row data
     * cached.
     */
    public final boolean requestQuotes(short marketId, byte category, int page) {
        boolean success = true;
        boolean result = false;
        // 最多缓存5页
        if (page + 1 <= 5 && ScreenParams.portraitCellCount >= ScreenParams.landscapeCellCount && this.pageOffset <= 0 && !this.sentFlag) {
            SessionKey[] keys = QuoteCache.instance.groupCache.getFrames(marketId, category, page);
            if (keys != null) {
                int length = keys.length;
                SpriteState[] cachedRows = new SpriteState[length];
                SlotRecord[] cachedQuotes = new SlotRecord[length];
                boolean missing = false;

                for (int i = 0; i < length; ++i) {
                    cachedRows[i] = QuoteCache.instance.getQuoteData(keys[i]);
                    cachedQuotes[i] = QuoteCache.instance.getQuote(keys[i]);
                    // A single missing quote or row stops the scan; the current arrays are then
                    // kept and false is returned.
                    if (cachedRows[i] == null || cachedQuotes[i] == null) {
                        missing = true;
                        break;
                    }
                }

                if (!missing) {
                    this.quotes = null;
                    this.quotes = cachedQuotes;
                    this.rowData = null;
                    this.rowData = cachedRows;
                    // messageType is restored from the cache, so a later store of this page keeps
                    // the same value.
                    this.messageType = QuoteCache.instance.groupCache.getValue(marketId, category);
                    this.fillCells();
                    this.owner.sendBatch(keys, 1);
                    this.hasOpened = true;
                } else {
                    success = false;
                }
            } else {
                // Nothing is stored for this page: the table arrays are emptied and false is
                // returned.
                this.quotes = null;
                this.rowData = null;
                success = false;
            }

            result = success;
        }

        return result;
    }

    /**
     * Unlike initLayout, this always subtracts the bottom padding, whatever navBarHeight is. It
     * does not rebuild the grid.
     */
    public final void updateRowHeight() {
        this.rowHeight = (ScreenParams.screenHeight - ScreenParams.paddingBottom - ScreenParams.paddingTop) / this.columnCount;
    }

    /**
     * Re-slices quoteList with the same window rules as loadPage. Existing row data is kept by
     * matching each new quote's key against the old rowData, and instruments without a match start
     * with an empty SpriteState. It sends no request, and rowData must be non-null.
     */
    public final void updateQuotes(Vector quoteList) {
        int size = quoteList.size();
        int end = ScreenParams.landscapeCellCount;
        if (this.pageIndex * ScreenParams.portraitCellCount > size) {
            ActivityDispatcher.sendMessage(87);
        } else {
            int start;
            if (this.pageIndex > 0 && size >= ScreenParams.portraitCellCount) {
                start = this.pageOffset + this.pageIndex * ScreenParams.portraitCellCount;
                int limit = this.pageIndex * ScreenParams.portraitCellCount + end + this.pageOffset;
                if (size < limit) {
                    limit = size;
                }

                if (start > limit) {
                    this.pageIndex = 0;
                    this.pageOffset = 0;
                    if (size < end) {
                        end = size;
                    }
                    start = 0;
                } else {
                    end = limit;
                }
            } else {
                if (this.pageOffset > 0) {
                    end = ScreenParams.landscapeCellCount + this.pageOffset;
                    start = this.pageOffset;
                } else {
                    end = ScreenParams.landscapeCellCount;
                    start = 0;
                }

                if (size < ScreenParams.portraitCellCount) {
                    end = size;
                }
            }

            if (end > size) {
                end = size;
            }

            int count = end - start;
            if (count > size && this.pageIndex <= 0) {
                end -= count - size;
                count = size;
            }

            if (size > 0) {
                SpriteState[] rows = new SpriteState[count];
                this.quotes = null;
                this.quotes = new SlotRecord[count];

                for (int i = start; i < end && i <= size; ++i) {
                    SlotRecord source = (SlotRecord) quoteList.elementAt(i);
                    this.quotes[i - start] = new SlotRecord();
                    this.quotes[i - start].copyFrom(source);
                }

                int length = this.quotes.length;
                int oldLength = this.rowData.length;

                for (int i = 0; i < length; ++i) {
                    rows[i] = new SpriteState();

                    for (int j = 0; j < oldLength; ++j) {
                        // Linear search of the old rows for each new quote; when several old rows
                        // share the key, the last one wins.
                        if (this.quotes[i].equalsKey(this.rowData[j].transform)) {
                            rows[i].copyFrom(this.rowData[j]);
                        }
                    }
                }

                this.rowData = null;
                this.rowData = rows;
                this.fillCells();
            }
        }
    }

    /**
     * Requests the rows currently in quotes again through sendSelectionList. It returns false when
     * there are none, otherwise whatever that call reports.
     */
    public final boolean refreshBlocks() {
        System.out.println("更新版块数据");
        return this.quotes != null ? this.owner.sendSelectionList(toQuoteInfos(this.quotes), 0) : false;
    }

    /**
     * Removes the sort arrow from every header cell and keeps the grid itself.
     */
    public final void clearHighlight() {
        if (this.grid != null && this.grid.cells != null) {
            int length = this.grid.cells[0].length;

            for (int i = 0; i < length; ++i) {
                this.grid.cells[0][i].cellStyle.setArrow(false);
            }
        }
    }

    public final synchronized boolean fillCells() {
        if (!this.hasOpened) {
            this.loaded = false;
        }

        int rowCount = 0;
        // columnIds.length is read before the grid check, so setLayoutMode must have run before
        // any call.
        int columns = this.columnIds.length;
        if (this.rowData != null) {
            rowCount = this.rowData.length;
        }

        boolean result;
        if (this.grid == null) {
            result = false;
        } else {
            // Rebuild when the row count changed or the grid has too few lines or columns. For
            // example, 8 rows shown on an 11-line grid lead to a 9-line grid.
            if (rowCount != this.rowsPerPage - 1 || this.rowsPerPage > this.grid.cells.length || this.grid.cells[0].length < columns) {
                if (this.grid != null) {
                    this.savedScroll = this.grid.getFirstColumn();
                }

                this.rowsPerPage = rowCount + 1;
                this.refreshGrid(true);
            }

            if (this.rowData != null) {
                SpriteState row = new SpriteState();
                if (this.rowData == null && this.quotes != null) {
                    if (rowCount > this.quotes.length) {
                        rowCount = this.quotes.length;
                    }

                    int base = rowCount * this.pageIndex;
                    this.rowData = new SpriteState[rowCount];

                    for (int i = 0; i < rowCount; ++i) {
                        this.rowData[i] = new SpriteState();
                        if (base + i <= this.quotes.length - 1) {
                            SpriteState target = this.rowData[i];
                            SlotRecord source = this.quotes[i];
                            target.transform.copyFrom(source);
                        }
                    }
                }

                if (this.selectedRow > rowCount) {
                    this.selectedRow = 1;
                }

                // Drawing stops at the row count, at portraitCellCount or at the grid's line
                // count, whichever is smallest.
                for (int line = 1; line < rowCount + 1 && line <= ScreenParams.portraitCellCount && this.grid.cells.length > line; ++line) {
                    try {
                        // Each row is copied into one scratch SpriteState before formatting. A
                        // failed copy is only logged, and formatting goes on with whatever the
                        // scratch object holds.
                        row.copyFrom(this.rowData[line - 1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    byte decimals = row.transform.kind;
                    int kind = row.layer;
                    // Rows whose market has no schedule keep their old cell text, since every
                    // column below depends on the schedule.
                    TradeSchedule schedule = PageCache.getInstance().findPage(row.transform.key.code);
                    if (schedule != null) {
                        // 昨结算价为0时改用昨收盘价（指数类相反）
                        float basePrice;
                        if (MarketSession.isIndexKind(schedule.flags) == 1) {
                            basePrice = row.offsetX;
                            if (basePrice == 0.0F) {
                                basePrice = row.alpha;
                            }
                        } else {
                            basePrice = row.alpha;
                            if (basePrice == 0.0F) {
                                basePrice = row.offsetX;
                            }
                        }

                        // Lot size of the market; it divides volumes in several columns with
                        // integer division, so it must not be 0 wherever such a column is shown.
                        short lotSize = schedule.lastSlot;

                        for (int column = 0; column < columns; ++column) {
                            // Each line first gets the normal background, and then the selected
                            // line gets the highlight background, so only selectedRow stays
                            // highlighted.
                            this.grid.cells[line][column].cellStyle.setBackgroundColor(-16777216);
                            this.grid.cells[this.selectedRow][column].cellStyle.setBackgroundColor(-12500671);
                            this.textBuffer.delete(0, this.textBuffer.length());
                            // Cases that end in continue set their own cell text, cases that end
                            // in break share the setText after the switch, and unknown ids leave
                            // the cell untouched.
                            switch (this.columnIds[column]) {
                            case 0:
                                // Column 0 shows the instrument name taken from its byte data,
                                // left aligned.
                                this.textBuffer.append(FormatUtils.bytesToSwappedString(row.transform.data));
                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                this.grid.cells[line][column].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
                                continue;
                            case 1:
                                this.textBuffer.append(FormatUtils.formatPrice(row.posX, basePrice, decimals));
                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                // A new price text on a line that already had one makes the cell
                                // blink. The first draw of a line never blinks, because its slot
                                // is still null.
                                if (!this.textBuffer.toString().equals(this.headers[line]) && this.headers[line] != null) {
                                    this.grid.cells[line][column].cellStyle.setBlinking(true);
                                }

                                this.lastText = this.textBuffer.toString();
                                this.headers[line] = this.textBuffer.toString();
                                continue;
                            case 2: {
                                // Change against the base price: 3520 against 3500 gives 20. No
                                // change, a zero price or a zero base shows a dash instead.
                                float change = row.posX - basePrice;
                                this.textBuffer.append(FormatUtils.formatPrice(change, 0.0F, decimals));
                                if (!(change > 0.0F) && !(change < 0.0F)) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.insert(0, " -");
                                }

                                if (basePrice == 0.0F || row.posX == 0.0F) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.insert(0, " -");
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            }
                            case 3:
                                // Depth columns read level 0 of startTrack or endTrack only when
                                // the matching count, flagsA or flagsB, is non-zero.
                                if (row.flagsA != 0) {
                                    this.textBuffer.append(FormatUtils.formatPrice(row.startTrack[0].price, basePrice, decimals));
                                } else {
                                    this.textBuffer.append(" -");
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 4:
                                if (row.flagsB != 0) {
                                    this.textBuffer.append(FormatUtils.formatPrice(row.endTrack[0].price, basePrice, decimals));
                                } else {
                                    this.textBuffer.append(" -");
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 5:
                                if (row.flagsA != 0) {
                                    // For layer 0 the first-level volume is shown in lots, so 500
                                    // with lotSize 100 gives 5; other layers show the raw number.
                                    if (kind == 0) {
                                        this.textBuffer.append(FormatUtils.formatLargeNumber((int) row.startTrack[0].timeOffset / lotSize, 0, true, 1));
                                    } else {
                                        this.textBuffer.append(String.valueOf(row.startTrack[0].timeOffset));
                                    }
                                } else {
                                    this.textBuffer.append(" -");
                                    this.grid.cells[line][column].cellStyle.setTextColor(-256);
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 6:
                                if (row.flagsB != 0) {
                                    if (kind == 0) {
                                        this.textBuffer.append(FormatUtils.formatLargeNumber((int) row.endTrack[0].timeOffset / lotSize, 0, true, 1));
                                    } else {
                                        this.textBuffer.append(String.valueOf(row.endTrack[0].timeOffset));
                                    }
                                } else {
                                    this.textBuffer.append(" -");
                                    this.grid.cells[line][column].cellStyle.setTextColor(-256);
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 7:
                                if (kind == 0) {
                                    // Column 7 passes lotSize to the formatter instead of dividing
                                    // first.
                                    this.textBuffer.append(FormatUtils.formatLargeNumber(row.duration, 0, true, lotSize));
                                } else {
                                    this.textBuffer.append(String.valueOf(row.duration));
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 8:
                                this.textBuffer.append(String.valueOf(row.timeStamp));
                                break;
                            case 9:
                                this.textBuffer.append(FormatUtils.formatPrice(row.offsetY, basePrice, decimals));
                                break;
                            case 10:
                                this.textBuffer.append(FormatUtils.formatPrice(row.posY, basePrice, decimals));
                                break;
                            case 11:
                                this.textBuffer.append(FormatUtils.formatPrice(row.scaleX, basePrice, decimals));
                                break;
                            case 12:
                                this.textBuffer.append(FormatUtils.formatPrice(row.scaleY, basePrice, decimals));
                                break;
                            case 13:
                                this.textBuffer.append(FormatUtils.formatPrice(row.offsetX, basePrice, decimals));
                                break;
                            case 14:
                                if (kind == 0) {
                                    this.textBuffer.append(FormatUtils.formatLargeNumber((int) row.endTime / lotSize, 0, true, 1));
                                } else {
                                    this.textBuffer.append(row.endTime);
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 15: {
                                float change = row.posX - basePrice;
                                // Percent change: price 3520 against base 3500 gives 20 / 3500 ×
                                // 100 = 0.571…, formatted to two places and prefixed with +. A
                                // zero change, price or base shows a dash.
                                this.textBuffer.append(FormatUtils.formatDecimal(change / basePrice * 100.0F, 2));
                                if (change > 0.0F) {
                                    this.textBuffer.insert(0, '+');
                                } else if (change < 0.0F) {
                                    this.textBuffer.insert(0, '-');
                                } else {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.insert(0, " -");
                                }

                                if (row.posX == 0.0F || basePrice == 0.0F) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.insert(0, " -");
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            }
                            case 16:
                                this.textBuffer.append(FormatUtils.bytesToString(row.transform.key.payload));
                                break;
                            case 17: {
                                DosDateTime time = new DosDateTime();
                                // row.group is decoded with setFromDosTime and shown as time text.
                                time.setFromDosTime(row.group);
                                this.textBuffer.append(time.getTimeString());
                                break;
                            }
                            case 18: {
                                this.grid.cells[line][column].cellStyle.setTextColor(-7);
                                // Spread as a percent of the base: scaleX 3550 minus scaleY 3480,
                                // over base 3500, gives 2.00.
                                float range = row.scaleX - row.scaleY;
                                this.textBuffer.append(FormatUtils.formatDecimal(range / basePrice * 100.0F, 2));
                                if (row.scaleX == 0.0F || basePrice == 0.0F) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.insert(0, " -");
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            }
                            case 19:
                                this.grid.cells[line][column].cellStyle.setTextColor(-16588044);
                                this.textBuffer.append(' ');
                                // Only layer 0 has a value here; other layers show a dash.
                                if (kind == 0) {
                                    this.textBuffer.append(FormatUtils.formatLargeNumber(row.rotation, decimals, false, lotSize));
                                } else {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.insert(0, " -");
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 20:
                                this.grid.cells[line][column].cellStyle.setTextColor(-256);
                                if (kind == 0) {
                                    this.textBuffer.append(" -");
                                } else {
                                    // timeStamp minus startTime; readQuotePacket sets both only
                                    // for non-zero layers, and layer 0 shows a dash.
                                    this.textBuffer.append(String.valueOf(row.timeStamp - row.startTime));
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 21:
                                if (kind == 0) {
                                    this.textBuffer.append(" -");
                                } else {
                                    this.textBuffer.append(' ');
                                    // Half the sum of duration and the column-20 difference:
                                    // duration 1000 and difference 200 give 600, while column 22
                                    // gives (1000 - 200) / 2 = 400.
                                    this.textBuffer.append(String.valueOf((row.duration + (row.timeStamp - row.startTime)) / 2L));
                                }

                                this.grid.cells[line][column].cellStyle.setTextColor(-256);
                                break;
                            case 22:
                                if (kind == 0) {
                                    this.textBuffer.append(" -");
                                } else {
                                    this.textBuffer.append(' ');
                                    this.textBuffer.append(String.valueOf((row.duration - (row.timeStamp - row.startTime)) / 2L));
                                }

                                this.grid.cells[line][column].cellStyle.setTextColor(-256);
                                break;
                            case 23: {
                                // Half of endTime plus phase (column 24 uses their difference
                                // instead); a result of 0 is shown as a dash.
                                long half = (row.endTime + row.phase) / 2L;
                                if (kind == 0) {
                                    this.textBuffer.append(" -");
                                } else {
                                    this.textBuffer.append(' ');
                                    this.textBuffer.append(String.valueOf(half));
                                }

                                if (this.textBuffer.toString().equals(" 0")) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.append(" -");
                                }

                                this.grid.cells[line][column].cellStyle.setTextColor(-256);
                                break;
                            }
                            case 24: {
                                long half = (row.endTime - row.phase) / 2L;
                                if (kind == 0) {
                                    this.textBuffer.append(" -");
                                } else {
                                    this.textBuffer.append(' ');
                                    this.textBuffer.append(String.valueOf(half));
                                }

                                if (this.textBuffer.toString().equals(" 0")) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.append(" -");
                                }

                                this.grid.cells[line][column].cellStyle.setTextColor(-256);
                                break;
                            }
                            case 25:
                                if (kind == 0) {
                                    this.textBuffer.append(" -");
                                } else {
                                    this.textBuffer.append(' ');
                                    this.textBuffer.append(String.valueOf(row.phase));
                                }

                                if (this.textBuffer.toString().equals(" 0")) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.append(" -");
                                }

                                this.grid.cells[line][column].cellStyle.setTextColor(-256);
                                break;
                            case 26:
                                // The sign is chosen against 1.0 rather than 0: 1.25 shows +1.25,
                                // and exactly 1 shows a leading space.
                                if (row.speedX > 1.0F) {
                                    this.textBuffer.append("+");
                                } else if (row.speedX == 1.0F) {
                                    this.textBuffer.append(" ");
                                } else {
                                    this.textBuffer.append("-");
                                }

                                this.textBuffer.append(FormatUtils.formatDecimal(row.speedX, 2));
                                if (this.textBuffer.toString().equals("-0.00")) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.append(" -");
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 27:
                                this.grid.cells[line][column].cellStyle.setTextColor(-16711936);
                                this.textBuffer.append(' ');
                                if (kind == 0) {
                                    // Layer 0 is formatted in lots; other layers show the float
                                    // truncated to a whole number.
                                    this.textBuffer.append(FormatUtils.formatLargeNumber(row.speedY, 0, true, lotSize));
                                } else {
                                    this.textBuffer.append((long) row.speedY);
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 28:
                                this.grid.cells[line][column].cellStyle.setTextColor(-65536);
                                this.textBuffer.append(' ');
                                if (kind == 0) {
                                    this.textBuffer.append(FormatUtils.formatLargeNumber(row.speedZ, 0, true, lotSize));
                                } else {
                                    this.textBuffer.append((long) row.speedZ);
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            case 29: {
                                // 委比：(买量 - 卖量) / (买量 + 卖量)
                                long askTotal = 0L;
                                long bidTotal;
                                // All buy levels up to flagsA, bounded by the array length, are
                                // summed and turned into lots; the sell side is summed the same
                                // way from endTrack.
                                if (row.flagsA != 0) {
                                    long sum = 0L;
                                    for (int i = 0; i < row.flagsA && row.startTrack != null && i < row.startTrack.length; ++i) {
                                        sum += row.startTrack[i].timeOffset;
                                    }
                                    bidTotal = sum / lotSize;
                                } else {
                                    bidTotal = 0L;
                                }

                                if (row.flagsB != 0) {
                                    long sum = 0L;
                                    for (int i = 0; i < row.flagsB && row.endTrack != null && i < row.endTrack.length; ++i) {
                                        sum += row.endTrack[i].timeOffset;
                                    }
                                    askTotal = sum / lotSize;
                                }

                                // A dash is kept only when the last price text was a dash and both
                                // sides are empty. Example: buy 300 and sell 100 lots give 200 /
                                // 400 × 100 = 50.00, shown as +50.00.
                                if (this.lastText.equals(" -") && bidTotal == 0L && askTotal == 0L) {
                                    this.textBuffer.append(" -");
                                } else {
                                    double difference = bidTotal - askTotal;
                                    double total = bidTotal + askTotal;
                                    // A zero total skips the division and shows a dash.
                                    if (total != 0.0) {
                                        this.textBuffer.append(FormatUtils.formatDecimal((float) (difference / total) * 100.0F, 2));
                                    } else {
                                        this.textBuffer.append(" -");
                                    }
                                }

                                if (this.lastText.equals(" -") && bidTotal == 0L && askTotal == 0L) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.insert(0, " -");
                                } else {
                                    int sign = (int) (bidTotal - askTotal);
                                    if (sign > 0) {
                                        this.textBuffer.insert(0, '+');
                                    } else if (sign < 0) {
                                        this.textBuffer.insert(0, '-');
                                    } else {
                                        this.textBuffer.delete(0, this.textBuffer.length());
                                        this.textBuffer.insert(0, " 0.00");
                                    }
                                }

                                this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                                continue;
                            }
                            case 30: {
                                // 委差：买量 - 卖量
                                long askTotal = 0L;
                                long bidSum = 0L;
                                long bidTotal;
                                if (row.flagsA != 0) {
                                    for (int i = 0; i < row.flagsA && row.startTrack != null && i < row.startTrack.length; ++i) {
                                        bidSum += row.startTrack[i].timeOffset;
                                    }
                                    bidTotal = bidSum / lotSize;
                                } else {
                                    bidTotal = 0L;
                                }

                                if (row.flagsB != 0) {
                                    for (int i = 0; i < row.flagsB && row.endTrack != null && i < row.endTrack.length; ++i) {
                                        askTotal += row.endTrack[i].timeOffset;
                                    }
                                    askTotal /= (long) lotSize;
                                }

                                if (this.lastText.equals(" -") && bidTotal == 0L && askTotal == 0L) {
                                    this.textBuffer.append(" -");
                                } else {
                                    // The difference is narrowed to int: 300 and 100 lots give
                                    // 200, shown as +200, and equal sides show 0.
                                    int difference = (int) (bidTotal - askTotal);
                                    this.textBuffer.append(Integer.toString(difference));
                                }

                                if (this.lastText.equals(" -") && bidTotal == 0L && askTotal == 0L) {
                                    this.textBuffer.delete(0, this.textBuffer.length());
                                    this.textBuffer.insert(0, " -");
                                    break;
                                }

                                int sign = (int) (bidTotal - askTotal);
                                if (sign > 0) {
                                    this.textBuffer.insert(0, '+');
                                    break;
                                }

                                if (sign < 0) {
                                    this.textBuffer.insert(0, '-');
                                    break;
                                }

                                this.textBuffer.delete(0, this.textBuffer.length());
                                this.textBuffer.insert(0, " 0");
                                break;
                            }
                            case 31:
                                // alpha is the value fillCells takes first as the base price for
                                // markets that are not of the index kind.
                                this.textBuffer.append(FormatUtils.formatPrice(row.alpha, basePrice, decimals));
                                break;
                            default:
                                continue;
                            }

                            this.grid.cells[line][column].cellStyle.setText(this.textBuffer.toString());
                        }
                    }
                }

                // loaded is set and message 6 posted once all lines are written.
                this.loaded = true;
                ActivityDispatcher.sendMessage(6);
                return true;
            }

            result = false;
        }

        return result;
    }

    /**
     * Drops the grid and the quote array but keeps rowData, and remembers the first visible column
     * in savedScroll for the next build. Afterwards fillCells returns false until refreshGrid
     * creates a new grid.
     */
    public final void release() {
        this.loaded = false;
        this.quotes = null;
        if (this.grid != null) {
            this.savedScroll = this.grid.getFirstColumn();
        }

        if (this.grid != null) {
            this.grid.release();
        }

        this.grid = null;
        this.selectedRow = 1;
        // Requests a garbage collection after the grid is released; the JVM treats the call only
        // as a hint.
        System.gc();
    }

    /**
     * Blanks the text and background of every data line, leaving the header line and both arrays
     * unchanged.
     */
    public final void clearCells() {
        if (this.grid != null) {
            int columns = this.grid.getColumnCount();
            int rows = this.grid.getRowCount();

            for (int row = 1; row < rows; ++row) {
                for (int column = 0; column < columns; ++column) {
                    this.grid.cells[row][column].cellStyle.setText("");
                    this.grid.cells[row][column].cellStyle.setBackgroundColor(-16777216);
                }
            }
        }
    }

    /**
     * Forces a new grid, refills it, and posts message 6 even when fillCells returned false.
     */
    public final void refreshAll() {
        this.refreshGrid(true);
        this.fillCells();
        ActivityDispatcher.sendMessage(6);
    }

    /**
     * Snapshot of the sort and dirty state, which requestMoreRows uses when it caches the current
     * page.
     */
    public final void saveState() {
        this.savedSortKey = this.sortKey;
        this.savedSortOrder = this.sortOrder;
        this.savedDirty = this.dirty;
    }

    /**
     * Stores the current page in QuoteCache before moving on: each row's data is saved under its
     * quote, and copies of the keys are filed. With savedDirty they go in as sorted frames with
     * the saved sort key and order; otherwise they go in the group cache by market and category.
     * It runs only for pages 0 to 4, under the same width and offset conditions as requestQuotes,
     * and rowData must be at least as long as quotes.
     */
    public final void requestMoreRows() {
        int nextPage = this.pageIndex + 1;
        // 最多缓存5页
        if (nextPage <= 5 && this.quotes != null && ScreenParams.portraitCellCount >= ScreenParams.landscapeCellCount && this.pageOffset <= 0) {
            int length = this.quotes.length;
            SessionKey[] keys = new SessionKey[length];

            for (int i = 0; i < length; ++i) {
                QuoteCache.instance.putQuoteData(this.quotes[i], this.rowData[i]);
                keys[i] = new SessionKey();
                // The keys are copied here, unlike the shared keys that toQuoteInfos returns.
                keys[i].copyFrom(this.quotes[i].key);
            }

            if (this.savedDirty) {
                // Storing sorted frames sets sentFlag, which makes every later requestQuotes call
                // return false.
                this.sentFlag = true;
                QuoteCache.instance.storeFrames(this.owner.currentMarket, keys, this.pageIndex, this.messageType, this.savedSortKey, this.savedSortOrder);
                // filterActive and resetTitle record whether the view title was in use for the
                // page just stored.
                this.filterActive = this.useViewTitle;
                return;
            }

            QuoteCache.instance.groupCache.put(this.owner.currentMarket, this.owner.currentCategory, keys, this.pageIndex, this.messageType, ScreenParams.portraitCellCount);
            this.resetTitle = this.useViewTitle;
        }
    }

    /**
     * Clears the cached quote data of every cached market whose current time lies between its init
     * and opening bounds. If that market is the one shown, the prices, volumes and depth of each
     * row are zeroed, the table is redrawn and the rows are requested again. When quotes is null,
     * the shown market counts as id 0, and reaching a cached market with that id ends the method.
     */
    public final void updateAfterOpen() {
        int size = QuoteCache.instance.codeCaches.size();
        if (size > 0) {
            short marketId = this.quotes != null ? this.quotes[0].key.code : (short) 0;

            for (int i = 0; i < size; ++i) {
                CodeCache codeCache = (CodeCache) QuoteCache.instance.codeCaches.elementAt(i);
                // The period test looks up the market's schedule again for each cached market.
                if (isInOpeningPeriod(codeCache.getMarketId())) {
                    int pageCount = codeCache.pages.size();

                    for (int j = 0; j < pageCount; ++j) {
                        ((Page) codeCache.pages.elementAt(j)).clearQuoteData();
                    }

                    if (marketId == codeCache.getMarketId()) {
                        if (this.rowData != null) {
                            int length = this.rowData.length;

                            for (int j = 0; j < length; ++j) {
                                if (this.rowData[j] != null) {
                                    SpriteState row = this.rowData[j];
                                    // Prices, volumes and depth are reset. alpha and offsetX,
                                    // which fillCells uses as base prices, and transform with the
                                    // instrument name are left as they were.
                                    row.posX = 0.0F;
                                    row.posY = 0.0F;
                                    row.scaleX = 0.0F;
                                    row.scaleY = 0.0F;
                                    row.rotation = 0.0F;
                                    row.offsetY = 0.0F;
                                    row.endTime = 0L;
                                    row.duration = 0L;
                                    row.phase = 0L;
                                    row.speedX = 0.0F;
                                    row.speedY = 0.0F;
                                    row.speedZ = 0.0F;
                                    row.flagsA = 0;
                                    row.flagsB = 0;
                                    row.startTrack = null;
                                    row.endTrack = null;
                                }
                            }
                        }

                        this.fillCells();
                        if (this.quotes != null) {
                            SessionKey[] keys = toQuoteInfos(this.quotes);
                            this.owner.sendSelectionList(keys, 0);
                            // Moves on to the remaining cached markets after the shown one is
                            // refreshed.
                            continue;
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Starts true. handlePacket clears it when it posts message 9 after the session end bound,
     * which also silences the log line in the list snapshot path.
     */
    public boolean logEnabled;
    public boolean blockMode;
    public short lastMarketType;
    /**
     * Set from useViewTitle when a page is stored as sorted frames.
     */
    public boolean filterActive;
    /**
     * Set from useViewTitle when a page is stored in the group cache.
     */
    public boolean resetTitle;
    /**
     * First visible grid column, saved before the grid is released or rebuilt and restored by
     * refreshGrid when a full screen of columns still fits after it.
     */
    private int savedScroll;
    /**
     * -1 until saveState runs; passed with the page to QuoteCache.storeFrames, together with
     * savedSortOrder.
     */
    private int savedSortKey;
    private int savedSortOrder;
}
