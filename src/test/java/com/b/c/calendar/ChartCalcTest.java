/*
 * Builds small bar series through bars, runs one ChartCalc indicator on the shared IndicatorState,
 * and checks the output arrays against values computed by hand. Results are read straight from the
 * state's line arrays, whose first index picks the line (a period, DIF/DEA/MACD or K/D/J) and
 * whose second index picks the bar.
 */
package com.b.c.calendar;

import static org.junit.Assert.assertEquals;

import com.b.c.model.IndicatorState;
import com.b.c.model.KlineBar;
import org.junit.Test;

/** Indicators on short series, with the values worked out by hand. */
public class ChartCalcTest {
    /**
     * The value the indicators leave where a bar has fewer than period bars behind it; it is
     * compared exactly.
     */
    private static final double NONE = Integer.MAX_VALUE;

    private static IndicatorState bars(double[][] hlc) {
        IndicatorState state = new IndicatorState();
        state.items = new KlineBar[hlc.length];
        for (int i = 0; i < hlc.length; i++) {
            state.items[i] = new KlineBar();
            state.items[i].high = hlc[i][0];
            state.items[i].low = hlc[i][1];
            state.items[i].close = hlc[i][2];
            // Rows without a fourth entry get volume 0, and dayIndex is set to the number of bars.
            state.items[i].volume = hlc[i].length > 3 ? hlc[i][3] : 0;
        }
        state.dayIndex = hlc.length;
        return state;
    }

    @Test
    public void movingAveragesOfCloseAndVolume() {
        IndicatorState state = bars(new double[][]{
            {10, 10, 10, 100}, {11, 11, 11, 200}, {12, 12, 12, 300}, {13, 13, 13, 400}, {14, 14, 14, 500}});
        ChartCalc calc = new ChartCalc(state);
        calc.calcPoint(0, new int[]{3, 5, 10, 20, 30});
        calc.calcPointRange(0, new int[]{2, 5});

        // MA3 at bar 2 is (10+11+12)/3 = 11 and at bar 4 (12+13+14)/3 = 13; MA5 at bar 4 is 60/5 =
        // 12; volume MA2 at bar 4 is (400+500)/2 = 450 and volume MA5 is 1500/5 = 300; MA10 stays
        // NONE with only five bars.
        double[] ma3 = state.closeHistory[0];
        assertEquals(NONE, ma3[1], 0);
        assertEquals(11.0, ma3[2], 1e-9);
        assertEquals(13.0, ma3[4], 1e-9);
        assertEquals(12.0, state.closeHistory[1][4], 1e-9);
        assertEquals(NONE, state.closeHistory[2][4], 0);
        assertEquals(450.0, state.volMaLines[0][4], 1e-9);
        assertEquals(300.0, state.volMaLines[1][4], 1e-9);

        // a new last bar only recomputes the points from its index on
        state.items[4].close = 17;
        // With close 17 the MA3 at bar 4 becomes (12+13+17)/3 = 14, while bar 3 keeps (11+12+13)/3
        // = 12.
        calc.calcPoint(4, new int[]{3, 5, 10, 20, 30});
        assertEquals(14.0, state.closeHistory[0][4], 1e-9);
        assertEquals(12.0, state.closeHistory[0][3], 1e-9);
    }

    @Test
    public void macdFromTwoCloses() {
        IndicatorState state = bars(new double[][]{{10, 10, 10}, {12, 12, 12}});
        new ChartCalc(state).calcMacd();
        // EMA12 = (2*12 + 11*10)/13 = 134/13, EMA26 = (2*12 + 25*10)/27 = 274/27
        double dif = 134.0 / 13 - 274.0 / 27;
        // DEA smooths DIF with weight 2/10 starting from 0, so after one step it is 2*dif/10; the
        // first DIF is 0 because both EMAs start at the first close.
        double dea = 2 * dif / 10;
        assertEquals(0.0, state.macdLines[0][0], 1e-12);
        assertEquals(dif, state.macdLines[0][1], 1e-12);
        assertEquals(dea, state.macdLines[1][1], 1e-12);
        assertEquals(2 * (dif - dea), state.macdLines[2][1], 1e-12);
    }

    @Test
    public void kdjFromThreeBars() {
        // The first bar's RSV is (9-8)/(10-8)*100 = 50, and J is 3K - 2D.
        IndicatorState state = bars(new double[][]{{10, 8, 9}, {12, 9, 11}, {13, 10, 10}});
        new ChartCalc(state).calcKdj();
        // RSV: 50, (11-8)/(12-8) = 75, (10-8)/(13-8) = 40; K and D smooth by thirds from 50
        double k2 = (75 + 2 * 50.0) / 3;
        double d2 = (k2 + 2 * 50.0) / 3;
        double k3 = (40 + 2 * k2) / 3;
        double d3 = (k3 + 2 * d2) / 3;
        assertEquals(50.0, state.kdjLines[0][0], 1e-9);
        assertEquals(k2, state.kdjLines[0][1], 1e-9);
        assertEquals(d2, state.kdjLines[1][1], 1e-9);
        assertEquals(k3, state.kdjLines[0][2], 1e-9);
        assertEquals(d3, state.kdjLines[1][2], 1e-9);
        assertEquals(3 * k3 - 2 * d3, state.kdjLines[2][2], 1e-9);
    }
}
