/*
 * Keeps five kline values, five drawKline flags and five klineRemove values in a preferences file.
 * load reads them, initLevels fills defaults where nothing is stored and publishes the kline and
 * klineRemove values as static arrays on AppPreferences, save writes them and republishes, and
 * getData packs all fifteen into bytes. initLevels should run after load: before it every field is
 * 0 and the default branch is taken.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.util.MobileTradeConfig;

public final class KlineSettings {
    final AppPreferences host;

    private String prefsName;
    public int kline1;
    public int kline2;
    public int kline3;
    public int kline4;
    public int kline5;
    public int drawKline1;
    public int drawKline2;
    public int drawKline3;
    public int drawKline4;
    public int drawKline5;
    public int klineRemove1;
    public int klineRemove2;
    public int klineRemove3;
    public int klineRemove4;
    public int klineRemove5;

    /**
     * Every field starts at 0, which initLevels treats as nothing stored.
     */
    public KlineSettings(AppPreferences host) {
        this.host = host;
        this.prefsName = "KLINE129";
        this.kline1 = 0;
        this.kline2 = 0;
        this.kline3 = 0;
        this.kline4 = 0;
        this.kline5 = 0;
        this.klineRemove1 = 0;
        this.klineRemove2 = 0;
        this.klineRemove3 = 0;
        this.klineRemove4 = 0;
        this.klineRemove5 = 0;
        this.drawKline1 = 0;
        this.drawKline2 = 0;
        this.drawKline3 = 0;
        this.drawKline4 = 0;
        this.drawKline5 = 0;
    }

    /**
     * Missing keys give 0, so on a fresh file initLevels takes its default branch.
     */
    public final void load() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        kline1 = sp.getInt("rmsKline1", 0);
        kline2 = sp.getInt("rmsKline2", 0);
        kline3 = sp.getInt("rmsKline3", 0);
        kline4 = sp.getInt("rmsKline4", 0);
        kline5 = sp.getInt("rmsKline5", 0);
        drawKline1 = sp.getInt("rmsdrawkline1", 0);
        drawKline2 = sp.getInt("rmsdrawkline2", 0);
        drawKline3 = sp.getInt("rmsdrawkline3", 0);
        drawKline4 = sp.getInt("rmsdrawkline4", 0);
        drawKline5 = sp.getInt("rmsdrawkline5", 0);
        klineRemove1 = sp.getInt("rmsklinRemove1", 0);
        klineRemove2 = sp.getInt("rmsklinRemove2", 0);
        klineRemove3 = sp.getInt("rmsklinRemove3", 0);
        klineRemove4 = sp.getInt("rmsklinRemove4", 0);
        klineRemove5 = sp.getInt("rmsklinRemove5", 0);
    }

    /**
     * Commits first, then publishes new static arrays; code still holding the previous arrays
     * keeps the old values. The draw flags are stored but not published.
     */
    public final void save() {
        SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("rmsKline1", kline1);
        editor.putInt("rmsKline2", kline2);
        editor.putInt("rmsKline3", kline3);
        editor.putInt("rmsKline4", kline4);
        editor.putInt("rmsKline5", kline5);
        editor.putInt("rmsdrawkline1", drawKline1);
        editor.putInt("rmsdrawkline2", drawKline2);
        editor.putInt("rmsdrawkline3", drawKline3);
        editor.putInt("rmsdrawkline4", drawKline4);
        editor.putInt("rmsdrawkline5", drawKline5);
        editor.putInt("rmsklinRemove1", klineRemove1);
        editor.putInt("rmsklinRemove2", klineRemove2);
        editor.putInt("rmsklinRemove3", klineRemove3);
        editor.putInt("rmsklinRemove4", klineRemove4);
        editor.putInt("rmsklinRemove5", klineRemove5);
        editor.commit();

        AppPreferences.klinePeriods = new int[]{kline1, kline2, kline3, kline4, kline5};
        AppPreferences.klineShifts = new int[]{klineRemove1, klineRemove2, klineRemove3, klineRemove4, klineRemove5};
    }

    /**
     * Does not save: the defaults it picks stay in memory until save runs. The emptiness test
     * looks only at slots 1 to 3 of both groups, so a file where only kline4 is set still counts
     * as empty.
     */
    public final void initLevels() {
        if (kline1 == 0 && kline2 == 0 && kline3 == 0 && klineRemove1 == 0 && klineRemove2 == 0 && klineRemove3 == 0) {
            // With klineShiftEnabled set, only the first three slots of each group come from the
            // config arrays; slots 4 and 5 and the draw flags keep their current values.
            if (MobileTradeConfig.klineShiftEnabled) {
                kline1 = MobileTradeConfig.defaultKlinePeriods[0];
                kline2 = MobileTradeConfig.defaultKlinePeriods[1];
                kline3 = MobileTradeConfig.defaultKlinePeriods[2];
                klineRemove1 = MobileTradeConfig.defaultKlineShifts[0];
                klineRemove2 = MobileTradeConfig.defaultKlineShifts[1];
                klineRemove3 = MobileTradeConfig.defaultKlineShifts[2];
            } else {
                // Without the config switch the defaults are periods 5, 10, 20, 40, 60, no shifts,
                // and the first three lines drawn.
                kline1 = 5;
                kline2 = 10;
                kline3 = 20;
                kline4 = 40;
                kline5 = 60;
                klineRemove1 = 0;
                klineRemove2 = 0;
                klineRemove3 = 0;
                klineRemove4 = 0;
                klineRemove5 = 0;
                drawKline1 = 1;
                drawKline3 = 1;
                drawKline2 = 1;
                drawKline4 = 0;
                drawKline5 = 0;
            }
            AppPreferences.klinePeriods = new int[]{kline1, kline2, kline3, kline4, kline5};
            AppPreferences.klineShifts = new int[]{klineRemove1, klineRemove2, klineRemove3, klineRemove4, klineRemove5};
            return;
        }
        // From here on the stored periods are kept as they are; only the shift values may be
        // replaced.
        AppPreferences.klinePeriods = new int[]{kline1, kline2, kline3, kline4, kline5};
        if (MobileTradeConfig.klineShiftEnabled) {
            // Stored shifts are kept only when the third is nonzero and at least one of the first
            // two is; for example, 0, 3, 6 is kept, while 2, 0, 0 or 0, 0, 6 falls through to the
            // config defaults for all five.
            if ((klineRemove1 != 0 || klineRemove2 != 0) && klineRemove3 != 0) {
                AppPreferences.klineShifts = new int[]{klineRemove1, klineRemove2, klineRemove3, klineRemove4, klineRemove5};
                return;
            }
            klineRemove1 = MobileTradeConfig.defaultKlineShifts[0];
            klineRemove2 = MobileTradeConfig.defaultKlineShifts[1];
            klineRemove3 = MobileTradeConfig.defaultKlineShifts[2];
            klineRemove4 = MobileTradeConfig.defaultKlineShifts[3];
            klineRemove5 = MobileTradeConfig.defaultKlineShifts[4];
            // The shared array is the config array itself, not a copy, so a write through either
            // reference shows in the other.
            AppPreferences.klineShifts = MobileTradeConfig.defaultKlineShifts;
            return;
        }
        // Without klineShiftEnabled the remove values stay in the fields but the shared counts are
        // reset to five zeros.
        AppPreferences.klineShifts = new int[5];
    }

    /**
     * The fifteen values as ints in field order (kline1..5, drawKline1..5, klineRemove1..5), for
     * the data file.
     */
    public final byte[] getData() {
        // DataOutputStream writes each int as four bytes, high byte first, giving 60 bytes for the
        // fifteen values.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int[] values = {kline1, kline2, kline3, kline4, kline5, drawKline1, drawKline2, drawKline3, drawKline4,
                drawKline5, klineRemove1, klineRemove2, klineRemove3, klineRemove4, klineRemove5};
        try {
            for (int v : values) {
                out.writeInt(v);
            }
        } catch (IOException e) {
            // A byte array stream does not fail.
        }
        return bytes.toByteArray();
    }
}
