/*
 * Holds two ints, lastMinutesDays and lastMinDaySet, in memory and in the "MinutesDays"
 * preferences file.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

public final class MinutesDaysStore {
    final AppPreferences host;

    public int lastMinutesDays;
    public int lastMinDaySet;

    public MinutesDaysStore(AppPreferences host) {
        this.host = host;
        this.lastMinutesDays = 0;
        this.lastMinDaySet = 0;
    }

    /** The N of the N-minute / N-day K-line in use; MarketSession.getCustomPeriod reads the same field. */
    public final int getCount() {
        return lastMinutesDays;
    }

    public final void setCount(int count) {
        lastMinutesDays = count;
    }

    /**
     * Missing keys give 0, matching the constructor.
     */
    public final void load() {
        SharedPreferences sp = host.context.getSharedPreferences("MinutesDays", 0);
        lastMinutesDays = sp.getInt("lastMinutesDays", 0);
        lastMinDaySet = sp.getInt("lastMinDaySet", 0);
    }

    /**
     * Writes its arguments, not the fields: after save(15, 1), getCount still returns the old
     * value until setCount or load runs.
     */
    public final void save(int minutesDays, int minDaySet) {
        SharedPreferences sp = host.context.getSharedPreferences("MinutesDays", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("lastMinutesDays", minutesDays);
        editor.putInt("lastMinDaySet", minDaySet);
        editor.commit();
    }
}
