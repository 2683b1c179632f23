/*
 * Draws a two-pane candlestick chart on an Android Canvas and turns touches into panning, zooming,
 * crosshair selection and indicator switching. The upper pane holds candles and moving-average
 * lines; the lower pane holds a switchable indicator, a row of indicator values and a date row.
 * updateLayout splits bounds into the panes, and layoutChart fills each pane's bar x positions
 * (uvs) and gridline y positions (vertices). draw then reads the controller's data and calls
 * drawYAxis, drawIndicator, drawMainChart and a crosshair info painter, in that order. The visible
 * window is the controller's startIndex..endIndex over chartData.items: every pan or zoom edits
 * those indices, calls calcRange and posts a redraw, and zoomOut and sendRequest ask the session
 * for more bars when too few are held.
 */
package com.lorsaren.market;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import com.melvirex.chart.AppPreferences;
import com.melvirex.chart.ChartController;
import com.melvirex.chart.ChartRenderer;
import com.melvirex.chart.ColumnConfig;
import com.melvirex.chart.MarketSession;
import com.b.c.calendar.ChartCalc;
import com.b.c.model.IndicatorState;
import com.b.c.model.KlineBar;
import com.b.c.model.MotionState;
import com.b.c.model.PageCache;
import com.b.c.model.TradeSchedule;
import com.util.DosDateTime;
import com.util.FormatUtils;
import com.util.MobileTradeConfig;
import com.util.PointData;
import com.util.RectData;
import com.util.TextRenderer;
import com.util.TextStyle;
import com.lorsaren.ActivityDispatcher;
import com.lorsaren.ScreenParams;
import com.lorsaren.zjqh.R;

/**
 * touching, selectedIndex and scaleRatio below are static, so every instance shares one crosshair:
 * whether it is shown, which bar it is on and how high it sits. The instance fields hold the
 * layout and gesture state of one chart.
 */
public final class KlineChartView {
    /** 副图指标编号，顺序与指标名称表一致 */
    public static int[] indicatorOrder;
    /** 点击副图时轮换的指标 */
    public static int[] cycleTypes;
    /** 十字线是否显示 */
    private static boolean touching;
    /** 十字线所在的k线索引 */
    private static int selectedIndex;
    /**
     * Crosshair height as a fraction of the price plot, 0 at its top and 1 at its bottom. The info
     * painters store it, and updateLayout turns it back into cursorY so the crosshair keeps its
     * relative height after the panes are resized.
     */
    private static float scaleRatio = 1.0F;
    /**
     * Holds the pageSize codes whose names draw() prints. They run 20 monthly, 11 weekly, 10
     * daily, then 1, 4, 2, 5, 6 and 3 for 1, 3, 5, 15, 30 and 60 minutes, 7 and 8 for 120 and 240
     * minutes, 9 for N minutes and 12 for N days.
     */
    public static int[] periodOrder = {20, 11, 10, 1, 4, 2, 5, 6, 3, 7, 8, 9, 12};

    /** 日期文字字符的长度 */
    private int dateTextWidth;
    /** 十字线信息框 */
    private RectData infoBox;
    /**
     * moveX and moveY hold the latest handled move. downX and downY start at the press point and
     * are reset to each handled move, so every pan or zoom step measures only the distance since
     * the previous step.
     */
    private float moveX;
    private float moveY;
    private float downX;
    private float downY;
    /**
     * Zoom button images, decoded and scaled to 35 dp on each draw. Their size also sets the hit
     * rectangles mainChart.tint and mainChart.shade.
     */
    private Bitmap zoomInBitmap;
    private Bitmap zoomOutBitmap;
    /** k线及指标数据 */
    IndicatorState chartData;
    /**
     * When true, draw skips the price axis labels and drawIndicator skips the candles and MA
     * lines.
     */
    private boolean hideMain;
    /**
     * Last argument of formatLargeNumber for the indicator pane's axis labels.
     */
    private int unitScale;
    private final int spacing = 8;
    private final int minBarCount = 16;
    /**
     * Copy of controller.maxBarCount (half the price plot width in pixels), set by updateLayout.
     * zoomOut compares the visible count with it to choose its normal path or the path that forces
     * one-pixel bars.
     */
    private int indicatorzoom = 0;
    /**
     * Widest allowed bar slot, one sixteenth of the price plot width. layoutChart caps barWidth at
     * it, and zoomIn stops once barWidth reaches it.
     */
    private int maxBarSpacing = 0;
    /** 上次上下滑动缩放的时间 */
    long downTime = 0L;
    /** 界面刷新类 */
    private JViewQuote viewer = null;
    /**
     * Session that sends bar queries; the constructor takes its klineHandler as controller.
     */
    private MarketSession owner = null;
    /** 控制器类，控制k线走势，k线指标走势 */
    public ChartController controller = null;
    /**
     * Zero-height rectangle at the top of the panes; its top anchors both crosshair info boxes.
     */
    private RectData titleRect = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
    /** 底部日期行 */
    private RectData headerRect = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
    /** 主图 */
    private MotionState mainChart = new MotionState();
    /** 副图 */
    private MotionState volumeChart = new MotionState();
    /** 每一根k线占的宽度 */
    private float barWidth = 8.0F;
    /**
     * barPadding and mbarWidth are both set to half the candle body width by layoutChart and are
     * passed to the ChartRenderer bar painters.
     */
    private float barPadding = 1.0F;
    private float mbarWidth = 1.0F;
    /**
     * Cap on the bar count that zoomOut will request. Past it, the request size becomes dataType
     * minus the new count.
     */
    public int dataType = 10001;
    /**
     * This is not the controller's visibleCount. zoomOut uses this instance value only as the
     * smallest request size it will still send after capping at dataType.
     */
    public int visibleCount = 20;
    /**
     * Set by onTouchDown only for presses more than 5 px below the date row; onTouchMove ignores
     * moves while it is set.
     */
    private boolean dragStarted = false;
    /**
     * Gate for setting dragStarted; it is true here.
     */
    private boolean dragEnabled = true;
    /** 已滑动，不处理点击 */
    private boolean suppressTouch = false;
    /**
     * Shared text painter. Each method points it at the current canvas and may change its height,
     * then sets the height back to ScreenParams.cellSize.
     */
    private TextRenderer textPainter = new TextRenderer(null, ScreenParams.cellSize);
    /**
     * Hit flags taken at press time by onTouchDown. onTouchUp reads them to decide what a tap
     * does. draw also reads indexTapped to show the indicator button pressed.
     */
    private boolean indexTapped = false;
    private boolean topButtonTapped = false;
    /**
     * Press time; onTouchMove ignores moves in the first 100 ms after it.
     */
    private long lastTouchTime = 0L;
    /** MA颜色 */
    private int[] maColors = {-7, -256, -65536, -16711936, -6737203};
    /**
     * Height of the date row and of the indicator value row, set to ScreenParams.cellSize in
     * updateLayout.
     */
    private int lineHeight = 0;
    /** 十字线的y坐标 */
    private float cursorY = 0.0F;
    /**
     * Pixels between each plot's right edge and the bounds' right edge. The crosshair's horizontal
     * line and the right border reach into this gap.
     */
    private final int rightPadding = 18;
    /**
     * Set when a press lands on a zoom button while the crosshair is hidden. onTouchUp zooms on
     * release unless the press turned into a drag.
     */
    private boolean zoomInPressed = false;
    private boolean zoomOutPressed = false;
    private Bitmap unusedBitmap;
    /** 缩放时的k线数 */
    private float kScale = 0.0F;

    /**
     * Rectangle the chart draws in; updateLayout carves every pane rectangle out of it.
     */
    public RectData bounds;

    /**
     * Keeps the viewer and the session, takes the session's klineHandler as controller and builds
     * bounds from the viewer's rectangle. It then asks the viewer to refresh the market.
     */
    public KlineChartView(MarketSession handler, JViewQuote context) {
        this.viewer = context;
        this.owner = handler;
        controller = handler.klineHandler;
        bounds = new RectData(context.viewRect);
        context.refreshMarket();
    }

    /**
     * Maps cursorY linearly onto the price range: the plot top gives high and the plot bottom
     * gives low. With high 110, low 100, a 200 px plot and cursorY 50 px below the top, the label
     * is 110 - 10 / 200 * 50 = 107.5.
     */
    private String formatPrice(double high, double low, int digits) {
        return FormatUtils.formatDecimal((float) (high - (high - low) / mainChart.ambient.height()
                * (cursorY - mainChart.ambient.top)), digits);
    }

    /**
     * Formats a bar time for the date row by K-line type. Types 35073 to 35081 use the short
     * date-time with its first three characters dropped, and 35082 to 35084 and 35092 use the date
     * string. Any other type gives an empty string.
     */
    private static String formatField(DosDateTime dt, int type) {
        String res = "";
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
                res = FormatUtils.toShortDateTime(FormatUtils.formatDateGmt(dt.getDateTimeString())).substring(3);
                break;
            case 35082:
            case 35083:
            case 35084:
            case 35092:
                res = dt.toDateString(true);
                break;
            default:
                break;
        }
        return res;
    }

    /** 画纵轴刻度值 */
    private void drawYAxis(Canvas canvas, Paint paint, double space, int digits, int rowMask, boolean inMainChart) {
        // The schedule page for the current code supplies the market flags and lastSlot.
        // isIndexKind turns the flags into the kind that is compared with 0 and 1 below to choose
        // the formatting.
        TradeSchedule schedule = PageCache.getInstance().findPage(controller.stockRef.key.code);
        byte flags = schedule.flags;
        int marketKind = MarketSession.isIndexKind(flags);
        MotionState frame;
        if (inMainChart) {
            frame = mainChart;
        } else {
            frame = volumeChart;
            // For the volume indicator (code 440), the pane's labels are whole numbers.
            if (ColumnConfig.listHeight == 440) {
                digits = 0;
            }
            // 成交量按手数显示
            if (marketKind == 0 && ColumnConfig.listHeight == 440) {
                short lastSlot = schedule.lastSlot;
                if (lastSlot <= 0) {
                    lastSlot = 1;
                }
                chartData.subMin /= (double) lastSlot;
                space /= (double) lastSlot;
            }
        }
        // Nothing is drawn until layoutChart has filled the pane's vertices.
        if (frame != null && frame.vertices != null) {
            paint.setColor(-8618884);
            // The price pane counts up from minPrice. The indicator pane starts one step above
            // subMin because its bottom row gets no label, and the loop adds space only on rows it
            // labels.
            double value = inMainChart ? chartData.minPrice : chartData.subMin + space;
            RectData cell = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
            textPainter.setCanvas(canvas);
            paint.setColor(-9013642);
            // After layoutChart, rowCount is 2, so rows 0, 1 and 2 are the bottom, middle and top
            // gridlines. For a price pane from 100 to 110 with space 5, the labels are 100, 105
            // and 110.
            for (int row = 0; row <= frame.rowCount; row++) {
                if (inMainChart || row != 0) {
                    String text;
                    if (digits > 0) {
                        String formatted;
                        if (inMainChart) {
                            formatted = FormatUtils.formatDecimal((float) value, digits);
                        } else if (marketKind == 1) {
                            formatted = FormatUtils.formatDecimal((float) value, digits);
                        } else {
                            formatted = FormatUtils.formatLargeNumber(value, digits, true, this.unitScale);
                        }
                        // A leading plus sign from the formatter is dropped.
                        text = formatted.charAt(0) == '+' ? formatted.substring(1, formatted.length()) : formatted;
                    } else {
                        text = marketKind == 1 ? FormatUtils.formatDecimal((float) value, digits)
                                : FormatUtils.formatLargeNumber(value, digits, true, this.unitScale);
                    }
                    // When the value equals either of these two fixed constants, the label is left
                    // empty.
                    if (value == -1.879048193E09 || value == 1.34217727E08) {
                        text = "";
                    }
                    value += space;
                    // Only bits 8 and 0x10 of rowMask are read: bit 8 allows row 1 and bit 0x10
                    // allows row rowCount-1. Both masks passed in this class (25 and 26) carry
                    // both bits. value has already advanced, so a skipped row would not shift the
                    // later labels.
                    if ((row != 1 || (rowMask & 8) != 0) && (row != frame.rowCount - 1 || (rowMask & 0x10) != 0)) {
                        // The cell spans the axis column, inset one pixel on each side, and runs
                        // from the gridline down half a text line.
                        int half = ScreenParams.cellSize / 2;
                        cell.left = frame.diffuse.left + 1.0F;
                        cell.right = frame.diffuse.right - 1.0F;
                        cell.bottom = frame.vertices[row] + half;
                        cell.top = cell.bottom - half;
                        // When subMin equals Integer.MAX_VALUE, the label shows 0.
                        if (chartData.subMin == 2.147483647E09) {
                            text = "0";
                        }
                        // Row 0 collapses the cell onto its line and is bottom-aligned, so the
                        // lowest label sits just above the bottom line. The top row is stretched
                        // to about 62% of a line plus 2 px and top-aligned, so it hangs under the
                        // top line. Other rows end 5 px short of the half line and are
                        // bottom-aligned.
                        if (row == 0) {
                            cell.bottom = frame.vertices[row];
                            textPainter.drawCellText(text, cell, TextRenderer.ALIGN_RIGHT | TextRenderer.ALIGN_BOTTOM,
                                    paint);
                        } else if (row == 2) {
                            cell.bottom = cell.top + ScreenParams.cellSize
                                    - (int) ((float) ScreenParams.cellSize * 0.382) + 2.0F;
                            textPainter.drawCellText(text, cell, TextRenderer.ALIGN_RIGHT | TextRenderer.ALIGN_TOP,
                                    paint);
                        } else {
                            cell.bottom -= 5.0F;
                            textPainter.drawCellText(text, cell, TextRenderer.ALIGN_RIGHT | TextRenderer.ALIGN_BOTTOM,
                                    paint);
                        }
                    }
                }
            }
        }
    }

    /** 画十字线处的价格标签 */
    private void drawTooltipText(Canvas canvas, Paint paint, String text, float y, boolean atLeft) {
        try {
            synchronized (this) {
                // Draws with a fresh paint at 80% of the caller's text size, so the caller's paint
                // settings are left alone. The lock is the same monitor used by the header and
                // value-row blocks in draw.
                int fontSize = (int) (paint.getTextSize() * 0.8F);
                textPainter.setCanvas(canvas);
                Paint paintType = new Paint();
                paintType.setAntiAlias(true);
                paintType.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
                paintType.setTextSize(fontSize);
                TextStyle textStyle = new TextStyle(paintType.getTypeface(), fontSize);
                TextStyle.applyTo(textStyle, paintType);
                textPainter.setHeight(textStyle.getTextHeight());
                // The tag is as wide as the sample string "1.23456". By default it hugs the right
                // edge of the view; with atLeft it starts one pixel left of the price plot, over
                // the axis column.
                float right = bounds.width();
                float lineHeight = textStyle.getTextHeight() + 1;
                float left = right - TextStyle.textWidth("1.23456") - 2.0F;
                if (atLeft) {
                    left = mainChart.ambient.left - 1.0F;
                    right = TextStyle.textWidth("1.23456") + left;
                }
                RectData myColumns = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
                // A tag that would cross the plot bottom is lifted above the crosshair by one text
                // height plus 2 px.
                if (y + lineHeight > mainChart.ambient.bottom) {
                    y = y - textStyle.getTextHeight() - 2.0F;
                }
                // The background image is decoded and scaled to the tag size on each call, and the
                // text is then centered over it.
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                        JMarketView.instance.getResources(), R.drawable.rightbox),
                        TextStyle.textWidth("1.23456") + 2, textStyle.getTextHeight() + 2, false), left, y, paint);
                myColumns.set(left, y, right, y + lineHeight);
                paintType.setColor(-7);
                textPainter.drawCellText(text, myColumns, TextRenderer.ALIGN_HCENTER | TextRenderer.ALIGN_VCENTER,
                        paintType);
                // Restores the painter height that other callers expect.
                textPainter.setHeight(ScreenParams.cellSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the shared paint is set back to the caller's paint even after a
        // caught exception.
        TextStyle.sharedPaint = paint;
    }

    /** 计算k线横坐标和横线纵坐标 */
    private void layoutChart(MotionState frame) {
        // Candle body width; it stays 1 unless the computed width is at least 3 px.
        float bodyWidth = 1.0F;
        if (frame != null) {
            // Every pane gets two gridline rows, which gives bottom, middle and top lines.
            frame.rowCount = 2;
            // Normal mode sizes bars from the controller's visibleCount. A count of zero or less
            // means reset: it picks 8 px bars, as many as fit (400 px / 8 = 50), and clears kScale
            // so zoom steps restart from the new count. Frozen data or minuteMode instead spreads
            // rangeSize bars across the width.
            if (!JMarketView.instance.dataFrozen && !controller.minuteMode) {
                if (controller.visibleCount <= 0) {
                    barWidth = 8.0F;
                    kScale = 0.0F;
                    controller.visibleCount = (int) frame.ambient.width() / 8;
                } else {
                    barWidth = frame.ambient.width() / controller.visibleCount;
                }
                if (barWidth < 1.0F) {
                    barWidth = 1.0F;
                }
                frame.sizeZ = controller.visibleCount;
            } else {
                frame.sizeZ = controller.rangeSize;
                barWidth = frame.ambient.width() / frame.sizeZ;
                barWidth = barWidth < 1.0F ? 1.0F : barWidth;
                controller.visibleCount = controller.rangeSize;
            }
            // Fewer than 10 bars would be very wide, so the slot becomes one sixteenth of the
            // pane. The next check caps it at maxBarSpacing, which is the same sixteenth of the
            // price plot.
            if (frame.sizeZ < 10 || controller.visibleCount < 10) {
                barWidth = frame.ambient.width() / 16.0F;
            }
            if (barWidth >= maxBarSpacing) {
                barWidth = maxBarSpacing;
            }
            // uvs gets one x per visible bar plus an end entry. The array is replaced only when it
            // is too short, and frameCount records its length.
            if (frame.sizeZ > 0) {
                if (barWidth > 1.0F) {
                    int maxLen = frame.sizeZ + 1;
                    if (maxLen > frame.frameCount) {
                        frame.uvs = null;
                        frame.uvs = new float[maxLen];
                        frame.frameCount = maxLen;
                    }
                    // Bodies take 61.8% of the slot up to 8 px and 80% above that. With a 400 px
                    // plot and 50 bars, the slot is 8, the body 4.944 and mbarWidth and barPadding
                    // 2.472. The first center is half a slot from the left, and the end entry is
                    // the right edge.
                    float bar = barWidth;
                    float width;
                    if (bar <= 8.0F) {
                        width = barWidth * 0.618F;
                    } else {
                        width = barWidth * 0.8F;
                    }
                    if (!(width < 3.0F)) {
                        bodyWidth = width;
                    }
                    mbarWidth = bodyWidth / 2.0F;
                    barPadding = bodyWidth / 2.0F;
                    frame.uvs[0] = frame.ambient.left + bar / 2.0F;
                    for (int i = 1; i < frame.sizeZ; i++) {
                        frame.uvs[i] = frame.uvs[i - 1] + barWidth;
                    }
                    frame.uvs[frame.sizeZ] = frame.ambient.right;
                } else {
                    if (controller.maxBarCount < frame.sizeZ) {
                        controller.maxBarCount = frame.sizeZ + 1;
                    }
                    int maxLen = controller.maxBarCount + 1;
                    if (maxLen > frame.frameCount) {
                        frame.uvs = null;
                        frame.uvs = new float[maxLen];
                        frame.frameCount = maxLen;
                    }
                    float bar = (frame.ambient.width() - 2.0F) / (controller.maxBarCount - 1);
                    frame.uvs[0] = frame.ambient.left + 1.0F;
                    for (int i = 1; i < controller.maxBarCount; i++) {
                        frame.uvs[i] = frame.uvs[i - 1] + bar;
                        if (frame.uvs[i] >= frame.ambient.right) {
                            frame.uvs[i] = frame.ambient.right - 1.0F;
                        }
                    }
                }
                // columnCount is set to the row height in pixels.
                frame.columnCount = (int) (frame.ambient.height() / frame.rowCount);
                // vertices holds rowCount + 1 = 3 y values from the bottom up. With a 300 px plot
                // whose bottom is at 400, they are 400, 250 and 100.
                if (3 > frame.sizeX) {
                    frame.vertices = null;
                    frame.vertices = new float[3];
                    frame.sizeX = 3;
                }
                float mb = frame.ambient.height() / frame.rowCount;
                frame.vertices[0] = frame.ambient.bottom;
                for (int i = 1; i < frame.rowCount; i++) {
                    frame.vertices[i] = frame.vertices[i - 1] - mb;
                }
                frame.vertices[frame.rowCount] = frame.ambient.top;
            }
        }
    }

    /**
     * The last label is 持仓 for kind 1 and 金额 otherwise. The info painters index these names
     * alongside their value arrays.
     */
    private static String[] getFieldNames(int marketKind) {
        return marketKind == 1
                ? new String[]{"时间", "收盘", "涨跌", "开盘", "最低", "最高", "成交", "持仓"}
                : new String[]{"时间", "收盘", "涨跌", "开盘", "最低", "最高", "成交", "金额"};
    }

    /**
     * Grows the zoom level by 1000/618, about 1.618, starting from visibleCount when kScale is
     * unset. kScale keeps the fraction, so 61.8 grows back to about 100, and the int cast may give
     * 99 or 100 depending on float rounding.
     */
    private int updateScale(int visibleCount) {
        if (kScale == 0.0F) {
            kScale = visibleCount;
        }
        kScale = kScale * 1000.0F / 618.0F;
        return (int) kScale;
    }

    /** 画主图k线和均线 */
    private void drawIndicator(Canvas canvas, Paint paint) {
        try {
            // Each of the five drawKline flags switches its MA line on when it equals 1; draw
            // reads the same flags for the header labels.
            int showMa1 = MobileTradeConfig.getTradeClient().klineSettings.drawKline1;
            int showMa2 = MobileTradeConfig.getTradeClient().klineSettings.drawKline2;
            int showMa3 = MobileTradeConfig.getTradeClient().klineSettings.drawKline3;
            int showMa4 = MobileTradeConfig.getTradeClient().klineSettings.drawKline4;
            int showMa5 = MobileTradeConfig.getTradeClient().klineSettings.drawKline5;
            int sls = controller.startIndex;
            // The renderer takes an exclusive end, hence endIndex + 1.
            int ele = controller.endIndex + 1;
            if (!hideMain) {
                ChartRenderer.drawCandlesticks(canvas, paint, sls, ele, chartData, barWidth, barPadding, mbarWidth,
                        mainChart);
                // divide is 10 to the power of the price decimal count (100 for two digits) and is
                // passed to drawStepLine with each MA line.
                int divide = 1;
                for (int i = 0; i < controller.stockRef.kind; i++) {
                    divide *= 10;
                }
                float high = (float) chartData.maxPrice;
                float low = (float) chartData.minPrice;
                // maLineCount bounds the loop. maColors and AppPreferences.klineShifts supply each
                // line's color and shift by the same index.
                for (int index = 0; index < chartData.maLineCount; index++) {
                    if (index == 0 && showMa1 == 1 || index == 1 && showMa2 == 1 || index == 2 && showMa3 == 1
                            || index == 3 && showMa4 == 1 || index == 4 && showMa5 == 1) {
                        ChartRenderer.drawStepLine(canvas, paint, mainChart, maColors[index],
                                chartData.closeHistory[index], high, low, sls, ele,
                                AppPreferences.klineShifts[index], divide);
                    }
                }
            }
        } catch (Exception e) {
            // Any drawing failure asks updateWindow for all dataCount bars, lays out again,
            // recomputes the range, posts a redraw and sends message 89, so the next frame starts
            // from a whole-data view.
            owner.klineHandler.updateWindow(owner.klineHandler.dataCount, true);
            updateLayout();
            controller.calcRange();
            this.viewer.postRedraw();
            ActivityDispatcher.sendMessage(89);
        }
    }

    /**
     * Menu codes, labels and icons are three parallel arrays of eight entries each. Index i of
     * each belongs together, so they must be edited together.
     */
    public static int[] getMenuCodes() {
        return new int[]{408, 500, 401, 36608, 415, 405, 480, 481};
    }

    /** 画副图指标及日期行 */
    private void drawMainChart(Canvas canvas, Paint paint) {
        // Line colors by series index for the indicators drawn here; SAR uses its own pair of
        // colors.
        int[] colorGroup = {-7, -256, -65281, -16711936, -16776961};
        // The date row and the indicator name are drawn only when there are bars. The window end
        // is clamped to the last real bar, so a window reaching past dayIndex still labels that
        // bar.
        if (chartData.dayIndex > 0) {
            int strIndex = controller.startIndex;
            int dayEnd = controller.endIndex;
            if (dayEnd >= chartData.dayIndex) {
                dayEnd = chartData.dayIndex - 1;
            }
            if (strIndex >= 0 && strIndex < chartData.dayIndex && dayEnd >= 0 && dayEnd < chartData.dayIndex) {
                RectData columns = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
                columns.left = volumeChart.ambient.left + 1.0F;
                columns.right = volumeChart.ambient.right - 1.0F;
                columns.bottom = headerRect.bottom;
                // The label cell is the date row grown upward by 38.2% of a line, less 2 px.
                columns.top = columns.bottom - lineHeight - (int) ((float) lineHeight * 0.382) + 2.0F;
                DosDateTime dt = new DosDateTime();
                dt.setFromDosTime(chartData.items[strIndex].time);
                String tr = formatField(dt, chartData.klineType);
                dt.setFromDosTime(chartData.items[dayEnd].time);
                String fr = formatField(dt, chartData.klineType);
                paint.setColor(-8355712);
                textPainter.setCanvas(canvas);
                // The first visible date goes at the left and the last at the right of the same
                // cell.
                textPainter.drawCellText(tr, columns, TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paint);
                textPainter.drawCellText(fr, columns, TextRenderer.ALIGN_RIGHT | TextRenderer.ALIGN_VCENTER, paint);
                paint.setAntiAlias(true);
                // The indicator name is then drawn from x = 1, over the axis column, in the same
                // row.
                columns.left = 1.0F;
                String[] indexValuesCN = MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames;
                // When the indicator names are not loaded yet, the chart and the name store are
                // reloaded before the names are read again.
                if (indexValuesCN == null) {
                    Log.e("fool", "===重新初始化指标====");
                    JMarketView.instance.quoteView.chartView.reload();
                    MobileTradeConfig.getTradeClient().klineNormStore.load();
                    indexValuesCN = MobileTradeConfig.getTradeClient().klineNormStore.allLoadNames;
                }
                // The name is chosen by the position of the current indicator code in
                // indicatorOrder; a code missing from that table shows the first name.
                int curTech = ColumnConfig.listHeight;
                int[] techs = indicatorOrder;
                int tech = 0;
                for (int i = 0; i < techs.length; i++) {
                    if (techs[i] == curTech) {
                        tech = i;
                        break;
                    }
                }
                textPainter.drawCellText(indexValuesCN[tech], columns,
                        TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paint);
                paint.setAntiAlias(false);
            }
        }
        // Falls back to the controller's data when chartData is unset.
        if (chartData == null) {
            chartData = controller.getData();
        }
        // Axis step for the indicator pane: with subMax 200, subMin 0 and two rows, space is 100.
        double space = (chartData.subMax - chartData.subMin) / volumeChart.rowCount;
        byte digits = controller.stockRef.kind;
        if (ColumnConfig.listHeight != 440) {
            int indicator = ColumnConfig.listHeight;
        }
        // Code 470 gets no axis labels. 26 is the row mask; see drawYAxis.
        if (ColumnConfig.listHeight != 470) {
            drawYAxis(canvas, paint, space, digits, 26, false);
        }
        int sls = controller.startIndex;
        int ele = controller.endIndex + 1;
        paint.setColor(-8618884);
        // Each case below calls its ChartCalc method only when the indicator's first series array
        // is still null. A computed series is therefore reused on later frames for as long as it
        // stays non-null.
        ChartCalc k = new ChartCalc(chartData);
        byte flags = PageCache.getInstance().findPage(controller.stockRef.key.code).flags;
        int marketKind = MarketSession.isIndexKind(flags);
        switch (ColumnConfig.listHeight) {
            // Volume draws color bars from 0 up to subMax and then the volume MA lines. Kind 1
            // adds a line from holdLines[0], and calcVolume runs first when that line is missing.
            case 440:
                if (chartData.holdLines[0] == null && marketKind == 1) {
                    k.calcVolume();
                }
                ChartRenderer.drawColorBars(canvas, paint, sls, ele, chartData, barWidth, barPadding, mbarWidth,
                        volumeChart);
                for (int index = 0; index < chartData.volMaCount; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.volMaLines[index], chartData.subMax, 0.0, sls, ele,
                            AppPreferences.klineShifts[index], 1);
                }
                if (marketKind == 1) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, -65281, chartData.holdLines[0],
                            chartData.subMax, 0.0, sls, ele, AppPreferences.klineShifts[0], 1);
                }
                break;
            case 441:
                // MACD draws its first two series as step lines and the third, labelled MACD in
                // the value row, through drawLineSeries.
                if (chartData.macdLines[0] == null) {
                    k.calcMacd();
                }
                for (int index = 0; index < 3; index++) {
                    if (index <= 1) {
                        ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                                chartData.macdLines[index], chartData.subMax, chartData.subMin, sls, ele,
                                AppPreferences.klineShifts[index], 1);
                    } else {
                        ChartRenderer.drawLineSeries(canvas, paint, volumeChart, colorGroup[2],
                                chartData.macdLines[2], chartData.subMax, chartData.subMin, sls, ele);
                    }
                }
                break;
            case 442:
                if (chartData.kdjLines[0] == null) {
                    k.calcKdj();
                }
                for (int index = 0; index < 3; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.kdjLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 443:
                if (chartData.dmaLines[0] == null) {
                    k.calcDma();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.dmaLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 444:
                if (chartData.rsiLines[0] == null) {
                    k.calcRsi();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.rsiLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 445:
                if (chartData.asiLines[0] == null) {
                    k.calcAsi();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.asiLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 446:
                if (chartData.biasLines[0] == null) {
                    k.calcBias();
                }
                for (int index = 0; index < 3; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.biasLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 447:
                if (chartData.bollLines[0] == null) {
                    k.calcBoll();
                }
                for (int index = 0; index < 3; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.bollLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 448:
                if (chartData.brarLines[0] == null) {
                    k.calcBrar();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.brarLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 449:
                if (chartData.cciLines[0] == null) {
                    k.calcCci();
                }
                ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[0], chartData.cciLines[0],
                        chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                break;
            case 450:
                if (chartData.crLines[0] == null) {
                    k.calcCr();
                }
                for (int index = 0; index < 5; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.crLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 451:
                if (chartData.dmiLines[0] == null) {
                    k.calcDmi();
                }
                for (int index = 0; index < 4; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.dmiLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 452:
                if (chartData.emvLines[0] == null) {
                    k.calcEmv();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.emvLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 453:
                if (chartData.mtmLines[0] == null) {
                    k.calcMtm();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.mtmLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 454:
                if (chartData.obvLines[0] == null) {
                    k.calcObv();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.obvLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 455:
                if (chartData.psyLines[0] == null) {
                    k.calcPsy();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.psyLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 456:
                if (chartData.rocLines[0] == null) {
                    k.calcRoc();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.rocLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            // SAR shares the price scale: the bars and dots are drawn against the wider of the
            // indicator range and the price range, so both fit. sarColors supplies the colors of
            // its two dot series.
            case 457: {
                if (chartData.sarLines[0] == null) {
                    k.calcSar();
                }
                int[] sarColors = {-65536, -16711936};
                double high = Math.max(chartData.subMax, chartData.maxPrice);
                double low = Math.min(chartData.subMin, chartData.minPrice);
                ChartRenderer.drawOhlcTicks(canvas, paint, volumeChart, sls, ele, high, low, barWidth, barPadding,
                        mbarWidth, chartData);
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawDotSeries(canvas, paint, volumeChart, sarColors[index],
                            chartData.sarLines[index], high, low, sls, ele, barWidth);
                }
                break;
            }
            case 458:
                if (chartData.trixLines[0] == null) {
                    k.calcTrix();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.trixLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 459:
                if (chartData.vrLines[0] == null) {
                    k.calcVr();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.vrLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            case 460:
                if (chartData.wrLines[0] == null) {
                    k.calcWr();
                }
                for (int index = 0; index < 2; index++) {
                    ChartRenderer.drawStepLine(canvas, paint, volumeChart, colorGroup[index],
                            chartData.wrLines[index], chartData.subMax, chartData.subMin, sls, ele, 0, 1);
                }
                break;
            default:
                break;
        }
    }

    public static String[] getMenuLabels() {
        return new String[]{"刷新行情", "商品搜索", "添加自选", "成交明细", "资讯", "K线参数", "F10", "预警"};
    }

    /** 十字线及左侧信息框（含年份一行） */
    private void drawCandleInfo(Canvas paramCanvas, Paint paramPaint) {
        // Draws only while the selected bar is inside the visible window. The vertical line
        // crosses both panes at the bar's uvs x, and the horizontal line runs at cursorY after
        // cursorY is clamped into the price plot.
        if (chartData != null && selectedIndex >= controller.startIndex && selectedIndex <= controller.endIndex) {
            textPainter.setCanvas(paramCanvas);
            TradeSchedule qdt = PageCache.getInstance().findPage(controller.stockRef.key.code);
            byte flags = qdt.flags;
            int marketKind = MarketSession.isIndexKind(flags);
            String[] fieldNames = getFieldNames(marketKind);
            KlineBar[] klineData = chartData.items;
            RectData cand = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
            String[] fieldValues = new String[11];
            int[] fieldColors = new int[11];
            paramPaint.setColor(-16777216);
            int rowHeight = ScreenParams.cellSize - 4;
            // The uvs index is relative to startIndex. The line moves one pixel left when bars are
            // wider than 3 px.
            float baseX = mainChart.uvs[selectedIndex - controller.startIndex];
            if (barWidth > 3.0F) {
                baseX -= 1.0F;
            }
            paramPaint.setColor(-7);
            paramCanvas.drawLine(baseX, mainChart.ambient.top, baseX, mainChart.ambient.bottom, paramPaint);
            paramCanvas.drawLine(baseX, volumeChart.ambient.top, baseX, volumeChart.ambient.bottom, paramPaint);
            if (cursorY < mainChart.ambient.top) {
                cursorY = mainChart.ambient.top;
            }
            if (cursorY > mainChart.ambient.bottom) {
                cursorY = mainChart.ambient.bottom;
            }
            // Saving the relative height lets updateLayout put the crosshair back at the same
            // place.
            scaleRatio = (cursorY - mainChart.ambient.top) / mainChart.ambient.height();
            paramCanvas.drawLine(mainChart.ambient.left - 1.0F, cursorY, rightPadding + mainChart.ambient.right,
                    cursorY, paramPaint);
            // The info box is drawn only for real bars (below dayIndex). It fills the axis column
            // left of the price plot and is 16 rows tall.
            if (selectedIndex < chartData.dayIndex) {
                cand.left = 1.0F;
                cand.right = mainChart.ambient.left - 1.0F;
                cand.top = titleRect.top + 1.0F;
                cand.bottom = cand.top + rowHeight * 16;
                int fa = klineData[selectedIndex].time;
                DosDateTime qdt2 = new DosDateTime();
                DosDateTime qdt3 = new DosDateTime();
                qdt3.setFromDosTime(fa);
                // For types 35082, 35083, 35084 and 35092, the first two rows are the four-digit
                // year and the date. Other types show a short date and the time of day.
                if (chartData.klineType != 35082 && chartData.klineType != 35083 && chartData.klineType != 35092
                        && chartData.klineType != 35084) {
                    String dateStr = FormatUtils.formatDateGmt(qdt3.getDateTimeString());
                    fieldValues[0] = FormatUtils.toShortDate(dateStr);
                    fieldValues[1] = FormatUtils.toTimeOfDay(dateStr);
                } else {
                    qdt2.year = qdt3.year;
                    qdt2.month = qdt3.month;
                    qdt2.day = qdt3.day;
                    fieldValues[0] = new StringBuffer().append(DosDateTime.padNumber(qdt2.year, 4)).toString();
                    fieldValues[1] = qdt2.toDateString(false);
                }
                byte digit = controller.stockRef.kind;
                fieldValues[2] = FormatUtils.formatDecimal((float) klineData[selectedIndex].close, digit);
                // The change is measured against the previous close, or against the bar's own open
                // for the first bar; preValue below uses the same rule for the colors.
                if (selectedIndex > 0) {
                    fieldValues[3] = FormatUtils.formatDecimal(
                            (float) (klineData[selectedIndex].close - klineData[selectedIndex - 1].close), digit);
                } else {
                    fieldValues[3] = FormatUtils.formatDecimal(
                            (float) (klineData[selectedIndex].close - klineData[selectedIndex].open), digit);
                }
                fieldValues[4] = FormatUtils.formatDecimal((float) klineData[selectedIndex].open, digit);
                fieldValues[5] = FormatUtils.formatDecimal((float) klineData[selectedIndex].low, digit);
                fieldValues[6] = FormatUtils.formatDecimal((float) klineData[selectedIndex].high, digit);
                // Kind 1 shows raw volume and amount. Other kinds format them, with volume scaled
                // by the page's lastSlot.
                if (marketKind == 1) {
                    fieldValues[7] = String.valueOf((long) klineData[selectedIndex].volume);
                } else {
                    fieldValues[7] = FormatUtils.formatLargeNumber(klineData[selectedIndex].volume, 0, true,
                            qdt.lastSlot);
                }
                if (marketKind == 1) {
                    fieldValues[8] = String.valueOf(klineData[selectedIndex].amount);
                } else {
                    fieldValues[8] = FormatUtils.formatLargeNumber(klineData[selectedIndex].amount, digit, true, 1);
                }
                fieldColors[0] = -3872769;
                fieldColors[1] = -3872769;
                float preValue;
                if (selectedIndex > 0) {
                    preValue = (float) klineData[selectedIndex - 1].close;
                } else {
                    preValue = (float) klineData[selectedIndex].open;
                }
                // compareColor colors each price by how it compares with preValue, and the change
                // row takes the close's color.
                fieldColors[2] = compareColor((float) klineData[selectedIndex].close, preValue);
                fieldColors[3] = fieldColors[2];
                fieldColors[4] = compareColor((float) klineData[selectedIndex].open, preValue);
                fieldColors[5] = compareColor((float) klineData[selectedIndex].low, preValue);
                fieldColors[6] = compareColor((float) klineData[selectedIndex].high, preValue);
                fieldColors[7] = -256;
                if (marketKind == 1) {
                    fieldColors[8] = -256;
                } else {
                    fieldColors[8] = -16588044;
                }
                fieldColors[9] = -256;
                fieldColors[10] = -256;
                // The price tag at the crosshair goes at the right edge here, because this box
                // covers the left column.
                drawTooltipText(paramCanvas, paramPaint, formatPrice(chartData.maxPrice, chartData.minPrice, digit),
                        cursorY, false);
                paramPaint.setColor(-7);
                paramPaint.setStyle(Paint.Style.STROKE);
                // Draws an outline, then a fill inset one pixel from the left and top. infoBox
                // keeps the box so that a tap on it hides the crosshair in onTouchUp.
                paramCanvas.drawRect(cand.left, cand.top, cand.right, cand.bottom, paramPaint);
                paramPaint.setStyle(Paint.Style.FILL);
                paramPaint.setColor(-12501184);
                paramCanvas.drawRect(1.0F + cand.left, 1.0F + cand.top, cand.right, cand.bottom, paramPaint);
                infoBox = new RectData(cand.left, cand.top, cand.left + cand.width(), cand.top + cand.height());
                // j 0 and 1 fill one row each with the date parts. Each later j writes the name
                // fieldNames[j-1] on one row and its value on the next, so 2 + 7 × 2 = 16 rows
                // match the box height.
                for (int j = 0; j < 9; j++) {
                    if (j > 1) {
                        cand.bottom = cand.top + rowHeight;
                        paramPaint.setColor(-7);
                        textPainter.drawAligned(fieldNames[j - 1], cand,
                                TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paramPaint);
                        cand.top += (float) rowHeight;
                    }
                    cand.bottom = cand.top + rowHeight;
                    paramPaint.setColor(fieldColors[j]);
                    textPainter.drawCellText(fieldValues[j], cand,
                            TextRenderer.ALIGN_RIGHT | TextRenderer.ALIGN_VCENTER, paramPaint);
                    cand.top += (float) rowHeight;
                }
            }
        }
    }

    private boolean inMainArea(float x, float y) {
        return x > mainChart.ambient.left && x < mainChart.ambient.right && y > mainChart.ambient.top
                && y < mainChart.ambient.bottom;
    }

    public static int[] getMenuIcons() {
        return new int[]{R.drawable.icon_menu_refresh, R.drawable.icon_menu_search, R.drawable.icon_menu_add_sel,
                R.drawable.icon_menu_price, R.drawable.icon_menu_news, R.drawable.icon_menu_klinesetup,
                R.drawable.icon_menu_f10, R.drawable.icon_menu_warning};
    }

    /** 十字线及信息框，信息框放在十字线的另一侧 */
    private void drawVolumeInfo(Canvas paramCanvas, Paint paramPaint) {
        // Draws the same crosshair lines as drawCandleInfo. The box here is eight rows tall, 1.7
        // times the axis column wide, and goes to the half of the view away from the crosshair.
        if (chartData != null && selectedIndex >= controller.startIndex && selectedIndex <= controller.endIndex) {
            textPainter.setCanvas(paramCanvas);
            TradeSchedule qdt = PageCache.getInstance().findPage(controller.stockRef.key.code);
            byte flags = qdt.flags;
            int marketKind = MarketSession.isIndexKind(flags);
            String[] fieldNames = getFieldNames(marketKind);
            KlineBar[] klineData = chartData.items;
            RectData cand = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
            String[] fieldValues = new String[10];
            int[] fieldColors = new int[10];
            paramPaint.setColor(-16777216);
            int rowHeight = ScreenParams.cellSize - 4;
            float baseX = mainChart.uvs[selectedIndex - controller.startIndex];
            if (barWidth > 3.0F) {
                baseX -= 1.0F;
            }
            paramPaint.setColor(-7);
            paramCanvas.drawLine(baseX, mainChart.ambient.top, baseX, mainChart.ambient.bottom, paramPaint);
            paramCanvas.drawLine(baseX, volumeChart.ambient.top, baseX, volumeChart.ambient.bottom, paramPaint);
            if (cursorY < mainChart.ambient.top) {
                cursorY = mainChart.ambient.top;
            }
            if (cursorY > mainChart.ambient.bottom) {
                cursorY = mainChart.ambient.bottom;
            }
            scaleRatio = (cursorY - mainChart.ambient.top) / mainChart.ambient.height();
            paramCanvas.drawLine(mainChart.ambient.left - 1.0F, cursorY, mainChart.ambient.right + rightPadding,
                    cursorY, paramPaint);
            if (selectedIndex < chartData.dayIndex) {
                boolean atLeft;
                // With the crosshair right of center, the box sits at the left and the price tag
                // at the right edge. Otherwise the box takes the right side and atLeft puts the
                // tag over the left axis column, so box and tag are on opposite sides.
                if (baseX > bounds.width() / 2.0F) {
                    cand.left = 1.0F;
                    cand.right = mainChart.ambient.left * 17.0F / 10.0F;
                    atLeft = false;
                } else {
                    cand.right = bounds.right - 1.0F;
                    cand.left = cand.right - mainChart.ambient.left * 17.0F / 10.0F;
                    atLeft = true;
                }
                cand.top = titleRect.top + 1.0F;
                cand.bottom = cand.top + rowHeight * 8;
                int fa = klineData[selectedIndex].time;
                DosDateTime qdt2 = new DosDateTime();
                DosDateTime qdt3 = new DosDateTime();
                qdt3.setFromDosTime(fa);
                if (chartData.klineType != 35082 && chartData.klineType != 35083 && chartData.klineType != 35092
                        && chartData.klineType != 35084) {
                    // One row holds the short date and time; for the four types named above, it
                    // holds the date only.
                    fieldValues[0] = FormatUtils.toShortDateTime(FormatUtils.formatDateGmt(qdt3.getDateTimeString()));
                } else {
                    qdt2.year = qdt3.year;
                    qdt2.month = qdt3.month;
                    qdt2.day = qdt3.day;
                    fieldValues[0] = qdt2.toDateString(true);
                }
                byte digit = controller.stockRef.kind;
                fieldValues[1] = FormatUtils.formatDecimal((float) klineData[selectedIndex].close, digit);
                if (selectedIndex > 0) {
                    fieldValues[2] = FormatUtils.formatDecimal(
                            (float) (klineData[selectedIndex].close - klineData[selectedIndex - 1].close), digit);
                } else {
                    fieldValues[2] = FormatUtils.formatDecimal(
                            (float) (klineData[selectedIndex].close - klineData[selectedIndex].open), digit);
                }
                fieldValues[3] = FormatUtils.formatDecimal((float) klineData[selectedIndex].open, digit);
                fieldValues[4] = FormatUtils.formatDecimal((float) klineData[selectedIndex].low, digit);
                fieldValues[5] = FormatUtils.formatDecimal((float) klineData[selectedIndex].high, digit);
                if (marketKind == 1) {
                    fieldValues[6] = String.valueOf((long) klineData[selectedIndex].volume);
                } else {
                    fieldValues[6] = FormatUtils.formatLargeNumber(klineData[selectedIndex].volume, 0, true,
                            qdt.lastSlot);
                }
                if (marketKind == 1) {
                    fieldValues[7] = String.valueOf(klineData[selectedIndex].amount);
                } else {
                    fieldValues[7] = FormatUtils.formatLargeNumber(klineData[selectedIndex].amount, digit, true, 1);
                }
                fieldColors[0] = -3872769;
                float preValue;
                if (selectedIndex > 0) {
                    preValue = (float) klineData[selectedIndex - 1].close;
                } else {
                    preValue = (float) klineData[selectedIndex].open;
                }
                fieldColors[1] = compareColor((float) klineData[selectedIndex].close, preValue);
                fieldColors[2] = fieldColors[1];
                fieldColors[3] = compareColor((float) klineData[selectedIndex].open, preValue);
                fieldColors[4] = compareColor((float) klineData[selectedIndex].low, preValue);
                fieldColors[5] = compareColor((float) klineData[selectedIndex].high, preValue);
                fieldColors[6] = -256;
                if (marketKind == 1) {
                    fieldColors[7] = -256;
                } else {
                    fieldColors[7] = -16588044;
                }
                fieldColors[8] = -256;
                fieldColors[9] = -256;
                drawTooltipText(paramCanvas, paramPaint, formatPrice(chartData.maxPrice, chartData.minPrice, digit),
                        cursorY, atLeft);
                paramPaint.setColor(-7);
                paramPaint.setStyle(Paint.Style.STROKE);
                paramCanvas.drawRect(cand.left, cand.top, cand.right, cand.bottom, paramPaint);
                paramPaint.setStyle(Paint.Style.FILL);
                paramPaint.setColor(-12501184);
                paramCanvas.drawRect(1.0F + cand.left, 1.0F + cand.top, cand.right, cand.bottom, paramPaint);
                infoBox = new RectData(cand.left, cand.top, cand.left + cand.width(), cand.top + cand.height());
                // Row 0 is the date alone. Rows 1 to 7 put fieldNames[i] at the left and the value
                // at the right of the same row, filling the eight-row box.
                for (int i = 0; i < 8; i++) {
                    if (i != 0) {
                        cand.bottom = cand.top + rowHeight;
                        paramPaint.setColor(-7);
                        textPainter.drawAligned(fieldNames[i], cand,
                                TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paramPaint);
                    }
                    cand.bottom = cand.top + rowHeight;
                    paramPaint.setColor(fieldColors[i]);
                    textPainter.drawCellText(fieldValues[i], cand,
                            TextRenderer.ALIGN_RIGHT | TextRenderer.ALIGN_VCENTER, paramPaint);
                    cand.top += (float) rowHeight;
                }
            }
        }
    }

    /**
     * These hit tests use strict bounds, so a touch exactly on an edge counts as outside.
     */
    private boolean inVolumeArea(float x, float y) {
        return x > volumeChart.ambient.left && x < volumeChart.ambient.right && y > volumeChart.ambient.top
                && y < volumeChart.ambient.bottom;
    }

    /**
     * emissive is the indicator button rectangle that draw sets each frame.
     */
    private boolean inTopButton(float x, float y) {
        return x > mainChart.emissive.left && x < mainChart.emissive.right && y > mainChart.emissive.top
                && y < mainChart.emissive.bottom;
    }

    /**
     * tint and shade are the zoom button rectangles set by draw. Both tests fail while the
     * crosshair is shown, so the buttons do nothing then.
     */
    private boolean inZoomIn(float x, float y) {
        return x > mainChart.tint.left && x < mainChart.tint.right && y > mainChart.tint.top
                && y < mainChart.tint.bottom && !touching;
    }

    private boolean inZoomOut(float x, float y) {
        return x > mainChart.shade.left && x < mainChart.shade.right && y > mainChart.shade.top
                && y < mainChart.shade.bottom && !touching;
    }

    /**
     * Returns one color for equal values, another when x is below y and a third when x is above y.
     */
    private static int compareColor(float x, float y) {
        return x == y ? -7 : x < y ? -16711936 : -65536;
    }

    /**
     * Shrinks the window to 61.8% of kScale, for example from 100 bars to 61. The step happens
     * only if the new count is at least 16 and bars are still narrower than maxBarSpacing. kScale
     * keeps its last value of 16 or more.
     */
    private void zoomIn() {
        controller.minuteMode = false;
        int sls = controller.startIndex;
        int sle = controller.endIndex;
        int visibleCount = controller.visibleCount;
        if (kScale == 0.0F) {
            kScale = visibleCount;
        }
        float newVC = kScale * 618.0F / 1000.0F;
        if (newVC >= 16.0F) {
            kScale = newVC;
        }
        int newVisibleCount = (int) newVC;
        if (newVisibleCount >= 16 && !(barWidth >= maxBarSpacing)) {
            controller.visibleCount = newVisibleCount;
            // Away from the newest bar, the start stays put and the end moves in. At the newest
            // bar, the end stays on the last bar and the start moves up, clamped to 0.
            if (sle != controller.dataCount - 1) {
                controller.startIndex = sls;
                controller.endIndex = controller.startIndex + newVisibleCount - 1;
            } else {
                controller.startIndex = controller.dataCount - newVisibleCount;
                if (controller.startIndex < 0) {
                    controller.startIndex = 0;
                }
                controller.endIndex = controller.startIndex + newVisibleCount - 1;
                if (controller.endIndex >= controller.dataCount) {
                    controller.endIndex = controller.dataCount - 1;
                }
                // When the end passes previousCount plus the new count, the window is rebased to
                // end at dataCount + previousCount - 1, keeping its length and clamping the start
                // at 0.
                if (controller.endIndex >= controller.previousCount + newVisibleCount) {
                    controller.endIndex = controller.dataCount + controller.previousCount - 1;
                    controller.startIndex = controller.endIndex - (newVisibleCount - 1);
                    if (controller.startIndex < 0) {
                        controller.startIndex = 0;
                    }
                }
            }
            // The relayout recomputes barWidth from the new count before calcRange rescales; for
            // indicator 440 the volume series is recomputed too.
            updateLayout();
            controller.calcRange();
            if (ColumnConfig.listHeight == 440) {
                new ChartCalc(chartData).calcVolume();
            }
            viewer.postRedraw();
        }
    }

    /**
     * Grows the window by about 1.618 per step. Below indicatorzoom, it widens the window over the
     * held bars and asks for older bars if they run short. At or above indicatorzoom, it forces
     * one-pixel bars and fetches more bars.
     */
    private void zoomOut() {
        controller.minuteMode = false;
        int sls = controller.startIndex;
        int sle = controller.endIndex;
        int visibleCount = controller.visibleCount;
        if (visibleCount < this.indicatorzoom) {
            // No step is taken when every held bar is already shown and bars are narrower than 8
            // px.
            if (controller.dataCount == controller.rangeSize && barWidth < 8.0F) {
                return;
            }
            int newVisibleCount = updateScale(visibleCount);
            controller.visibleCount = newVisibleCount;
            if (sle != controller.dataCount - 1) {
                controller.startIndex = sls;
                controller.endIndex = controller.startIndex + newVisibleCount - 1;
                // If the grown window runs past the data, it is pinned to end at dataCount +
                // previousCount - 1, and its start moves back, clamped to 0.
                if (controller.endIndex > controller.dataCount - 1) {
                    controller.endIndex = controller.dataCount + controller.previousCount - 1;
                    controller.startIndex = controller.endIndex - (newVisibleCount - 1);
                    if (controller.startIndex < 0) {
                        controller.startIndex = 0;
                    }
                }
            } else {
                controller.startIndex = controller.dataCount - newVisibleCount;
                if (controller.startIndex < 0) {
                    controller.startIndex = 0;
                }
                controller.endIndex = controller.startIndex + newVisibleCount - 1;
                if (controller.endIndex >= controller.dataCount) {
                    controller.endIndex = controller.dataCount - 1;
                }
                if (controller.endIndex >= controller.previousCount + newVisibleCount) {
                    controller.endIndex = controller.dataCount + controller.previousCount - 1;
                    controller.startIndex = controller.endIndex - (newVisibleCount - 1);
                    if (controller.startIndex < 0) {
                        controller.startIndex = 0;
                    }
                }
            }
            updateLayout();
            // 数据不够一屏时向服务器补充请求
            if (controller.dataCount < controller.visibleCount) {
                // The query reaches back from the oldest held bar's time for the missing count.
                // pageSize 7 and 8 ask for 120- and 240-minute bars, 9 and 12 use the session's
                // custom period with first argument 1 or 0, and other periods go through
                // sendKlineQuery with the K-line type. A failed send is followed by message 87.
                ActivityDispatcher.sendMessage(86);
                if (chartData.items == null) {
                    return;
                }
                if (ColumnConfig.pageSize == 7
                        ? !owner.sendStockQuery(1, 120, 2, chartData.items[0].time,
                                controller.visibleCount - controller.dataCount, 0)
                        : ColumnConfig.pageSize == 8
                        ? !owner.sendStockQuery(1, 240, 2, chartData.items[0].time,
                                controller.visibleCount - controller.dataCount, 0)
                        : ColumnConfig.pageSize == 9
                        ? !owner.sendStockQuery(1, owner.getCustomPeriod(), 2, chartData.items[0].time,
                                controller.visibleCount - controller.dataCount, 0)
                        : ColumnConfig.pageSize == 12
                        ? !owner.sendStockQuery(0, owner.getCustomPeriod(), 2, chartData.items[0].time,
                                controller.visibleCount - controller.dataCount, 0)
                        : !owner.sendKlineQuery(chartData.klineType, 2, chartData.items[0].time,
                                controller.visibleCount - controller.dataCount, 0)) {
                    ActivityDispatcher.sendMessage(87);
                }
            }
        } else {
            // Nothing is done when the window already exceeds the held bars by more than two.
            if (controller.visibleCount > controller.dataCount + 2) {
                return;
            }
            // Forcing one-pixel bars sends the next layoutChart to its branch that spreads
            // maxBarCount positions.
            barWidth = 1.0F;
            int newVisibleCount = updateScale(controller.visibleCount);
            controller.visibleCount = newVisibleCount;
            // When enough bars are held, only the window changes; at the newest bar, updateWindow
            // places it.
            if (controller.dataCount >= newVisibleCount) {
                if (sle != controller.dataCount - 1) {
                    controller.startIndex = sls;
                    controller.endIndex = controller.startIndex + newVisibleCount - 1;
                    if (controller.endIndex - controller.startIndex >= controller.dataCount - 1) {
                        controller.endIndex = controller.dataCount + controller.previousCount - 1;
                        controller.startIndex = controller.endIndex - (newVisibleCount - 1);
                        if (controller.startIndex < 0) {
                            controller.startIndex = 0;
                        }
                    }
                } else {
                    controller.updateWindow(newVisibleCount, false);
                }
                updateLayout();
                controller.calcRange();
                viewer.postRedraw();
                return;
            }
            // dx is how many more bars the new count needs: 100 held and a new count of 161 gives
            // 61. Beyond dataType, the size becomes dataType minus the count, and the request is
            // dropped when that is below this.visibleCount (20).
            int dx = newVisibleCount - controller.dataCount;
            if (newVisibleCount > dataType) {
                dx = dataType - newVisibleCount;
                if (dx < this.visibleCount) {
                    return;
                }
            }
            // 页面加载中不处理
            if (JMarketView.instance.isProgressShowing()) {
                return;
            }
            updateLayout();
            ActivityDispatcher.sendMessage(86);
            // Same query forms as the short-data request above, but for dx bars.
            if (ColumnConfig.pageSize == 7 ? !owner.sendStockQuery(1, 120, 2, chartData.items[0].time, dx, 0)
                    : ColumnConfig.pageSize == 8 ? !owner.sendStockQuery(1, 240, 2, chartData.items[0].time, dx, 0)
                    : ColumnConfig.pageSize == 9
                    ? !owner.sendStockQuery(1, owner.getCustomPeriod(), 2, chartData.items[0].time, dx, 0)
                    : ColumnConfig.pageSize == 12
                    ? !owner.sendStockQuery(0, owner.getCustomPeriod(), 2, chartData.items[0].time, dx, 0)
                    : !owner.sendKlineQuery(chartData.klineType, 2, chartData.items[0].time, dx, 0)) {
                ActivityDispatcher.sendMessage(87);
            }
        }
        // Reached by the normal path and by the path that sent a request; the other paths returned
        // earlier.
        this.controller.calcRange();
        if (ColumnConfig.listHeight == 440) {
            new ChartCalc(chartData).calcVolume();
        }
        viewer.postRedraw();
    }

    /**
     * Sets requestType and, outside minuteMode, zeroes visibleCount so layoutChart picks the 8 px
     * default. It then lays out again and asks the viewer to refresh.
     */
    public final void reload() {
        owner.requestType = 35072;
        if (!controller.minuteMode) {
            controller.visibleCount = 0;
        }
        updateLayout();
        viewer.refreshMarket();
    }

    /**
     * Message 96, sent after the controller looked for the bars in the cache: with none held it
     * asks the session for the latest bars of the current period, in the same query forms that
     * zoomOut uses for older bars. Either way the chart is laid out again and redrawn.
     */
    public final void sendRequest() {
        updateLayout();
        if (controller.dataCount <= 0) {
            // The bar count is taken from Defaults.serverTime, and the queries pass 0 as the
            // anchor time.
            int count = com.b.c.model.Defaults.serverTime;
            ActivityDispatcher.sendMessage(86);
            if (ColumnConfig.pageSize == 7 ? !owner.sendStockQuery(1, 120, 2, 0, count, 0)
                    : ColumnConfig.pageSize == 8 ? !owner.sendStockQuery(1, 240, 2, 0, count, 0)
                    : ColumnConfig.pageSize == 9 ? !owner.sendStockQuery(1, owner.getCustomPeriod(), 2, 0, count, 0)
                    : ColumnConfig.pageSize == 12 ? !owner.sendStockQuery(0, owner.getCustomPeriod(), 2, 0, count, 0)
                    : !owner.sendKlineQuery(ColumnConfig.pageSize, 2, 0, count, 0)) {
                ActivityDispatcher.sendMessage(87);
            }
        }
        viewer.postRedraw();
    }

    /** The sub-chart indicator chosen in the K-line settings. */
    public final void setIndicatorTechnical(int indicator) {
        controller.switchIndicator(indicator);
    }

    /** The period chosen in the K-line settings; JMarketView.refreshKline opens it. */
    public final void setPeriod(int period) {
        // Sets both the controller's period and the global pageSize, which the header, the queries
        // and zoomOut read.
        controller.period = period;
        ColumnConfig.pageSize = period;
    }

    /** The N of the N-minute or N-day K-line, which the session's custom period queries use. */
    public final void setCycleLength(int count) {
        MobileTradeConfig.getTradeClient().minutesDaysStore.lastMinutesDays = count;
    }

    /** 触摸抬起 */
    public final void onTouchUp(float paramFloat1, float paramFloat2) {
        // A tap (no drag) on the indicator button sends message 97. Every other action needs data.
        if (topButtonTapped && !suppressTouch) {
            ActivityDispatcher.sendMessage(97);
        } else if (!controller.noData) {
            if (indexTapped && !suppressTouch) {
                // 点击副图则切换到下一个指标
                if (cycleTypes.length != 1 && paramFloat1 > volumeChart.ambient.left
                        && paramFloat1 < volumeChart.ambient.right && paramFloat2 > volumeChart.ambient.top
                        && paramFloat2 < volumeChart.ambient.bottom) {
                    controller.indicatorIndex++;
                    if (controller.indicatorIndex >= cycleTypes.length) {
                        controller.indicatorIndex = 0;
                    }
                    ColumnConfig.listHeight = cycleTypes[controller.indicatorIndex];
                    controller.refreshRange();
                    controller.switchIndicator(ColumnConfig.listHeight);
                    viewer.postRedraw();
                }
            } else if (chartData != null) {
                // The zoom flags can be true only if the crosshair was hidden at press time; see
                // inZoomIn.
                if (zoomInPressed && !suppressTouch) {
                    zoomIn();
                }
                if (zoomOutPressed && !suppressTouch) {
                    zoomOut();
                }
                if (!suppressTouch) {
                    // A plain tap above the bottom edge of the date row shows the crosshair.
                    // Inside the price plot, the tap also picks the bar under x via findSegment
                    // over uvs and takes its y as cursorY.
                    if (!zoomInPressed && !zoomOutPressed && paramFloat2 < headerRect.bottom) {
                        touching = true;
                        if (inMainArea(paramFloat1, paramFloat2)) {
                            selectedIndex = ChartRenderer.findSegment(paramFloat1, mainChart.uvs)
                                    + controller.startIndex;
                            cursorY = paramFloat2;
                        }
                        if (selectedIndex >= 0 && selectedIndex <= chartData.dayIndex
                                && paramFloat2 >= headerRect.bottom) {
                            return;
                        }
                        viewer.postRedraw();
                    }
                } else {
                    // The release that ends a drag only clears suppressTouch, so the next tap is
                    // handled normally.
                    suppressTouch = false;
                }
                // A tap on the last drawn info box hides the crosshair. Otherwise both zoom flags
                // are cleared for the next press.
                if (infoBox != null && touching && infoBox.contains(new PointData(paramFloat1, paramFloat2))) {
                    touching = false;
                    viewer.postRedraw();
                } else {
                    zoomInPressed = false;
                    zoomOutPressed = false;
                }
            }
        }
    }

    /**
     * Draws in this order: reload chartData, fill the background, header labels, zoom buttons,
     * grid, price axis and candles; then the indicator value row; then the indicator button,
     * indicator pane and date row, and the crosshair last. A failure in the first block returns
     * before anything else is drawn.
     */
    protected final void draw(Canvas canvas, Paint paint) {
        try {
            chartData = null;
            chartData = this.controller.getData();
            paint.setColor(-16777216);
            // Fills from the origin to 8 px below the date row, which covers both panes.
            canvas.drawRect(0.0F, 0.0F, headerRect.right, 8.0F + headerRect.bottom, paint);
            synchronized (this) {
                int fontSize = (int) (paint.getTextSize() * 0.8F);
                textPainter.setCanvas(canvas);
                Paint headerPaint = new Paint();
                headerPaint.setAntiAlias(true);
                headerPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
                headerPaint.setTextSize(fontSize);
                TextStyle textStyle = new TextStyle(headerPaint.getTypeface(), fontSize);
                TextStyle.applyTo(textStyle, headerPaint);
                textPainter.setHeight(textStyle.getTextHeight());
                float width = bounds.width();
                float headerY = textStyle.getTextHeight() + 2.0F;
                StringBuffer headerText = new StringBuffer();
                RectData headerRefData = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
                String timeStr = "日线";
                // Chooses the period name by pageSize. Codes 9 and 12 put
                // JQuoteKlineNorm.statusMessage before the minute or day suffix, and unknown codes
                // keep the default name.
                switch (ColumnConfig.pageSize) {
                    case 1:
                        timeStr = "1分钟";
                        break;
                    case 2:
                        timeStr = "5分钟";
                        break;
                    case 3:
                        timeStr = "60分钟";
                        break;
                    case 4:
                        timeStr = "3分钟";
                        break;
                    case 5:
                        timeStr = "15分钟";
                        break;
                    case 6:
                        timeStr = "30分钟";
                        break;
                    case 7:
                        timeStr = "120分钟";
                        break;
                    case 8:
                        timeStr = "240分钟";
                        break;
                    case 9:
                        timeStr = new StringBuilder(String.valueOf(JQuoteKlineNorm.statusMessage)).append("分钟")
                                .toString();
                        break;
                    case 10:
                        timeStr = "日线";
                        break;
                    case 11:
                        timeStr = "周线";
                        break;
                    case 12:
                        timeStr = new StringBuilder(String.valueOf(JQuoteKlineNorm.statusMessage)).append("日线")
                                .toString();
                        break;
                    case 20:
                        timeStr = "月线";
                        break;
                    default:
                        break;
                }
                headerText.append(timeStr);
                headerRefData.set(0.0F, 0.0F, width, headerY);
                headerPaint.setColor(-8355712);
                textPainter.drawCellText(headerText.toString(), headerRefData,
                        TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, headerPaint);
                float gap = ScreenParams.textWidth("a.");
                // sellPrice is where the first MA label starts: the period label's width plus a
                // gap the width of "a.".
                float sellPrice = 0.0F + ScreenParams.textWidth(headerText.toString()) + gap;
                float ma1 = 0.0F;
                float ma2 = 0.0F;
                float ma3 = 0.0F;
                float ma4 = 0.0F;
                float ma5 = 0.0F;
                byte digit = 0;
                try {
                    digit = this.controller.stockRef.kind;
                    int selectIndex;
                    // The MA values belong to the crosshair bar, clamped to the real bars, or to
                    // the last bar when the crosshair is hidden. Any failure leaves them at 0.
                    if (touching) {
                        selectIndex = selectedIndex;
                        if (selectIndex < 0) {
                            selectIndex = 0;
                        }
                        if (selectIndex > chartData.dayIndex - 1) {
                            selectIndex = chartData.dayIndex - 1;
                        }
                    } else {
                        selectIndex = chartData.dayIndex - 1;
                    }
                    if (chartData.closeHistory[0] != null) {
                        ma1 = (float) chartData.closeHistory[0][selectIndex];
                    }
                    if (chartData.closeHistory[1] != null) {
                        ma2 = (float) chartData.closeHistory[1][selectIndex];
                    }
                    if (chartData.closeHistory[2] != null) {
                        ma3 = (float) chartData.closeHistory[2][selectIndex];
                    }
                    if (chartData.closeHistory[3] != null) {
                        ma4 = (float) chartData.closeHistory[3][selectIndex];
                    }
                    if (chartData.closeHistory[4] != null) {
                        ma5 = (float) chartData.closeHistory[4][selectIndex];
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // An MA equal to Integer.MAX_VALUE is shown as 0.
                if (ma1 == 2.147483647E09) {
                    ma1 = 0.0F;
                }
                if (ma2 == 2.147483647E09) {
                    ma2 = 0.0F;
                }
                if (ma3 == 2.147483647E09) {
                    ma3 = 0.0F;
                }
                if (ma4 == 2.147483647E09) {
                    ma4 = 0.0F;
                }
                if (ma5 == 2.147483647E09) {
                    ma5 = 0.0F;
                }
                String strPrice1 = FormatUtils.formatDecimal(ma1, digit);
                String strPrice2 = FormatUtils.formatDecimal(ma2, digit);
                String strPrice3 = FormatUtils.formatDecimal(ma3, digit);
                String strPrice4 = FormatUtils.formatDecimal(ma4, digit);
                String strPrice5 = FormatUtils.formatDecimal(ma5, digit);
                // The int cast saturates, so any MA at or above Integer.MAX_VALUE prints as "-".
                if ((int) ma1 == 2.147483647E09) {
                    strPrice1 = "-";
                }
                if ((int) ma2 == 2.147483647E09) {
                    strPrice2 = "-";
                }
                if ((int) ma3 == 2.147483647E09) {
                    strPrice3 = "-";
                }
                if ((int) ma4 == 2.147483647E09) {
                    strPrice4 = "-";
                }
                if ((int) ma5 == 2.147483647E09) {
                    strPrice5 = "-";
                }
                headerPaint.setColor(maColors[0]);
                if (MobileTradeConfig.getTradeClient().klineSettings.drawKline1 == 1) {
                    headerText.delete(0, headerText.length());
                    headerText.append("MA");
                    headerText.append(String.valueOf(AppPreferences.klinePeriods[0]));
                    headerText.append(":");
                    headerText.append(strPrice1);
                    headerRefData.set(sellPrice, 0.0F, width, headerY);
                    textPainter.drawCellText(headerText.toString(), headerRefData,
                            TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, headerPaint);
                }
                // Each later label starts after the measured width of the text last written into
                // headerText plus the gap, so the shown labels run left to right.
                float headerOffset;
                if (MobileTradeConfig.getTradeClient().klineSettings.drawKline2 == 1) {
                    headerOffset = ScreenParams.textWidth(headerText.toString()) + sellPrice + gap;
                    headerText.delete(0, headerText.length());
                    headerText.append("MA");
                    headerText.append(String.valueOf(AppPreferences.klinePeriods[1]));
                    headerText.append(":");
                    headerText.append(strPrice2);
                    headerRefData.set(headerOffset, 0.0F, width, headerY);
                    headerPaint.setColor(maColors[1]);
                    textPainter.drawCellText(headerText.toString(), headerRefData,
                            TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, headerPaint);
                } else {
                    headerOffset = sellPrice;
                }
                if (MobileTradeConfig.getTradeClient().klineSettings.drawKline3 == 1) {
                    headerOffset = headerOffset + ScreenParams.textWidth(headerText.toString()) + gap;
                    headerText.delete(0, headerText.length());
                    headerText.append("MA");
                    headerText.append(String.valueOf(AppPreferences.klinePeriods[2]));
                    headerText.append(":");
                    headerText.append(strPrice3);
                    headerRefData.set(headerOffset, 0.0F, width, headerY);
                    headerPaint.setColor(maColors[2]);
                    textPainter.drawCellText(headerText.toString(), headerRefData,
                            TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, headerPaint);
                }
                if (MobileTradeConfig.getTradeClient().klineSettings.drawKline4 == 1) {
                    headerOffset = headerOffset + ScreenParams.textWidth(headerText.toString()) + gap;
                    headerText.delete(0, headerText.length());
                    headerText.append("MA");
                    headerText.append(String.valueOf(AppPreferences.klinePeriods[3]));
                    headerText.append(":");
                    headerText.append(strPrice4);
                    headerRefData.set(headerOffset, 0.0F, width, headerY);
                    headerPaint.setColor(maColors[3]);
                    textPainter.drawCellText(headerText.toString(), headerRefData,
                            TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, headerPaint);
                }
                if (MobileTradeConfig.getTradeClient().klineSettings.drawKline5 == 1) {
                    float sellPrice5 = headerOffset + ScreenParams.textWidth(headerText.toString()) + gap;
                    headerText.delete(0, headerText.length());
                    headerText.append("MA");
                    headerText.append(String.valueOf(AppPreferences.klinePeriods[4]));
                    headerText.append(":");
                    headerText.append(strPrice5);
                    headerRefData.set(sellPrice5, 0.0F, width, headerY);
                    headerPaint.setColor(maColors[4]);
                    textPainter.drawCellText(headerText.toString(), headerRefData,
                            TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, headerPaint);
                }
                textPainter.setHeight(ScreenParams.cellSize);
            }
            TextStyle.sharedPaint = paint;
            paint.setColor(-8618884);
            DashPathEffect dfe = new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F);
            // Converts 35 dp to pixels for the zoom buttons.
            int btnZoomSize = (int) TypedValue.applyDimension(1, 35.0F,
                    JMarketView.instance.getResources().getDisplayMetrics());
            // The drawable is chosen by the pressed flag on every frame.
            if (!zoomInPressed) {
                zoomInBitmap = BitmapFactory.decodeResource(JMarketView.instance.getResources(),
                        R.drawable.btn_zoom_up_pressed);
            } else {
                zoomInBitmap = BitmapFactory.decodeResource(JMarketView.instance.getResources(),
                        R.drawable.btn_zoom_up_normal);
            }
            zoomInBitmap = Bitmap.createScaledBitmap(zoomInBitmap, btnZoomSize, btnZoomSize, false);
            if (!zoomOutPressed) {
                zoomOutBitmap = BitmapFactory.decodeResource(JMarketView.instance.getResources(),
                        R.drawable.btn_zoom_down_pressed);
            } else {
                zoomOutBitmap = BitmapFactory.decodeResource(JMarketView.instance.getResources(),
                        R.drawable.btn_zoom_down_normal);
            }
            zoomOutBitmap = Bitmap.createScaledBitmap(zoomOutBitmap, btnZoomSize, btnZoomSize, false);
            canvas.drawLine(bounds.left, 1.0F + titleRect.bottom, bounds.left, volumeChart.ambient.bottom, paint);
            canvas.drawLine(mainChart.ambient.left - 1.0F, mainChart.specular.top, mainChart.ambient.left - 1.0F,
                    volumeChart.ambient.bottom, paint);
            // bdTick is a quarter of the price plot height. The zoom-in button is centered that
            // far below the plot top and the zoom-out button that far above the bottom gridline,
            // both in the axis column. tint and shade record where they landed for the hit tests
            // in onTouchDown.
            float bdTick = (mainChart.vertices[0] - mainChart.ambient.top) / 4.0F;
            canvas.drawBitmap(zoomInBitmap,
                    mainChart.diffuse.left + mainChart.diffuse.width() / 4.0F + mainChart.diffuse.width() / 8.0F,
                    mainChart.ambient.top + bdTick - zoomInBitmap.getHeight() / 2, paint);
            mainChart.tint.set(
                    mainChart.diffuse.left + mainChart.diffuse.width() / 4.0F + mainChart.diffuse.width() / 8.0F,
                    mainChart.ambient.top + bdTick - mainChart.tint.height() / 2.0F,
                    mainChart.diffuse.left + mainChart.diffuse.width() / 4.0F + zoomOutBitmap.getWidth(),
                    mainChart.ambient.top + bdTick - mainChart.tint.height() / 2.0F + zoomOutBitmap.getHeight());
            canvas.drawBitmap(zoomOutBitmap,
                    mainChart.diffuse.left + mainChart.diffuse.width() / 4.0F + mainChart.diffuse.width() / 8.0F,
                    mainChart.vertices[0] - zoomOutBitmap.getHeight() / 2 - bdTick, paint);
            mainChart.shade.set(
                    mainChart.diffuse.left + mainChart.diffuse.width() / 4.0F + mainChart.diffuse.width() / 8.0F,
                    mainChart.vertices[0] - zoomOutBitmap.getHeight() / 2 - bdTick,
                    mainChart.diffuse.left + mainChart.diffuse.width() / 4.0F + zoomOutBitmap.getWidth(),
                    mainChart.vertices[0] + zoomOutBitmap.getHeight() / 2 - bdTick);
            // Draws the right border rightPadding beyond the plot, then a solid line at the top of
            // the price band and a dashed line across its middle.
            canvas.drawLine(rightPadding + (volumeChart.ambient.right - 1.0F), mainChart.specular.top,
                    rightPadding + volumeChart.ambient.right, volumeChart.ambient.bottom, paint);
            canvas.drawLine(0.0F, mainChart.specular.top, bounds.right, mainChart.specular.top, paint);
            float mainHalfHeight = mainChart.specular.height();
            paint.setPathEffect(dfe);
            canvas.drawLine(mainChart.ambient.left, mainChart.specular.top + mainHalfHeight / 2.0F, bounds.right,
                    mainChart.specular.top + mainHalfHeight / 2.0F, paint);
            paint.setPathEffect(null);
            canvas.drawLine(0.0F, mainChart.specular.bottom, bounds.right, mainChart.specular.bottom, paint);
            float elseHalfHeight = volumeChart.specular.height();
            float elseHeight = ScreenParams.cellSize;
            // The solid line marks the top of the indicator plot, one cellSize below the band,
            // under the value row. The dashed line that follows crosses the middle of the plot.
            canvas.drawLine(volumeChart.ambient.left, volumeChart.specular.top + elseHeight, bounds.right,
                    volumeChart.specular.top + elseHeight, paint);
            paint.setPathEffect(dfe);
            canvas.drawLine(volumeChart.ambient.left,
                    elseHeight / 2.0F + (volumeChart.specular.top + elseHalfHeight / 2.0F), bounds.right,
                    elseHeight / 2.0F + (volumeChart.specular.top + elseHalfHeight / 2.0F), paint);
            paint.setPathEffect(null);
            canvas.drawLine(bounds.left, volumeChart.specular.bottom, rightPadding + volumeChart.ambient.right,
                    volumeChart.specular.bottom, paint);
            byte digits = this.controller.stockRef.kind;
            // A minPrice of Integer.MAX_VALUE is treated as 0 before the step is computed. With
            // maxPrice 110 and minPrice 100, the step over two rows is 5.
            if (chartData.minPrice == 2.147483647E09) {
                chartData.minPrice = 0.0;
            }
            double space = (chartData.maxPrice - chartData.minPrice) / mainChart.rowCount;
            // Price axis labels are drawn only when mainAxisOffset is zero and the price pane is
            // shown; 25 is the row mask (see drawYAxis).
            if (chartData.mainAxisOffset == 0.0 && !hideMain) {
                drawYAxis(canvas, paint, space, digits, 25, true);
            }
            // The title is built from the stock's byte data and pushed to the host view.
            String title = FormatUtils.bytesToSwappedString(this.controller.stockRef.data);
            JMarketView.instance.setTitleText(title);
            drawIndicator(canvas, paint);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Colors for the value row items, chosen by index together with cll and clp.
        int[] colorArray = {-7, -256, -65281, -16711936, -16776961};
        // 副图指标数值行: none before the bars, whose indicator lines come with them
        if (chartData.dayIndex > 0) try {
            synchronized (this) {
                int fontSize = (int) (paint.getTextSize() * 0.8F);
                float textHeight = ScreenParams.cellSize;
                textPainter.setCanvas(canvas);
                Paint paintType = new Paint();
                paintType.setAntiAlias(true);
                paintType.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
                paintType.setTextSize(fontSize);
                TextStyle textStyle = new TextStyle(paintType.getTypeface(), fontSize);
                TextStyle.applyTo(textStyle, paintType);
                textPainter.setHeight(textStyle.getTextHeight());
                StringBuffer newString = new StringBuffer();
                RectData myColumns = new RectData(0.0F, 0.0F, 0.0F, 0.0F);
                int powerSpace = ScreenParams.textWidth("a");
                float startPos = 0.0F + ScreenParams.textWidth(newString.toString());
                TradeSchedule qdt = PageCache.getInstance().findPage(this.controller.stockRef.key.code);
                byte digits = this.controller.stockRef.kind;
                // Values with fewer than four decimals are printed with two.
                if (digits < 4) {
                    digits = 2;
                }
                short lastSlot = qdt.lastSlot;
                int selectIndex = 0;
                // The value row shows the crosshair bar, clamped to the real bars, or the last bar
                // when the crosshair is hidden.
                if (touching) {
                    selectIndex = selectedIndex;
                    if (selectIndex < 0) {
                        selectIndex = 0;
                    }
                    if (selectIndex > chartData.dayIndex - 1) {
                        selectIndex = chartData.dayIndex - 1;
                    }
                } else if (chartData.dayIndex > 0) {
                    selectIndex = chartData.dayIndex - 1;
                }
                // NaN marks a slot the current indicator does not use; such slots print empty.
                float volume = Float.NaN;
                float jcx = Float.NaN;
                float wb = Float.NaN;
                String hold = "";
                String wbx = "";
                String aax = "";
                String jcxx = "";
                boolean bigUnit = false;
                byte digitx = digits;
                int cll = 1;
                int clp = 2;
                switch (ColumnConfig.listHeight) {
                    // The volume row shows V and then the two volume MA values, labelled with the
                    // first two MA periods, as whole numbers in large units; kind 1 adds the hold
                    // value. cll 0 and clp 1 give the two MA labels the colors of their lines.
                    case 440:
                        if (chartData.items != null) {
                            volume = (float) chartData.items[selectIndex].volume;
                        }
                        if (chartData.volMaLines[0] != null) {
                            jcx = (float) chartData.volMaLines[0][selectIndex];
                        }
                        if (chartData.volMaLines[1] != null) {
                            wb = (float) chartData.volMaLines[1][selectIndex];
                        }
                        // 国内商品显示持仓量
                        if (MarketSession.isIndexKind(qdt.flags) == 1) {
                            String holdValue = "";
                            if (chartData.holdLines != null) {
                                try {
                                    holdValue = FormatUtils.formatLargeNumber(chartData.holdLines[0][selectIndex], 2,
                                            false, lastSlot);
                                } catch (Exception e) {
                                    holdValue = "0";
                                }
                            }
                            hold = "HOLD:" + (holdValue.equals("NaN") || holdValue.equals("") ? "0" : holdValue);
                        }
                        aax = "MA" + String.valueOf(AppPreferences.klinePeriods[0]) + ":";
                        jcxx = "MA" + String.valueOf(AppPreferences.klinePeriods[1]) + ":";
                        bigUnit = true;
                        digitx = 0;
                        wbx = "V:";
                        cll = 0;
                        clp = 1;
                        break;
                    case 441:
                        // For the other indicators, the three slots take series 0, 1 and 2, and
                        // their labels take the line colors by the same index.
                        volume = (float) chartData.macdLines[0][selectIndex];
                        jcx = (float) chartData.macdLines[1][selectIndex];
                        wb = (float) chartData.macdLines[2][selectIndex];
                        wbx = "(12,26,9)DIF:";
                        aax = "DEA:";
                        jcxx = "MACD:";
                        break;
                    case 442:
                        volume = (float) chartData.kdjLines[0][selectIndex];
                        jcx = (float) chartData.kdjLines[1][selectIndex];
                        wb = (float) chartData.kdjLines[2][selectIndex];
                        wbx = "(9,3,3)K:";
                        aax = "D:";
                        jcxx = "J:";
                        break;
                    case 443:
                        volume = (float) chartData.dmaLines[0][selectIndex];
                        jcx = (float) chartData.dmaLines[1][selectIndex];
                        wbx = "(10,50)DIF:";
                        aax = "AMA:";
                        break;
                    case 444:
                        volume = (float) chartData.rsiLines[0][selectIndex];
                        jcx = (float) chartData.rsiLines[1][selectIndex];
                        wbx = "(6,12)RSI1:";
                        aax = "RSI2:";
                        break;
                    case 445:
                        volume = (float) chartData.asiLines[0][selectIndex];
                        jcx = (float) chartData.asiLines[1][selectIndex];
                        wbx = "ASI:";
                        aax = "MA6:";
                        break;
                    case 446:
                        volume = (float) chartData.biasLines[0][selectIndex];
                        jcx = (float) chartData.biasLines[1][selectIndex];
                        wb = (float) chartData.biasLines[2][selectIndex];
                        wbx = "(6,12,24)B1:";
                        aax = "B2:";
                        jcxx = "B3:";
                        break;
                    case 447:
                        volume = (float) chartData.bollLines[0][selectIndex];
                        jcx = (float) chartData.bollLines[1][selectIndex];
                        wb = (float) chartData.bollLines[2][selectIndex];
                        wbx = "(20)B1:";
                        aax = "B2:";
                        jcxx = "B3:";
                        break;
                    case 448:
                        volume = (float) chartData.brarLines[0][selectIndex];
                        jcx = (float) chartData.brarLines[1][selectIndex];
                        wbx = "(26)BR:";
                        aax = "AR:";
                        break;
                    case 449:
                        volume = (float) chartData.cciLines[0][selectIndex];
                        wbx = "(14)CCI:";
                        break;
                    case 450:
                        volume = (float) chartData.crLines[0][selectIndex];
                        jcx = (float) chartData.crLines[1][selectIndex];
                        wb = (float) chartData.crLines[2][selectIndex];
                        wbx = "(26,10,20,40,62)CR:";
                        aax = "M1:";
                        jcxx = "M2:";
                        break;
                    case 451:
                        volume = (float) chartData.dmiLines[0][selectIndex];
                        jcx = (float) chartData.dmiLines[1][selectIndex];
                        wb = (float) chartData.dmiLines[2][selectIndex];
                        wbx = "(14,6)+DI:";
                        aax = "-DI:";
                        jcxx = "ADX:";
                        break;
                    case 452:
                        volume = (float) chartData.emvLines[0][selectIndex];
                        jcx = (float) chartData.emvLines[1][selectIndex];
                        wbx = "(14,9)EMV:";
                        aax = "MAEMV:";
                        break;
                    case 453:
                        volume = (float) chartData.mtmLines[0][selectIndex];
                        jcx = (float) chartData.mtmLines[1][selectIndex];
                        wbx = "(12,6)MTM:";
                        aax = "MAMTM:";
                        break;
                    case 454:
                        volume = (float) chartData.obvLines[0][selectIndex];
                        jcx = (float) chartData.obvLines[1][selectIndex];
                        bigUnit = true;
                        wbx = "(30)OBV:";
                        aax = "MAOBV:";
                        break;
                    case 455:
                        volume = (float) chartData.psyLines[0][selectIndex];
                        jcx = (float) chartData.psyLines[1][selectIndex];
                        wbx = "(12,6)PSY:";
                        aax = "MAPSY:";
                        break;
                    case 456:
                        volume = (float) chartData.rocLines[0][selectIndex];
                        jcx = (float) chartData.rocLines[1][selectIndex];
                        wbx = "(12,6)ROC:";
                        aax = "MAROC:";
                        break;
                    case 457:
                        // SAR shows only its third series, the value at the selected bar.
                        volume = (float) chartData.sarLines[2][selectIndex];
                        wbx = "(10,4,20)SAR";
                        break;
                    case 458:
                        volume = (float) chartData.trixLines[0][selectIndex];
                        jcx = (float) chartData.trixLines[1][selectIndex];
                        wbx = "(12,9)TRIX:";
                        aax = "MATRIX:";
                        break;
                    case 459:
                        volume = (float) chartData.vrLines[0][selectIndex];
                        jcx = (float) chartData.vrLines[1][selectIndex];
                        wbx = "(26,6)VR:";
                        aax = "MAVR:";
                        break;
                    case 460:
                        volume = (float) chartData.wrLines[0][selectIndex];
                        jcx = (float) chartData.wrLines[1][selectIndex];
                        wbx = "(10,6)WR1:";
                        aax = "WR2:";
                        break;
                    default:
                        break;
                }
                String txtVolume = "";
                String txtShowV = "";
                String txtPos = "";
                // All three values share digitx, bigUnit and the page's lastSlot when formatted.
                if (!Float.isNaN(volume)) {
                    txtVolume = FormatUtils.formatLargeNumber(volume, digitx, bigUnit, lastSlot);
                }
                if (!Float.isNaN(jcx)) {
                    txtShowV = FormatUtils.formatLargeNumber(jcx, digitx, bigUnit, lastSlot);
                }
                if (!Float.isNaN(wb)) {
                    txtPos = FormatUtils.formatLargeNumber(wb, digitx, bigUnit, lastSlot);
                }
                // For flags 3 with OBV after the first bar, the value is compared with the
                // constant directly. Elsewhere the int cast saturates, so values at or above
                // Integer.MAX_VALUE print as "-".
                if (qdt.flags == 3 && ColumnConfig.listHeight == 454 && selectIndex > 0) {
                    if (volume == 2.147483647E09) {
                        txtVolume = "-";
                    }
                    if (jcx == 2.147483647E09) {
                        txtShowV = "-";
                    }
                    if (wb == 2.147483647E09) {
                        txtPos = "-";
                    }
                } else {
                    if ((int) volume == 2.147483647E09) {
                        txtVolume = "-";
                    }
                    if ((int) jcx == 2.147483647E09) {
                        txtShowV = "-";
                    }
                    if ((int) wb == 2.147483647E09) {
                        txtPos = "-";
                    }
                }
                newString.delete(0, newString.length());
                newString.append(wbx);
                newString.append(txtVolume);
                // Items are laid out left to right from the plot's left edge. Each one starts
                // after the previous text's width plus the width of "a".
                myColumns.set(volumeChart.ambient.left + startPos, volumeChart.specular.top - 2.0F, bounds.right,
                        volumeChart.specular.top + textHeight - 2.0F);
                paintType.setColor(colorArray[0]);
                textPainter.drawCellText(newString.toString(), myColumns,
                        TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paintType);
                float secondPos = ScreenParams.textWidth(newString.toString()) + startPos + powerSpace;
                newString.delete(0, newString.length());
                newString.append(aax);
                newString.append(txtShowV);
                myColumns.set(volumeChart.ambient.left + secondPos, volumeChart.specular.top - 2.0F, bounds.right,
                        volumeChart.specular.top + textHeight - 2.0F);
                paintType.setColor(colorArray[cll]);
                textPainter.drawCellText(newString.toString(), myColumns,
                        TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paintType);
                float thirdPos = ScreenParams.textWidth(newString.toString()) + secondPos + powerSpace;
                newString.delete(0, newString.length());
                newString.append(jcxx);
                newString.append(txtPos);
                myColumns.set(volumeChart.ambient.left + thirdPos, volumeChart.specular.top - 2.0F, bounds.right,
                        volumeChart.specular.top + textHeight - 2.0F);
                paintType.setColor(colorArray[clp]);
                textPainter.drawCellText(newString.toString(), myColumns,
                        TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paintType);
                // Kind 1 adds the HOLD text after the third item.
                if (MarketSession.isIndexKind(qdt.flags) == 1) {
                    thirdPos = thirdPos + ScreenParams.textWidth(newString.toString()) + powerSpace;
                    newString.delete(0, newString.length());
                    newString.append(hold);
                    myColumns.set(volumeChart.ambient.left + thirdPos, volumeChart.specular.top - 2.0F, bounds.right,
                            volumeChart.specular.top + textHeight - 2.0F);
                    paintType.setColor(colorArray[2]);
                    textPainter.drawCellText(newString.toString(), myColumns,
                            TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paintType);
                }
                // CR and DMI have more series than the three slots, so their extra values, M3 and
                // M4 or ADXR, follow the last item.
                switch (ColumnConfig.listHeight) {
                    case 450: {
                        float fourthPos = powerSpace + (thirdPos + ScreenParams.textWidth(newString.toString()));
                        newString.delete(0, newString.length());
                        double cMd = chartData.crLines[3][selectIndex];
                        newString.append("M3:" + (cMd != 2.147483647E09
                                ? FormatUtils.formatLargeNumber((float) cMd, digitx, bigUnit, lastSlot) : "-"));
                        myColumns.set(volumeChart.ambient.left + fourthPos, volumeChart.specular.top - 2.0F,
                                bounds.right, volumeChart.specular.top + textHeight - 2.0F);
                        paintType.setColor(colorArray[3]);
                        textPainter.drawCellText(newString.toString(), myColumns,
                                TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paintType);
                        float fifthPos = powerSpace + (ScreenParams.textWidth(newString.toString()) + fourthPos);
                        newString.delete(0, newString.length());
                        double cMd4 = chartData.crLines[4][selectIndex];
                        newString.append("M4:" + (cMd4 != 2.147483647E09
                                ? FormatUtils.formatLargeNumber((float) cMd4, digitx, bigUnit, lastSlot) : "-"));
                        myColumns.set(volumeChart.ambient.left + fifthPos, volumeChart.specular.top - 2.0F,
                                bounds.right, volumeChart.specular.top + textHeight - 2.0F);
                        paintType.setColor(colorArray[4]);
                        textPainter.drawCellText(newString.toString(), myColumns,
                                TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paintType);
                        break;
                    }
                    case 451: {
                        float fourthPos = powerSpace + (thirdPos + ScreenParams.textWidth(newString.toString()));
                        newString.delete(0, newString.length());
                        double cMd = chartData.dmiLines[3][selectIndex];
                        newString.append("ADXR:" + (cMd != 2.147483647E09
                                ? FormatUtils.formatLargeNumber((float) cMd, digitx, bigUnit, lastSlot) : "-"));
                        myColumns.set(volumeChart.ambient.left + fourthPos, volumeChart.specular.top - 2.0F,
                                bounds.right, volumeChart.specular.top + textHeight - 2.0F);
                        paintType.setColor(colorArray[3]);
                        textPainter.drawCellText(newString.toString(), myColumns,
                                TextRenderer.ALIGN_LEFT | TextRenderer.ALIGN_VCENTER, paintType);
                        break;
                    }
                    default:
                        break;
                }
                textPainter.setHeight(ScreenParams.cellSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TextStyle.sharedPaint = paint;
            Bitmap srcBitmap;
            // The indicator button looks pressed while indexTapped is set. It is scaled to 95%
            // with two rows cut off, drawn flush right just below the price band, and its
            // rectangle is stored in emissive.
            if (indexTapped) {
                srcBitmap = BitmapFactory.decodeResource(JMarketView.instance.getResources(),
                        R.drawable.indexselect_pressed);
            } else {
                srcBitmap = BitmapFactory.decodeResource(JMarketView.instance.getResources(), R.drawable.indexselect);
            }
            Matrix matrix = new Matrix();
            matrix.postScale(0.95F, 0.95F);
            Bitmap newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight() - 2,
                    matrix, true);
            float textLength = bounds.right - newBitmap.getWidth();
            float textHeight = ScreenParams.cellSize;
            canvas.drawBitmap(newBitmap, textLength, mainChart.specular.bottom + 1.0F, paint);
            mainChart.emissive.set(textLength, mainChart.specular.bottom, bounds.right,
                    textHeight + volumeChart.specular.top);
            // The indicator pane and the date row are drawn after the value row.
            drawMainChart(canvas, paint);
            // 十字线信息
            if (touching && chartData.dayIndex > 0) {
                if (selectedIndex < this.controller.startIndex) {
                    selectedIndex = this.controller.startIndex;
                }
                if (selectedIndex > this.controller.endIndex) {
                    selectedIndex = this.controller.endIndex;
                }
                if (JMarketView.instance.showDetailedInfo) {
                    drawCandleInfo(canvas, paint);
                    return;
                }
                drawVolumeInfo(canvas, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 触摸按下 */
    public final void onTouchDown(float paramFloat1, float paramFloat2) {
        // Records the press point, its time and which target it hit. The zoom tests also require
        // the crosshair to be hidden.
        downX = paramFloat1;
        downY = paramFloat2;
        topButtonTapped = inTopButton(paramFloat1, paramFloat2);
        zoomInPressed = inZoomIn(paramFloat1, paramFloat2);
        zoomOutPressed = inZoomOut(paramFloat1, paramFloat2);
        indexTapped = inVolumeArea(paramFloat1, paramFloat2);
        lastTouchTime = System.currentTimeMillis();
        if (dragEnabled && paramFloat2 > headerRect.bottom + 5.0F) {
            dragStarted = true;
        }
    }

    /** 触摸移动：左右平移、上下缩放或移动十字线 */
    public final void onTouchMove(float paramFloat1, float paramFloat2) {
        // Moves count only after 100 ms from the press and once the finger has gone more than 10
        // px. From then on, suppressTouch stops the release from counting as a tap.
        if (chartData != null) {
            long timeMovedGap = System.currentTimeMillis() - lastTouchTime;
            if (!dragStarted && timeMovedGap > 100L) {
                moveX = paramFloat1;
                moveY = paramFloat2;
                float focusMovedX = moveX - downX;
                float focusMovedY = moveY - downY;
                if (!this.controller.noData && (Math.abs(focusMovedY) > 10.0F || Math.abs(focusMovedX) > 10.0F)) {
                    suppressTouch = true;
                    // With the crosshair hidden, a mostly horizontal move (1.5 × |dx| > |dy|) pans
                    // and any other move zooms. downX and downY follow the finger, so each step
                    // uses only the new distance.
                    if (!touching) {
                        this.controller.minuteMode = false;
                        float diffX = moveX - downX;
                        float diffY = moveY - downY;
                        downX = moveX;
                        downY = moveY;
                        if (3.0F * Math.abs(diffX) / 2.0F > Math.abs(diffY) && !touching) {
                            // A swipe left of more than 30 px shows later bars: the window shifts
                            // by |dx| / barWidth, so 64 px at 8 px per bar gives 8 bars.
                            // Overshooting the last bar pulls the window back: with 200 bars and
                            // an end of 203, it moves back 4 to end at 199.
                            if (diffX < -30.0F) {
                                if (this.controller.endIndex < chartData.dayIndex + this.controller.previousCount - 1) {
                                    ActivityDispatcher.sendMessage(87);
                                    int rightEndIndex = this.controller.dataCount;
                                    if (this.controller.endIndex < rightEndIndex - 1) {
                                        int shiftIndex = (int) Math.abs(diffX / barWidth);
                                        this.controller.startIndex += shiftIndex;
                                        this.controller.endIndex = shiftIndex + this.controller.endIndex;
                                        if (this.controller.endIndex >= rightEndIndex - 1) {
                                            int preFillNum = Math.abs(this.controller.endIndex - rightEndIndex + 1);
                                            this.controller.startIndex -= preFillNum;
                                            this.controller.endIndex -= preFillNum;
                                            if (this.controller.startIndex < 0) {
                                                this.controller.startIndex = 0;
                                            }
                                        }
                                        selectedIndex = this.controller.endIndex;
                                        this.controller.calcRange();
                                        viewer.postRedraw();
                                    }
                                }
                            } else if (diffX > 30.0F && this.controller.startIndex > 0) {
                                ActivityDispatcher.sendMessage(87);
                                int shiftIndex = (int) Math.abs(diffX / barWidth);
                                if (this.controller.startIndex > 0) {
                                    this.controller.startIndex -= shiftIndex;
                                    this.controller.endIndex -= shiftIndex;
                                    if (this.controller.startIndex < 0) {
                                        int preFillNum = Math.abs(this.controller.startIndex);
                                        this.controller.startIndex += preFillNum;
                                        this.controller.endIndex = preFillNum + this.controller.endIndex;
                                    }
                                    selectedIndex = this.controller.startIndex;
                                    this.controller.calcRange();
                                    if (ColumnConfig.listHeight == 440) {
                                        new ChartCalc(chartData).calcVolume();
                                    }
                                    viewer.postRedraw();
                                }
                            }
                        } else {
                            // Vertical moves zoom at most once every 600 ms: moving down more than
                            // 20 px zooms out, and moving up more than 20 px zooms in.
                            long upTime = System.currentTimeMillis();
                            // 防止缩放触发太快
                            if (upTime - downTime >= 600L) {
                                if (diffY > 20.0F) {
                                    zoomOut();
                                } else if (diffY < -20.0F) {
                                    zoomIn();
                                }
                                downTime = upTime;
                            }
                        }
                    }
                }
                // With the crosshair shown, moving in the price plot carries it to the bar under
                // the finger and to the finger's y. Moves over the buttons or the indicator pane
                // are ignored.
                if (touching && !inTopButton(paramFloat1, paramFloat2) && !this.controller.noData
                        && !inVolumeArea(paramFloat1, paramFloat2) && !inZoomIn(paramFloat1, paramFloat2)
                        && !inZoomOut(paramFloat1, paramFloat2)) {
                    if (inMainArea(paramFloat1, paramFloat2)) {
                        cursorY = paramFloat2;
                        selectedIndex = ChartRenderer.findSegment(paramFloat1, mainChart.uvs)
                                + this.controller.startIndex;
                    }
                    if (selectedIndex >= 0 && selectedIndex <= chartData.dayIndex
                            && !(paramFloat2 >= headerRect.bottom)) {
                        viewer.postRedraw();
                    }
                }
            }
        }
    }

    /** 初始化布局 */
    public final void updateLayout() {
        // Reserves one text line plus 2 px at the top and, in portrait, ScreenParams.extraOffset
        // at the bottom. The price pane takes two thirds of the height left after two text lines;
        // 600 px with 30 px lines gives 360 px. Each pane has a full-width band (specular), an
        // axis column as wide as "2007010" plus 4 px (diffuse), and a plot (ambient) between the
        // column and rightPadding.
        int numTedHeight = ScreenParams.cellSize + 2;
        int extra;
        // 竖屏时底部需要额外留出空间
        if (JMarketView.instance.getResources().getConfiguration().orientation == 1) {
            extra = ScreenParams.extraOffset;
        } else {
            extra = 0;
        }
        float newWidth = this.bounds.left;
        float floatRight = this.bounds.right;
        float top = this.bounds.top + numTedHeight;
        float bottom = this.bounds.bottom - extra;
        float height = this.bounds.height() - extra - numTedHeight;
        dateTextWidth = ScreenParams.textWidth("2007010") + 4;
        lineHeight = ScreenParams.cellSize;
        titleRect.set(newWidth, top, floatRight, top);
        headerRect.set(newWidth, bottom - lineHeight, floatRight, bottom);
        float mainTop = top + 1.0F;
        float mainBottom = (height - lineHeight * 2) * 2.0F / 3.0F + top;
        mainChart.specular.set(newWidth, mainTop, floatRight, mainBottom);
        mainChart.ambient.set(dateTextWidth + 1, mainTop, floatRight - rightPadding, mainBottom);
        mainChart.diffuse.set(newWidth, mainTop, dateTextWidth, mainBottom);
        // maxBarCount allows one bar per 2 px, and maxBarSpacing is one sixteenth of the width.
        // Both must be set before layoutChart reads them.
        controller.maxBarCount = (int) (mainChart.ambient.width() / 2.0F);
        indicatorzoom = controller.maxBarCount;
        maxBarSpacing = (int) (mainChart.ambient.width() / 16.0F);
        layoutChart(mainChart);
        // cursorY is rebuilt from scaleRatio, so the crosshair keeps its relative height after the
        // new layout.
        cursorY = scaleRatio * mainChart.ambient.height() + mainChart.ambient.top;
        float volumeTop = mainBottom + 3.0F;
        float volumeBottom = bottom - lineHeight - 1.0F;
        volumeChart.specular.set(newWidth, volumeTop, floatRight, volumeBottom);
        // The indicator plot starts one line below its band, leaving room for the value row.
        volumeChart.ambient.set(dateTextWidth + 1, lineHeight + volumeTop, floatRight - rightPadding, volumeBottom);
        volumeChart.diffuse.set(newWidth, volumeTop, dateTextWidth, volumeBottom);
        layoutChart(volumeChart);
        // Both panes share the price pane's x positions, so their bars line up. This must come
        // after layoutChart(volumeChart), which may replace that pane's uvs.
        volumeChart.uvs = mainChart.uvs;
    }

    /**
     * Moves the selected bar one step left. At the window start, it scrolls one bar earlier
     * instead, unless the window already starts at bar 0. Exceptions are swallowed.
     */
    public final void moveLeft() {
        try {
            if (selectedIndex - 1 >= controller.startIndex) {
                ActivityDispatcher.sendMessage(87);
                selectedIndex--;
                viewer.postRedraw();
            } else if (controller.startIndex > 0) {
                ActivityDispatcher.sendMessage(87);
                controller.startIndex--;
                controller.endIndex--;
                selectedIndex = controller.startIndex;
                controller.calcRange();
                viewer.postRedraw();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Steps right inside the window. At the end with the crosshair hidden, it wraps to startIndex
     * + 1. With the crosshair shown, it scrolls one bar while bars remain before dayIndex +
     * previousCount.
     */
    public final void moveRight() {
        try {
            if (selectedIndex + 1 <= controller.endIndex) {
                ActivityDispatcher.sendMessage(87);
                selectedIndex++;
                viewer.postRedraw();
            } else if (selectedIndex + 1 > controller.endIndex && !touching) {
                ActivityDispatcher.sendMessage(87);
                selectedIndex = controller.startIndex + 1;
                viewer.postRedraw();
            } else if (controller.endIndex < chartData.dayIndex + controller.previousCount - 1) {
                ActivityDispatcher.sendMessage(87);
                controller.startIndex++;
                controller.endIndex++;
                selectedIndex = controller.endIndex;
                controller.calcRange();
                viewer.postRedraw();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Zoom entry points for callers outside the touch handlers; each sends message 87 before
     * zooming.
     */
    public final void requestZoomIn() {
        ActivityDispatcher.sendMessage(87);
        zoomIn();
    }

    public final void requestZoomOut() {
        ActivityDispatcher.sendMessage(87);
        zoomOut();
    }

    /** 隐藏十字线，原先显示时返回true */
    public final boolean hideCursor() {
        boolean bool = false;
        if (touching) {
            touching = false;
            viewer.postRedraw();
            bool = true;
        }
        return bool;
    }
}
