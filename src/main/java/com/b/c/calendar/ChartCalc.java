/*
 * Each calc method first claims fresh rows of one IndicatorState array through row(), so every
 * point starts as a gap, then fills only the first count() points from bars read with bar() or
 * closes(). Intermediate series come from the helpers ma, ema, rsi, highest and lowest. ma turns
 * any window holding a gap into a gap, so lines built on other lines start later than their own
 * period alone would suggest. The two moving-average entry points differ: fillAverages keeps
 * existing rows and recomputes only from a given index, while every other method rebuilds its rows
 * whole.
 */
package com.b.c.calendar;

import com.b.c.model.IndicatorState;
import com.b.c.model.KlineBar;

/**
 * Computes the K-line chart's lines into the arrays of an IndicatorState: the price moving
 * averages, the volume moving averages and hold line, and the sub-chart indicators 441-460 with
 * the parameters the chart shows in their titles. Only the first dayIndex bars of items hold data;
 * a point with no value (too few bars, or past the data) is Integer.MAX_VALUE, which the renderer
 * treats as a gap.
 */
public final class ChartCalc {
    /**
     * Kept as a double so gap checks can compare points with == against the exact value that
     * filled() stores.
     */
    private static final double NONE = Integer.MAX_VALUE;

    /**
     * Shared and public; each calc method replaces the rows it writes, so whoever holds this state
     * sees the new arrays, not the old ones.
     */
    public IndicatorState state;

    public ChartCalc(IndicatorState state) {
        this.state = state;
    }

    /**
     * Price moving averages (closeHistory), one line per period, for the bars from index from on.
     */
    public void calcPoint(int from, int[] periods) {
        // The line count is capped by the number of rows actually allocated, so a maLineCount
        // larger than closeHistory.length cannot index past it.
        fillAverages(state.closeHistory, Math.min(state.maLineCount, state.closeHistory.length), from, periods,
                false);
    }

    /**
     * Volume moving averages (volMaLines), one line per period, for the bars from index from on.
     */
    public void calcPointRange(int from, int[] periods) {
        // Same as calcPoint but summing bar volume; volMaCount is capped by volMaLines.length.
        fillAverages(state.volMaLines, Math.min(state.volMaCount, state.volMaLines.length), from, periods, true);
    }

    /** The hold (open interest) line of the volume view. */
    public void calcVolume() {
        // Copies each bar's amount as it stands; points past count() stay gaps.
        double[] hold = row(state.holdLines, 0);
        for (int i = 0; i < count(); i++) {
            hold[i] = bar(i).amount;
        }
    }

    /** MACD(12,26,9): DIF, DEA and the MACD bar 2*(DIF-DEA). */
    public void calcMacd() {
        int n = count();
        double[] close = closes();
        // ema starts from the first close, so DIF is 0 at bar 0 and has no gaps. For period 12
        // each step weighs the new close by 2/13 and the previous value by 11/13.
        double[] fast = ema(close, 12);
        double[] slow = ema(close, 26);
        double[] dif = row(state.macdLines, 0);
        for (int i = 0; i < n; i++) {
            dif[i] = fast[i] - slow[i];
        }
        // dif has no gaps, so DEA is defined from bar 0 as well.
        double[] dea = ema(dif, 9);
        double[] deaLine = row(state.macdLines, 1);
        double[] macd = row(state.macdLines, 2);
        for (int i = 0; i < n; i++) {
            deaLine[i] = dea[i];
            // For example DIF 0.5 and DEA 0.3 give a bar of 0.4.
            macd[i] = 2 * (dif[i] - dea[i]);
        }
    }

    /** KDJ(9,3,3): K and D smooth the 9-bar RSV by thirds from 50, J = 3K - 2D. */
    public void calcKdj() {
        double[] k = row(state.kdjLines, 0);
        double[] d = row(state.kdjLines, 1);
        double[] j = row(state.kdjLines, 2);
        // Both start at 50, so the first bar's K is (RSV + 100) / 3. An RSV of 80 gives K 60, D
        // (60 + 100) / 3 ≈ 53.33 and J 3·60 − 2·53.33 ≈ 73.33.
        double prevK = 50;
        double prevD = 50;
        for (int i = 0; i < count(); i++) {
            // For bars before index 8 the window is clipped at bar 0, so K, D and J exist from the
            // first bar.
            double high = highest(i, 9);
            double low = lowest(i, 9);
            // A flat window (high equals low) gives 50 instead of dividing by zero.
            double rsv = high == low ? 50 : (bar(i).close - low) / (high - low) * 100;
            prevK = (rsv + 2 * prevK) / 3;
            prevD = (prevK + 2 * prevD) / 3;
            k[i] = prevK;
            d[i] = prevD;
            j[i] = 3 * prevK - 2 * prevD;
        }
    }

    /** DMA(10,50): DIF = MA10 - MA50 and AMA, its 10-bar average. */
    public void calcDma() {
        int n = count();
        double[] close = closes();
        double[] fast = ma(close, 10);
        double[] slow = ma(close, 50);
        double[] dif = row(state.dmaLines, 0);
        for (int i = 0; i < n; i++) {
            // Either average missing makes DIF a gap, so DIF starts at bar 49, where MA50 first
            // exists.
            dif[i] = fast[i] == NONE || slow[i] == NONE ? NONE : fast[i] - slow[i];
        }
        // ma needs ten DIF points without gaps, so AMA first appears at bar 58.
        copy(ma(dif, 10), row(state.dmaLines, 1));
    }

    /** RSI(6,12): the smoothed share of rises in all moves. */
    public void calcRsi() {
        copy(rsi(6), row(state.rsiLines, 0));
        copy(rsi(12), row(state.rsiLines, 1));
    }

    /** ASI, the accumulated swing index, and its 6-bar average. */
    public void calcAsi() {
        int n = count();
        double[] asi = row(state.asiLines, 0);
        double sum = 0;
        // Starts at 1 because each step needs the previous bar, so asi[0] stays a gap.
        for (int i = 1; i < n; i++) {
            KlineBar b = bar(i);
            KlineBar p = bar(i - 1);
            double aa = Math.abs(b.high - p.close);
            double bb = Math.abs(b.low - p.close);
            double cc = Math.abs(b.high - p.low);
            double dd = Math.abs(p.close - p.open);
            double r;
            // The largest of the three distances picks the formula. For example aa 3, bb 1, cc 2
            // and dd 0.4 give r = 3 + 0.5 + 0.1 = 3.6.
            if (aa > bb && aa > cc) {
                r = aa + bb / 2 + dd / 4;
            } else if (bb > cc && bb > aa) {
                r = bb + aa / 2 + dd / 4;
            } else {
                r = cc + dd / 4;
            }
            double x = b.close - p.close + (b.close - b.open) / 2 + p.close - p.open;
            // When r is 0 nothing is added, and this bar repeats the previous running sum.
            if (r != 0) {
                sum += 16 * x / r * Math.max(aa, bb);
            }
            asi[i] = sum;
        }
        // Because asi[0] is a gap, the first full 6-point window is bars 1..6, so the average
        // starts at bar 6.
        copy(ma(asi, 6), row(state.asiLines, 1));
    }

    /** BIAS(6,12,24): the close's distance from its average, in percent. */
    public void calcBias() {
        int[] periods = {6, 12, 24};
        double[] close = closes();
        for (int line = 0; line < 3; line++) {
            double[] avg = ma(close, periods[line]);
            double[] out = row(state.biasLines, line);
            for (int i = 0; i < count(); i++) {
                // An average of 0 also gives a gap, which avoids dividing by zero. A close of 10.5
                // against an average of 10 gives 5.
                out[i] = avg[i] == NONE || avg[i] == 0 ? NONE : (close[i] - avg[i]) / avg[i] * 100;
            }
        }
    }

    /** BOLL(20): the middle line MA20 and the bands two standard deviations above and below. */
    public void calcBoll() {
        double[] close = closes();
        double[] mid = ma(close, 20);
        double[] midLine = row(state.bollLines, 0);
        double[] upper = row(state.bollLines, 1);
        double[] lower = row(state.bollLines, 2);
        // Begins at 19, the first bar with a full 20-bar window; earlier points of all three rows
        // stay gaps.
        for (int i = 19; i < count(); i++) {
            double sum = 0;
            for (int j = i - 19; j <= i; j++) {
                sum += (close[j] - mid[i]) * (close[j] - mid[i]);
            }
            // The squared deviations from the window's own MA20 are divided by 19, one less than
            // the window size.
            double std = Math.sqrt(sum / 19);
            midLine[i] = mid[i];
            upper[i] = mid[i] + 2 * std;
            lower[i] = mid[i] - 2 * std;
        }
    }

    /** BRAR(26): BR compares highs and lows with the previous close, AR with the open. */
    public void calcBrar() {
        double[] br = row(state.brarLines, 0);
        double[] ar = row(state.brarLines, 1);
        for (int i = 0; i < count(); i++) {
            // BR reads bar j − 1 down to i − 26, so it starts at 26. AR reads only bar j, so it
            // starts one bar earlier, at 25.
            if (i >= 26) {
                double up = 0;
                double down = 0;
                for (int j = i - 25; j <= i; j++) {
                    up += Math.max(0, bar(j).high - bar(j - 1).close);
                    down += Math.max(0, bar(j - 1).close - bar(j).low);
                }
                // When nothing fell below the previous close the ratio is undefined, and the point
                // is left as a gap.
                br[i] = down == 0 ? NONE : up / down * 100;
            }
            if (i >= 25) {
                double up = 0;
                double down = 0;
                for (int j = i - 25; j <= i; j++) {
                    up += bar(j).high - bar(j).open;
                    down += bar(j).open - bar(j).low;
                }
                ar[i] = down == 0 ? NONE : up / down * 100;
            }
        }
    }

    /** CCI(14) of the typical price (high + low + close) / 3. */
    public void calcCci() {
        int n = count();
        double[] tp = new double[n];
        for (int i = 0; i < n; i++) {
            tp[i] = (bar(i).high + bar(i).low + bar(i).close) / 3;
        }
        double[] avg = ma(tp, 14);
        double[] cci = row(state.cciLines, 0);
        // Starts at 13, the first index where the 14-point average exists.
        for (int i = 13; i < n; i++) {
            double dev = 0;
            for (int j = i - 13; j <= i; j++) {
                dev += Math.abs(tp[j] - avg[i]);
            }
            dev /= 14;
            // A zero mean deviation (all typical prices equal) gives 0 rather than a gap.
            cci[i] = dev == 0 ? 0 : (tp[i] - avg[i]) / (0.015 * dev);
        }
    }

    /** CR(26) and its averages over 10, 20, 40 and 62 bars, each shifted right by period/2.5+1. */
    public void calcCr() {
        int n = count();
        double[] cr = row(state.crLines, 0);
        // Each window reaches back to bar i − 26 through j − 1, so CR starts at 26.
        for (int i = 26; i < n; i++) {
            double up = 0;
            double down = 0;
            for (int j = i - 25; j <= i; j++) {
                double mid = (bar(j - 1).high + bar(j - 1).low) / 2;
                up += Math.max(0, bar(j).high - mid);
                down += Math.max(0, mid - bar(j).low);
            }
            cr[i] = down == 0 ? NONE : up / down * 100;
        }
        int[] periods = {10, 20, 40, 62};
        for (int line = 0; line < 4; line++) {
            double[] avg = ma(cr, periods[line]);
            // The shift is 5, 9, 17 and 25 for the periods 10, 20, 40 and 62; (int) truncates 62 /
            // 2.5 = 24.8 to 24.
            int shift = (int) (periods[line] / 2.5) + 1;
            double[] out = row(state.crLines, line + 1);
            for (int i = shift; i < n; i++) {
                // Point i shows the average ending shift bars earlier, so a line starts that much
                // later than the average itself, and gaps in CR carry through.
                out[i] = avg[i - shift];
            }
        }
    }

    /** DMI(14,6): +DI, -DI, ADX (6-bar average of DX) and ADXR. */
    public void calcDmi() {
        int n = count();
        double[] tr = new double[n];
        double[] plus = new double[n];
        double[] minus = new double[n];
        // Index 0 has no previous bar, so tr, plus and minus stay 0 there.
        for (int i = 1; i < n; i++) {
            KlineBar b = bar(i);
            KlineBar p = bar(i - 1);
            tr[i] = Math.max(b.high - b.low, Math.max(Math.abs(b.high - p.close), Math.abs(b.low - p.close)));
            double hd = b.high - p.high;
            double ld = p.low - b.low;
            // Only the larger of the two moves counts, and only if positive. With hd 2 and ld 1,
            // plus is 2 and minus is 0.
            plus[i] = hd > 0 && hd > ld ? hd : 0;
            minus[i] = ld > 0 && ld > hd ? ld : 0;
        }
        double[] pdi = row(state.dmiLines, 0);
        double[] mdi = row(state.dmiLines, 1);
        // dx starts as gaps, so ADX exists only where six consecutive DX values were computed.
        double[] dx = filled(n);
        // Starts at 14 so the 14-bar window i − 13..i never includes index 0.
        for (int i = 14; i < n; i++) {
            double sumTr = 0;
            double sumPlus = 0;
            double sumMinus = 0;
            for (int j = i - 13; j <= i; j++) {
                sumTr += tr[j];
                sumPlus += plus[j];
                sumMinus += minus[j];
            }
            // A window with no true range leaves +DI, −DI and DX as gaps for that bar.
            if (sumTr != 0) {
                pdi[i] = sumPlus * 100 / sumTr;
                mdi[i] = sumMinus * 100 / sumTr;
                dx[i] = pdi[i] + mdi[i] == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) / (pdi[i] + mdi[i]) * 100;
            }
        }
        double[] adx = ma(dx, 6);
        copy(adx, row(state.dmiLines, 2));
        double[] adxr = row(state.dmiLines, 3);
        // ADXR averages ADX with its value six bars earlier, and stays a gap unless both exist.
        for (int i = 6; i < n; i++) {
            if (adx[i] != NONE && adx[i - 6] != NONE) {
                adxr[i] = (adx[i] + adx[i - 6]) / 2;
            }
        }
    }

    /** EMV(14,9), the ease of movement, and its 9-bar average. */
    public void calcEmv() {
        int n = count();
        double[] volume = new double[n];
        double[] range = new double[n];
        for (int i = 0; i < n; i++) {
            volume[i] = bar(i).volume;
            range[i] = bar(i).high - bar(i).low;
        }
        double[] avgVolume = ma(volume, 14);
        double[] avgRange = ma(range, 14);
        double[] raw = filled(n);
        for (int i = 1; i < n; i++) {
            double sum = bar(i).high + bar(i).low;
            // A skipped bar leaves raw as a gap, and the 14-point average below then stays a gap
            // for the next 14 bars.
            if (avgVolume[i] == NONE || volume[i] == 0 || sum == 0 || avgRange[i] == 0) {
                continue;
            }
            // The percent change of high + low from the previous bar, relative to this bar's high
            // + low.
            double mid = 100 * (sum - (bar(i - 1).high + bar(i - 1).low)) / sum;
            raw[i] = mid * (avgVolume[i] / volume[i]) * range[i] / avgRange[i];
        }
        double[] emv = ma(raw, 14);
        copy(emv, row(state.emvLines, 0));
        copy(ma(emv, 9), row(state.emvLines, 1));
    }

    /** MTM(12,6): the close less the close 12 bars before, and its 6-bar average. */
    public void calcMtm() {
        double[] close = closes();
        double[] mtm = row(state.mtmLines, 0);
        // Starts at 12, the first bar that has a close 12 bars back.
        for (int i = 12; i < count(); i++) {
            mtm[i] = close[i] - close[i - 12];
        }
        copy(ma(mtm, 6), row(state.mtmLines, 1));
    }

    /** OBV, the volume added on rises and taken on falls, and its 30-bar average. */
    public void calcObv() {
        double[] obv = row(state.obvLines, 0);
        double sum = 0;
        for (int i = 0; i < count(); i++) {
            // The first bar adds nothing, so OBV starts at 0; unchanged closes leave the sum as it
            // is.
            if (i > 0) {
                if (bar(i).close > bar(i - 1).close) {
                    sum += bar(i).volume;
                } else if (bar(i).close < bar(i - 1).close) {
                    sum -= bar(i).volume;
                }
            }
            obv[i] = sum;
        }
        copy(ma(obv, 30), row(state.obvLines, 1));
    }

    /** PSY(12,6): the share of rising closes in 12 bars, in percent, and its 6-bar average. */
    public void calcPsy() {
        double[] psy = row(state.psyLines, 0);
        // Each window compares bars i − 11..i with their previous bars, so it needs i ≥ 12. Nine
        // rises give 75.
        for (int i = 12; i < count(); i++) {
            int rises = 0;
            for (int j = i - 11; j <= i; j++) {
                if (bar(j).close > bar(j - 1).close) {
                    rises++;
                }
            }
            psy[i] = rises * 100.0 / 12;
        }
        copy(ma(psy, 6), row(state.psyLines, 1));
    }

    /** ROC(12,6): the change from the close 12 bars before, in percent, and its 6-bar average. */
    public void calcRoc() {
        double[] close = closes();
        double[] roc = row(state.rocLines, 0);
        for (int i = 12; i < count(); i++) {
            // A zero base close leaves the point as a gap.
            if (close[i - 12] != 0) {
                roc[i] = (close[i] - close[i - 12]) / close[i - 12] * 100;
            }
        }
        copy(ma(roc, 6), row(state.rocLines, 1));
    }

    /**
     * SAR(10,4,20): the parabolic stop, starting after 10 bars, its factor growing by 0.04 up to
     * 0.20. Line 0 holds the points of a rising trend, line 1 those of a falling one, line 2 all.
     */
    public void calcSar() {
        int n = count();
        double[] up = row(state.sarLines, 0);
        double[] down = row(state.sarLines, 1);
        double[] sar = row(state.sarLines, 2);
        // Returning after row() leaves all three rows as gaps when there are fewer than 10 bars.
        if (n < 10) {
            return;
        }
        // The first trend is chosen by comparing bar 9's close with bar 0's.
        boolean rising = bar(9).close >= bar(0).close;
        // A rising trend starts from the lowest low of bars 0..9 and tracks the highest high; a
        // falling one does the reverse.
        double value = rising ? lowest(9, 10) : highest(9, 10);
        double extreme = rising ? highest(9, 10) : lowest(9, 10);
        double factor = 0.04;
        for (int i = 9; i < n; i++) {
            // Bar 9 shows the starting value; stepping begins at bar 10.
            if (i > 9) {
                // The stop moves toward the extreme by the factor. Value 10, extreme 12 and factor
                // 0.04 give 10.08.
                value += factor * (extreme - value);
                KlineBar b = bar(i);
                // When the price crosses the stop, the trend flips: the stop jumps to the old
                // extreme, the extreme restarts from this bar and the factor resets.
                if (rising ? b.low < value : b.high > value) {
                    rising = !rising;
                    value = extreme;
                    extreme = rising ? b.high : b.low;
                    factor = 0.04;
                } else if (rising ? b.high > extreme : b.low < extreme) {
                    extreme = rising ? b.high : b.low;
                    // Each new extreme raises the factor by 0.04, from 0.04 up to 0.20, which it
                    // reaches after four raises.
                    factor = Math.min(factor + 0.04, 0.2);
                }
            }
            sar[i] = value;
            // Each trend row holds values only for its own bars, so the other trend shows as gaps.
            if (rising) {
                up[i] = value;
            } else {
                down[i] = value;
            }
        }
    }

    /** TRIX(12,9): the change of the triple 12-bar EMA, in percent, and its 9-bar average. */
    public void calcTrix() {
        // Closes have no gaps, so all three EMA passes are defined from bar 0.
        double[] tr = ema(ema(ema(closes(), 12), 12), 12);
        double[] trix = row(state.trixLines, 0);
        for (int i = 1; i < count(); i++) {
            // A zero previous value leaves the point as a gap.
            if (tr[i - 1] != 0) {
                trix[i] = (tr[i] - tr[i - 1]) / tr[i - 1] * 100;
            }
        }
        copy(ma(trix, 9), row(state.trixLines, 1));
    }

    /** VR(26,6): the volume of rising bars against falling ones over 26 bars, and its average. */
    public void calcVr() {
        double[] vr = row(state.vrLines, 0);
        // Each window reads bar j − 1 down to i − 26, so VR starts at 26.
        for (int i = 26; i < count(); i++) {
            double rise = 0;
            double fall = 0;
            double flat = 0;
            for (int j = i - 25; j <= i; j++) {
                double change = bar(j).close - bar(j - 1).close;
                if (change > 0) {
                    rise += bar(j).volume;
                } else if (change < 0) {
                    fall += bar(j).volume;
                } else {
                    flat += bar(j).volume;
                }
            }
            // Unchanged bars count once on each side. Rise 100, fall 50 and flat 20 give (200 +
            // 20) / (100 + 20) · 100 ≈ 183.33.
            double below = 2 * fall + flat;
            vr[i] = below == 0 ? NONE : (2 * rise + flat) / below * 100;
        }
        copy(ma(vr, 6), row(state.vrLines, 1));
    }

    /** WR(10,6): where the close stands below the highest high of 10 and of 6 bars, in percent. */
    public void calcWr() {
        int[] periods = {10, 6};
        for (int line = 0; line < 2; line++) {
            int p = periods[line];
            double[] wr = row(state.wrLines, line);
            // Starts at p − 1, the first bar with a full window.
            for (int i = p - 1; i < count(); i++) {
                double high = highest(i, p);
                double low = lowest(i, p);
                // A flat window (high equals low) gives 0.
                wr[i] = high == low ? 0 : (high - bar(i).close) / (high - low) * 100;
            }
        }
    }

    /**
     * Unlike row(), this keeps an existing row unless it is missing or shorter than items. Points
     * before from keep their earlier values, so only the tail is recomputed.
     */
    private void fillAverages(double[][] lines, int lineCount, int from, int[] periods, boolean ofVolume) {
        if (state.items == null || periods == null) {
            return;
        }
        int n = count();
        int length = state.items.length;
        // A negative start is treated as 0.
        if (from < 0) {
            from = 0;
        }
        for (int line = 0; line < lineCount && line < periods.length; line++) {
            if (lines[line] == null || lines[line].length < length) {
                lines[line] = filled(length);
            }
            double[] out = lines[line];
            int p = periods[line];
            for (int i = from; i < n && i < out.length; i++) {
                // With period 5, bar 3 is a gap and bar 4 averages bars 0..4. A period of 0 or
                // less makes every point a gap.
                if (p <= 0 || i < p - 1) {
                    out[i] = NONE;
                    continue;
                }
                double sum = 0;
                for (int j = i - p + 1; j <= i; j++) {
                    sum += ofVolume ? bar(j).volume : bar(j).close;
                }
                out[i] = sum / p;
            }
        }
    }

    private int count() {
        // Bounded by items.length so a dayIndex past the array cannot read outside it. Null items
        // gives 0, so every loop is skipped.
        return state.items == null ? 0 : Math.min(state.dayIndex, state.items.length);
    }

    private KlineBar bar(int i) {
        return state.items[i];
    }

    /** A fresh line for row r, the length of items, with no values yet. */
    private double[] row(double[][] lines, int r) {
        // Null items gives an empty row. Helper arrays are only count() long, so copy leaves the
        // rest of the row as gaps.
        lines[r] = filled(state.items == null ? 0 : state.items.length);
        return lines[r];
    }

    private static double[] filled(int length) {
        double[] line = new double[length];
        java.util.Arrays.fill(line, NONE);
        return line;
    }

    private static void copy(double[] from, double[] to) {
        // Copies the shorter length, so the target's points past the source keep their gap value.
        System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
    }

    private double[] closes() {
        double[] close = new double[count()];
        for (int i = 0; i < close.length; i++) {
            close[i] = bar(i).close;
        }
        return close;
    }

    /**
     * Covers bars i − p + 1..i, clipped at bar 0. With i 3 and p 9, only bars 0..3 are read.
     */
    private double highest(int i, int p) {
        double high = bar(i).high;
        for (int j = Math.max(0, i - p + 1); j < i; j++) {
            high = Math.max(high, bar(j).high);
        }
        return high;
    }

    private double lowest(int i, int p) {
        double low = bar(i).low;
        for (int j = Math.max(0, i - p + 1); j < i; j++) {
            low = Math.min(low, bar(j).low);
        }
        return low;
    }

    /** The p-point average of src; NONE where a point in the window has no value. */
    private double[] ma(double[] src, int p) {
        int n = count();
        double[] out = filled(n);
        // The first p − 1 points stay gaps. With p 3, input 1, 2, 3, 4 gives gap, gap, 2, 3.
        for (int i = p - 1; i < n; i++) {
            double sum = 0;
            boolean complete = true;
            for (int j = i - p + 1; j <= i && complete; j++) {
                // The loop stops at the first gap, and the incomplete sum is then discarded.
                complete = src[j] != NONE;
                sum += src[j];
            }
            if (complete) {
                out[i] = sum / p;
            }
        }
        return out;
    }

    /** The p-point exponential average of src, starting from its first value. */
    private double[] ema(double[] src, int p) {
        int n = count();
        double[] out = new double[n];
        for (int i = 0; i < n; i++) {
            // Each step weighs the new point by 2 / (p + 1). src must have at least count()
            // points.
            out[i] = i == 0 ? src[0] : (2 * src[i] + (p - 1) * out[i - 1]) / (p + 1);
        }
        return out;
    }

    /** RSI over p bars with Wilder's smoothing of rises and of all moves. */
    private double[] rsi(int p) {
        int n = count();
        double[] out = filled(n);
        double rises = 0;
        double moves = 0;
        for (int i = 1; i < n; i++) {
            double change = bar(i).close - bar(i - 1).close;
            // The first change seeds both sums directly; later changes are smoothed with weight
            // 1/p.
            if (i == 1) {
                rises = Math.max(change, 0);
                moves = Math.abs(change);
            } else {
                rises = (Math.max(change, 0) + (p - 1) * rises) / p;
                moves = (Math.abs(change) + (p - 1) * moves) / p;
            }
            // With no movement at all the value is 50. Rises of 0.3 against moves of 0.5 give 60.
            out[i] = moves == 0 ? 50 : rises / moves * 100;
        }
        return out;
    }
}
