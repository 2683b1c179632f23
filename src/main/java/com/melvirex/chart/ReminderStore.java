/*
 * Reads and writes the two reminder values in the "Reminder" preferences file; callers set the
 * public fields between read and save.
 */
package com.melvirex.chart;

import android.content.SharedPreferences;

/**
 * The expiry reminder's "no more today" choice; both values start at 0 and are written together
 * in one commit.
 */
public final class ReminderStore {
    final AppPreferences host;

    public int reminderDay;
    public int noMoreRemindToday;

    public ReminderStore(AppPreferences host) {
        this.host = host;
        this.reminderDay = 0;
        this.noMoreRemindToday = 0;
    }

    /**
     * Missing keys read as 0, matching the constructor.
     */
    public final void read() {
        SharedPreferences sp = host.context.getSharedPreferences("Reminder", 0);
        reminderDay = sp.getInt("iReminderDay", 0);
        noMoreRemindToday = sp.getInt("iNoMoreRemindToday", 0);
    }

    public final void save() {
        SharedPreferences sp = host.context.getSharedPreferences("Reminder", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("iReminderDay", reminderDay);
        editor.putInt("iNoMoreRemindToday", noMoreRemindToday);
        editor.commit();
    }
}
