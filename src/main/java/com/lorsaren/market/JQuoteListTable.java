/*
 * Draws a paged quote table on a SheetGrid. Grid row 0 holds the headers, and each page shows
 * rowsPerPage - 1 data rows below it. layoutColumns sizes the columns and rows from ScreenParams,
 * plus JQuoteEWS.instance when it exists, and builds a new grid; setRows copies the data, and
 * fillPage writes one page into the grid, showing zero-valued cells as "-". On touch down a 150 ms
 * repeating RedrawTimerTask starts. A move beyond 5 px marks a drag. Touch up either turns the
 * page on a large vertical scroll, starts a 100 ms ScrollTimerTask fling with touch disabled, or
 * selects the tapped row. Both tasks share the timer field, guarded by synchronized blocks on
 * this.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.grid.SheetGrid;
import com.melvirex.chart.AppPreferences;
import com.util.MobileTradeConfig;
import com.util.TextRenderer;
import com.util.TextStyle;
import com.lorsaren.ScreenParams;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Timer;

/**
 * JQuote list table - A scrollable, touch-enabled data table for market quote lists
 * (default columns: 时间/名称/当前价格/触发原因/状态).
 * Supports fling scrolling, row selection, and pagination.
 */
public class JQuoteListTable extends View
        implements DialogInterface.OnClickListener, OnTouchListener {

    /** The underlying grid widget */
    SheetGrid table;

    /** Timer task started on touch down */
    private RedrawTimerTask scrollTask;

    /** Timer for the touch-down and fling tasks */
    private Timer timer;

    /** Background timer task for fling physics */
    private ScrollTimerTask flingTask;

    /** Text drawing paint */
    private Paint paint;

    /** Text style configuration */
    private TextStyle textStyle;

    /** Column headers for the table */
    private String[] headers = null;

    /** Data rows - 2D array [row][column] */
    private String[][] rows = null;

    /** Column widths in pixels */
    public int[] columnWidths;

    /** Whether touch events are enabled */
    boolean touchEnabled = true;

    /** Whether the user is actively scrolling */
    boolean isDragging = false;

    /** Whether the current gesture moved beyond the tap threshold */
    private boolean scrolling = false;

    /** Touch coordinates */
    int downX;
    /**
     * Together with downX this is the anchor point: ACTION_DOWN sets it and each scrollStep moves
     * it to the latest touch, so every step scrolls only the newest movement.
     */
    int downY;
    /**
     * Latest ACTION_MOVE position, which scrollStep reads.
     */
    int touchX;
    int touchY;

    /** Scroll delta coordinates */
    int scrollX;
    /**
     * After each scrollStep, scrollX/scrollY and prevScrollX/prevScrollY both equal the current
     * touch point.
     */
    int scrollY;
    int prevScrollX;
    int prevScrollY;

    /** Scroll direction - 0=undecided, 1=horizontal, 2=vertical */
    int scrollDirection;

    /** Whether the last horizontal scroll step moved left */
    boolean scrollBackward;

    /** Fling distance accumulators */
    int flingX;
    /**
     * Together with flingX, the grid's scroll offsets captured on ACTION_UP; a flingY beyond ±120
     * turns the page.
     */
    int flingY;

    /** Default row height */
    public int rowHeight = 25;

    /** Number of visible rows per page */
    public int rowsPerPage = 0;

    /** Currently selected row index (1-based, row 0 is the header) */
    public int selectedRow;

    /** Current page index */
    public int pageIndex;

    int lastPage;

    /** Handler for UI thread updates */
    final Handler handler;

    /** Redraw task posted to the handler */
    final Runnable redrawTask;

    /**
     * The grid is built here through refreshStyle, so MobileTradeConfig.getTradeClient() and
     * ScreenParams must be ready; selectedRow starts at 1 because row 0 holds the headers.
     */
    public JQuoteListTable(Context context) {
        super(context);
        headers = null;
        rows = null;
        scrolling = false;
        scrollDirection = 0;
        flingX = 0;
        flingY = 0;
        rowHeight = 25;
        rowsPerPage = 0;
        selectedRow = 1;
        pageIndex = 0;
        lastPage = 0;
        // A Handler made with no arguments binds to the looper of the thread that constructs the
        // view.
        handler = new Handler();
        redrawTask = new TableInvalidateRunnable(this);
        refreshStyle();
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    public JQuoteListTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        headers = null;
        rows = null;
        scrolling = false;
        scrollDirection = 0;
        flingX = 0;
        flingY = 0;
        rowHeight = 25;
        rowsPerPage = 0;
        selectedRow = 1;
        pageIndex = 0;
        lastPage = 0;
        handler = new Handler();
        redrawTask = new TableInvalidateRunnable(this);
        refreshStyle();
    }

    /**
     * Fill current page with data rows from the full dataset.
     */
    private void fillPage(int page) {
        // Without data the column count falls back to the header count; with data, setRows has
        // made every row headers.length wide, so rows[0] stands for all rows.
        int dataRows = 0;
        int dataCols = headers.length;

        if (rows != null) {
            dataRows = rows.length;
            dataCols = rows[0].length;
        }

        // With fewer rows than a page holds, the grid is rebuilt, so cell text left over from a
        // longer list does not remain.
        if (dataRows < (rowsPerPage - 1)) {
            layoutColumns();
        }

        // Page p starts at data index p*(rowsPerPage-1). With rowsPerPage 10 on page 2, grid rows
        // 1..9 show data rows 18..26, and the loop stops early at the end of the data or of the
        // grid.
        for (int i = 1; i < 1 + dataRows
                && i <= rowsPerPage
                && table.cells.length > i
                && i - 1 + (rowsPerPage - 1) * page < dataRows; i++) {

            String[] rowData = rows[i - 1 + (rowsPerPage - 1) * page];

            for (int col = 0; col < dataCols; col++) {
                // Every cell is painted black first and the selected row's cell gray after, so
                // after the loop only the selected row appears gray.
                table.cells[i][col].cellStyle.setBackgroundColor(0xFF000000); // BLACK
                table.cells[selectedRow][col].cellStyle.setBackgroundColor(0xFF414141); // GRAY
                table.cells[i][col].cellStyle.setTextColor(0xFF666666);

                String cellValue;
                // Only these exact zero spellings become "-"; text such as "0.00000" or "-0" is
                // shown unchanged.
                if (rowData[col].equals("0.0")
                        || rowData[col].equals("0")
                        || rowData[col].equals("0.00")
                        || rowData[col].equals("0.000")
                        || rowData[col].equals("0.0000")) {
                    cellValue = "-";
                } else {
                    cellValue = rowData[col];
                }

                table.cells[i][col].cellStyle.setText(cellValue);

                // Left-align first column
                if (col == 0) {
                    // Only the first column is set to left alignment; the others keep the grid's
                    // default.
                    table.cells[i][col].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);
                }
            }
        }
        redraw();
    }

    /**
     * Clear the old row's highlight and highlight the new row.
     */
    private void highlightRows(int oldRow, int newRow) {
        // A target row past the last grid index wraps to row 0.
        int totalRows = table.cells.length;
        if (newRow > totalRows - 1) {
            newRow = 0;
        }

        // Repainting is skipped only when both rows are at or beyond the last index; for example,
        // in a 10-row grid, old 9 and new 9 change nothing.
        if (oldRow < totalRows - 1 || newRow < --totalRows) {
            // The old row's width is used as the loop bound for both rows.
            int cellCount = table.cells[oldRow].length;

            for (int i = 0; i < cellCount; i++) {
                table.cells[oldRow][i].cellStyle.setBackgroundColor(0xFF000000); // BLACK
                table.cells[newRow][i].cellStyle.setBackgroundColor(0xFF414141); // GRAY
            }
        }
    }

    static void clearDragging(JQuoteListTable listTable) {
        listTable.isDragging = false;
    }

    /**
     * Scroll the grid by the movement since the last step.
     */
    static void scrollStep(JQuoteListTable listTable) {
        // Copies the latest touch into the scroll fields and the anchor into the prev fields,
        // giving this step's delta.
        listTable.scrollX = listTable.touchX;
        listTable.prevScrollX = listTable.downX;
        listTable.scrollY = listTable.touchY;
        listTable.prevScrollY = listTable.downY;
        if (listTable.table != null) {
            int deltaX = listTable.scrollX - listTable.prevScrollX;
            int deltaY = listTable.scrollY - listTable.prevScrollY;
            // The direction is locked on the first step of a gesture: more vertical movement gives
            // 2, otherwise (ties included) 1; it holds until resetScrollDirection.
            if (listTable.scrollDirection == 0) {
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    listTable.scrollDirection = 2;
                } else {
                    listTable.scrollDirection = 1;
                }
            }
            if (listTable.scrollDirection == 2) {
                if (deltaY > 0) {
                    // A finger moving down uses code 20 and moving up uses 19, each with the delta
                    // negated; there is no minimum movement vertically.
                    listTable.table.scrollByKey(20, -deltaY);
                }
                if (deltaY < 0) {
                    listTable.table.scrollByKey(19, -deltaY);
                }
            }
            // Horizontal steps of 5 px or less are ignored; scrollBackward is set when the finger
            // moves left.
            if (listTable.scrollDirection == 1 && Math.abs(deltaX) > 5) {
                if (deltaX > 0) {
                    listTable.scrollBackward = false;
                    listTable.table.scrollByKey(21, -deltaX);
                }
                if (deltaX < 0) {
                    listTable.scrollBackward = true;
                    listTable.table.scrollByKey(22, -deltaX);
                }
            }
            // The anchors advance to the current point. For example, a touch down at y=100 and a
            // move to 130 scroll by -30 once, and the next step measures from 130.
            listTable.prevScrollX = listTable.scrollX;
            listTable.downX = listTable.scrollX;
            listTable.prevScrollY = listTable.scrollY;
            listTable.downY = listTable.scrollY;
        }
    }

    /**
     * Layout columns - calculates first column width, evenly distributes remaining.
     */
    private void layoutColumns() {
        int pixelsPerCell = ScreenParams.cellSize;
        int minColumnsPerScreen = 0;

        // Without headers set, the default five-column set is used.
        if (headers == null) {
            headers = new String[]{"时间", "名称", "当前价格", "触发原因", "状态"};
        }

        columnWidths = new int[headers.length];

        // Columns per screen equal screen width divided by the sample text's width, first raised
        // to at least 4 and then capped at the header count, so the cap wins; 3 headers give 3.
        int charWidth = ScreenParams.textWidth("上海期货货");
        minColumnsPerScreen = ScreenParams.screenWidth / charWidth;
        if (minColumnsPerScreen < 4) {
            minColumnsPerScreen = 4;
        }
        if (minColumnsPerScreen > headers.length) {
            minColumnsPerScreen = headers.length;
        }

        int columnWidth = ScreenParams.screenWidth / minColumnsPerScreen;
        // Column 0 absorbs the remainder of the integer division; for example, 1000/3 = 333 leaves
        // column 0 at 334.
        int templateWidth = columnWidth + (ScreenParams.screenWidth - columnWidth * minColumnsPerScreen);

        // Set widths for each column based on header name
        for (int i = 1; i < headers.length; i++) {
            columnWidths[i] = columnWidth;

            if (headers[i].equals("触发原因")) {
                columnWidths[i] = columnWidth + 25;
            }

            if (headers[i - 1].equals("触发原因")) {
                columnWidths[i] = columnWidth - 25;
            }

            if (headers[i].equals("到期时间")) {
                columnWidths[i] = columnWidth + 15;
                columnWidths[i - 2] = columnWidth - 15;
            }
        }

        // Written last, so any width the loop gave column 0 is replaced.
        columnWidths[0] = templateWidth;

        // Calculate rows per page as 80% of the portrait cell count
        rowsPerPage = (int) (ScreenParams.portraitCellCount * 0.8);
        rowHeight = (ScreenParams.contentHeight - ScreenParams.paddingTop * 2) / rowsPerPage;

        // When JQuoteEWS exists, a positive itemWidth sets the row count, and the height is taken
        // from the screen height minus topOffset and 128 dp.
        if (JQuoteEWS.instance != null) {
            if (JQuoteEWS.instance.itemWidth > 0) {
                rowsPerPage = JQuoteEWS.instance.itemWidth;
            }
            rowHeight = (ScreenParams.screenHeight - ScreenParams.topOffset - JQuoteEWS.instance.dipToPx(128))
                    / rowsPerPage;
        }

        // Each call builds a new grid, which discards all earlier cell text and styles.
        table = new SheetGrid(
                rowsPerPage,
                headers.length, columnWidths,
                rowHeight,
                columnWidths[0], rowHeight,
                ScreenParams.screenWidth,
                ScreenParams.contentHeight - ScreenParams.paddingTop * 2,
                ScreenParams.screenWidth,
                ScreenParams.contentHeight - ScreenParams.paddingTop,
                0, pixelsPerCell, minColumnsPerScreen);

        table.setHighlighted(true);

        // Set header row
        int headerCount = headers.length;
        for (int i = 0; i < headerCount; i++) {
            table.cells[0][i].cellStyle.setTextColor(0xFF1A1A1A);
            table.cells[0][i].cellStyle.setText(headers[i]);
        }
        table.cells[0][0].cellStyle.setAlign(TextRenderer.ALIGN_LEFT);

        // Keeps the selection inside the page when data exists; without data it is left alone.
        if (rows != null && selectedRow >= rowsPerPage) {
            selectedRow = 1;
        }
    }

    /**
     * Cancel current timer.
     */
    private void cancelTimer() {
        // Cancels whichever task is on the shared timer and clears scrollTask; flingTask keeps its
        // reference.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                scrollTask = null;
            }
        }
    }

    static void resetScrollDirection(JQuoteListTable listTable) {
        listTable.scrollDirection = 0;
    }

    static void enableTouch(JQuoteListTable listTable) {
        listTable.touchEnabled = true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid always exists here, because the constructors build it through refreshStyle.
        table.drawBody(canvas, paint, null, null);
    }

    public final void refreshStyle() {
        int fontSize = 0;
        setFocusable(true);

        AppPreferences prefs = MobileTradeConfig.getTradeClient();

        paint = new Paint();
        paint.setAntiAlias(true);
        int defaultTypeface = 0;
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, defaultTypeface));

        // Settings 0, 1, 2 and 3 map to 16, 12, 14 and 20 times density (density 2.0 with setting
        // 3 gives 40 px); any other value leaves the size at 0.
        if (prefs.settingsStore.fontSize == 0) {
            fontSize = (int) (ScreenParams.density * 16.0F);
        } else if (prefs.settingsStore.fontSize == 1) {
            fontSize = (int) (ScreenParams.density * 12.0F);
        } else if (prefs.settingsStore.fontSize == 2) {
            fontSize = (int) (ScreenParams.density * 14.0F);
        } else if (prefs.settingsStore.fontSize == 3) {
            fontSize = (int) (ScreenParams.density * 20.0F);
        }

        textStyle = new TextStyle(paint.getTypeface(), fontSize);
        TextStyle.applyTo(textStyle, paint);
        // Rebuilds the grid so the row count and height follow the current screen and settings.
        layoutColumns();
    }

    /**
     * Set rows data from an ArrayList of String arrays.
     */
    public final void setRows(ArrayList rowList) {
        // Each list element must be a String[] with at least headers.length entries; extra entries
        // are ignored, and an empty list leaves rows null.
        rows = null;
        selectedRow = 1;

        if (rowList.size() > 0) {
            int[] dims = new int[2];
            dims[0] = rowList.size();
            dims[1] = headers.length;

            // Creates a String[size][headers.length] array.
            rows = (String[][]) Array.newInstance(String.class, dims);
            for (int i = 0; i < rowList.size(); i++) {
                for (int col = 0; col < headers.length; col++) {
                    rows[i][col] = ((String[]) rowList.get(i))[col];
                }
            }
        }

        // New data always starts again from the first page.
        pageIndex = 0;
        fillPage(pageIndex);
        redraw();
    }

    /**
     * Set column headers for the table.
     */
    public final void setHeaders(String[] headerList) {
        // Rows are dropped because the new headers may change the column count, and refreshStyle
        // rebuilds the grid to match.
        rows = null;
        headers = headerList;
        refreshStyle();
        redraw();
    }

    /**
     * Stop fling animation.
     */
    public final void stopFling() {
        // Shares the timer with cancelTimer, so it also stops a touch-down task; it clears
        // flingTask instead.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                flingTask = null;
            }
        }
    }

    /**
     * Post a redraw to the UI thread.
     */
    public final void redraw() {
        // Handler.post queues the redraw on the handler's looper, so this can be called from any
        // thread.
        handler.post(redrawTask);
    }

    /**
     * Handle touch events for scrolling and selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        switch (event.getAction()) {
            // While touch is disabled during a fling, presses are ignored; otherwise any running
            // task is replaced by a repeating task that starts at once.
            case 0: // MotionEvent.ACTION_DOWN
                if (touchEnabled) {
                    downX = eventX;
                    downY = eventY;
                    cancelTimer();
                    timer = new Timer();
                    scrollTask = new RedrawTimerTask(this, (byte) 0);
                    timer.schedule(scrollTask, 0L, 150L);
                }
                break;

            case 1: // MotionEvent.ACTION_UP
                if (touchEnabled) {
                    cancelTimer();
                    isDragging = false;
                    // The grid's accumulated scroll offsets decide between paging and fling.
                    flingX = table.getScrollX();
                    flingY = table.getScrollY();

                    if (scrolling) {
                        // Page up/down on vertical scroll
                        if (Math.abs(flingY) > 120) {
                            if (flingY > 0) {
                                int dataRows = 0;
                                if (rows != null) {
                                    dataRows = rows.length;
                                    dataRows -= pageIndex * (rowsPerPage - 1);
                                }
                                if (rowsPerPage - dataRows <= 0) {
                                    pageIndex++;
                                    selectedRow = 1;

                                    // Data cells and marks are cleared first, because fillPage
                                    // writes only the rows that have data.
                                    for (int row = 1; row < rowsPerPage; row++) {
                                        for (int col = 0; col < headers.length; col++) {
                                            table.cells[row][col].cellStyle.setText("");
                                            table.cells[row][col].cellStyle.setBackgroundColor(0xFF000000);
                                            if (col == 0) {
                                                table.cells[row][col].cellStyle.setMarked(false);
                                            }
                                        }
                                    }
                                    fillPage(pageIndex);
                                }
                            } else if (pageIndex >= 0) {
                                pageIndex--;
                                if (pageIndex < 0) {
                                    pageIndex = 0;
                                }
                                selectedRow = 1;

                                for (int row = 1; row < rowsPerPage; row++) {
                                    for (int col = 0; col < headers.length; col++) {
                                        table.cells[row][col].cellStyle.setText("");
                                        table.cells[row][col].cellStyle.setBackgroundColor(0xFF000000);
                                        if (col == 0) {
                                            table.cells[row][col].cellStyle.setMarked(false);
                                        }
                                    }
                                }
                                fillPage(pageIndex);
                            }
                        }

                        // Fling physics
                        int vertDir = 1;
                        // True for either locked direction. Touch stays disabled until enableTouch
                        // runs, and the fling task runs every 100 ms.
                        if (scrollDirection == vertDir || scrollDirection == (vertDir + 1)) {
                            touchEnabled = false;
                            stopFling();
                            timer = new Timer();
                            flingTask = new ScrollTimerTask(this, (byte) 0);
                            timer.schedule(flingTask, 0L, 100L);
                        }
                    }

                    // Row selection
                    if (!scrolling) {
                        // The tapped row is y / rowHeight, so rowHeight 50 and y 130 give row 2.
                        // Row 0 (the header) and rows past the page's remaining data are rejected.
                        int clickedRow = eventY / rowHeight;
                        int previousRow = selectedRow;

                        if (clickedRow <= rowsPerPage - 1
                                && clickedRow >= 0
                                && clickedRow <= (rows != null ? rows.length - pageIndex * (rowsPerPage - 1) : 0)
                                && clickedRow != 0) {

                            // Repaints only when the selection actually changes.
                            if (previousRow != clickedRow) {
                                selectedRow = clickedRow;
                                highlightRows(previousRow, selectedRow);
                                redraw();
                            }
                        }
                    }
                    scrolling = false;
                }
                break;

            case 2: // MotionEvent.ACTION_MOVE
                if (touchEnabled) {
                    touchX = eventX;
                    touchY = eventY;
                    int deltaX = touchX - downX;
                    int deltaY = touchY - downY;

                    // Movement beyond 5 px from the anchor in either axis turns the gesture into a
                    // drag, which blocks row selection on release.
                    if (Math.abs(deltaY) > 5 || Math.abs(deltaX) > 5) {
                        isDragging = true;
                        scrolling = true;
                    }
                }
                break;

            default:
                break;
        }

        // A redraw is requested for every event, and the superclass decides the return value.
        redraw();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves events unconsumed by this listener.
        return false;
    }
}
