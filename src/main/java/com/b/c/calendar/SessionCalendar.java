/*
 * Converts between the int times read by DosDateTime and seconds counted from the start of 1970,
 * and turns a TradeSchedule's minute-of-day segments into second-based TimeBounds for one day.
 * getSession compares a time with the schedule's specialDates and leaves its matches in the static
 * has- flags and session fields. Every call resets and overwrites those fields, and all callers
 * share them, so they describe only the latest call. findForward and findBackward walk segment
 * minutes to the one where a count is reached. checkTradeStatus tests whether a target time opens
 * a new bar for the kline type held in IndicatorState.
 */
package com.b.c.calendar;

import com.b.c.model.IndicatorState;
import com.b.c.model.PageCache;
import com.b.c.model.SlotRecord;
import com.b.c.model.TimeBounds;
import com.b.c.model.TradeSchedule;
import com.util.DosDateTime;
import com.lorsaren.market.JMarketView;

public final class SessionCalendar {

    /**
     * Row 0 is a common year and row 1 a leap year, indexed by isLeapYear. Column 0 holds the
     * year's total days and columns 1 to 12 the month lengths.
     */
    public static final int[][] daysPerMonth = {
        {365, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31},
        {366, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}
    };

    /**
     * getSession clears each flag at the start of a call and raises it only when it rebuilds the
     * matching session field below in that call. A session field whose flag is false may still
     * hold a value from an earlier call.
     */
    public static boolean hasExactSession = false;
    public static boolean hasPrevSession = false;
    public static boolean hasNextSession = false;

    public static TimeBounds prevSession = null;
    public static TimeBounds nextSession = null;
    public static TimeBounds exactSession = null;

    public static int counter = 0;

    /**
     * Multiplies by 10 exponent times, so 3 gives 1000 and an exponent of 0 or less gives 1. A
     * product that has turned non-positive is replaced by 1.
     */
    public static int pow10(int exponent) {
        int result = 1;
        for (int step = 0; step < exponent; step++) {
            result *= 10;
        }
        if (result <= 0) {
            return 1;
        }
        return result;
    }

    /**
     * Walks segments from the last one down, each from end - 1 to start, counting minutes between
     * searchFrom and limit. It returns the minute at which the count equals target. Segment
     * 570-690 with limit 620, searchFrom 0 and target 3 counts 620, 619 and 618, and returns 618.
     * An unreached target returns searchFrom, and a target of zero or less always returns 0.
     */
    public static int findBackward(TradeSchedule tradeSchedule, int limit, int target, int searchFrom) {
        int count = 0;
        for (int seg = tradeSchedule.segmentCount - 1; seg >= 0; --seg) {
            int start = tradeSchedule.segments[seg].start;
            int end = tradeSchedule.segments[seg].end;
            int minute = end - 1;
            while (minute >= start) {
                if (minute <= limit && minute >= searchFrom) {
                    if (minute <= limit && minute >= start) {
                        ++count;
                    }
                    if (count == target) {
                        return minute;
                    }
                }
                minute--;
            }
        }
        if (count >= target) {
            return 0;
        }
        return searchFrom;
    }

    /**
     * Returns 0 when the target date falls on a weekend, 2 when the target stays in the bar that
     * baseTime opened, and 1 otherwise. baseTime is first reset from baseDosTime. On most paths
     * that return 1 it then moves to the target, so the next call compares against it; the 35084
     * path returns 1 without moving it.
     */
    public static int checkTradeStatus(final DosDateTime baseTime, final int baseDosTime, final int targetDosTime, final SlotRecord slotRecord, final IndicatorState indicatorState) {
        int status = 1;
        baseTime.setFromDosTime(baseDosTime);
        final DosDateTime dosDateTime = new DosDateTime();
        dosDateTime.setFromDosTime(targetDosTime);
        int year = dosDateTime.year;
        int month = dosDateTime.month;
        int day = dosDateTime.day;
        // The weekday formula counts January and February as months 13 and 14 of the previous
        // year, which puts any leap day at the end of the shifted year.
        if (month == 1 || month == 2) {
            --year;
            month += 12;
        }
        // weekday index of the target date; 5 and 6 fall on the weekend
        final int weekday = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7;
        boolean weekend = false;
        if (weekday == 5 || weekday == 6) {
            weekend = true;
        }
        if (weekend) {
            status = 0;
        }
        else {
            final DosDateTime targetDay = new DosDateTime();
            targetDay.year = dosDateTime.year;
            targetDay.month = dosDateTime.month;
            targetDay.day = dosDateTime.day;
            targetDay.hour = dosDateTime.hour;
            targetDay.minute = dosDateTime.minute;
            if (indicatorState.klineType == 35084) {
                // The difference of the two raw time values is decoded as a date. A day field
                // below the custom period returns 2 before baseTime is touched.
                targetDay.setFromDosTime(targetDosTime - baseDosTime);
                if (targetDay.day < JMarketView.instance.marketSession.getCustomPeriod()) {
                    return 2;
                }
            }
            else if (indicatorState.klineType == 35082) {
                if (targetDay.year == baseTime.year && targetDay.month == baseTime.month && targetDay.day == baseTime.day) {
                    return 2;
                }
                baseTime.copyFrom(targetDay);
            }
            else if (indicatorState.klineType == 35083) {
                return 2;
            }
            else if (indicatorState.klineType == 35092) {
                if (targetDay.year == baseTime.year && targetDay.month == baseTime.month) {
                    return 2;
                }
                baseTime.copyFrom(targetDay);
            }
            else {
                // Minutes per bar for the remaining kline types. Codes not listed use 1, and 35081
                // takes the custom period from the market session.
                int periodMinutes = 0;
                switch (indicatorState.klineType) {
                    default: {
                        periodMinutes = 1;
                        break;
                    }
                    case 35075: {
                        periodMinutes = 60;
                        break;
                    }
                    case 35074: {
                        periodMinutes = 5;
                        break;
                    }
                    case 35076: {
                        periodMinutes = 3;
                        break;
                    }
                    case 35077: {
                        periodMinutes = 15;
                        break;
                    }
                    case 35078: {
                        periodMinutes = 30;
                        break;
                    }
                    case 35079: {
                        periodMinutes = 120;
                        break;
                    }
                    case 35080: {
                        periodMinutes = 240;
                        break;
                    }
                    case 35081: {
                        periodMinutes = JMarketView.instance.marketSession.getCustomPeriod();
                        break;
                    }
                }
                // Only a target on the same calendar day as baseTime can stay in the bar.
                // PageCache.rangeGap measures the gap between the two minutes of day on the page
                // for the slot's code, and the target stays in the bar when that gap is below
                // periodMinutes, for example 3 against a 5-minute period. A target on another day
                // returns 1.
                if (targetDay.year == baseTime.year && targetDay.month == baseTime.month && targetDay.day == baseTime.day) {
                    final int baseMinutes = baseTime.hour * 60 + baseTime.minute;
                    final int targetMinutes = dosDateTime.hour * 60 + dosDateTime.minute;
                    final TradeSchedule page = PageCache.getInstance().findPage(slotRecord.key.code);
                    PageCache.getInstance();
                    if (PageCache.rangeGap(baseMinutes, targetMinutes, page) < periodMinutes) {
                        return 2;
                    }
                }
                baseTime.copyFrom(targetDay);
            }
        }
        return status;
    }

    private static long hmsToSeconds(int hour, int minute, int second) {
        return second + (minute + hour * 60L) * 60L;
    }

    /**
     * Adds the days of each whole year from 1970 up to the target year, then of each whole month
     * before the target month, then the remaining days and time of day. The year is expected in
     * full and the month from 1 to 12. Day 1 of month 2 of 1970 at midnight gives 31 * 86400 =
     * 2678400.
     */
    public static long toEpochSeconds(final DosDateTime dosDateTime) {
        long seconds = 0L;
        int i = 1970;
        while (i < dosDateTime.year) {
            seconds += daysPerMonth[isLeapYear(i)][0] * 86400;
            i++;
        }
        final int leapYear = isLeapYear(i);
        for (int j = 1; j < dosDateTime.month; j++) {
            seconds += daysPerMonth[leapYear][j] * 86400;
        }
        return seconds + (dosDateTime.day - 1) * 86400 + dosDateTime.hour * 3600L + dosDateTime.minute * 60L + dosDateTime.second;
    }

    /**
     * When no special date is found at or before the time, this returns the regular session built
     * for the time's midnight. Otherwise a neighbouring special-date session whose minValue the
     * time has reached takes precedence.
     */
    public static TimeBounds getSession(final int dosTime, final TradeSchedule tradeSchedule) {
        int prevIndex = -1;
        final DosDateTime dosDateTime = new DosDateTime();
        dosDateTime.setFromDosTime(dosTime);
        final long epochSeconds = epochSecondsOf(dosDateTime);
        final TimeBounds defaultSession = buildSession((long) (int) (epochSeconds - hmsToSeconds(dosDateTime.hour, dosDateTime.minute, dosDateTime.second)), tradeSchedule);
        SessionCalendar.hasExactSession = false;
        SessionCalendar.hasPrevSession = false;
        SessionCalendar.hasNextSession = false;
        final int hour = dosDateTime.hour;
        final int second = dosDateTime.second;
        final int minute = dosDateTime.minute;
        boolean found;
        // Every branch yields epochSeconds minus the time of day, and that time is zero in the
        // last branch, so dayStart is the time's midnight in seconds.
        int dayStart = (int)((second != 0) ? (epochSeconds - hmsToSeconds(hour, minute, second)) : ((minute != 0) ? (epochSeconds - hmsToSeconds(hour, minute, second)) : ((hour != 0) ? (epochSeconds - hmsToSeconds(hour, minute, second)) : epochSeconds)));
        if (tradeSchedule.specialDates.length > 0) {
            final int tradeDateCount = tradeSchedule.specialDates.length;
            int i = tradeDateCount - 1;
            int nextIndex;
            // Scans specialDates from the last entry down. The first entry whose seconds equal
            // dayStart becomes the exact session, with its neighbours as prev and next. The first
            // entry earlier than the time becomes prev, with the entry after it as next. Indices
            // outside the array are skipped below.
            while (true) {
                if (i < 0) {
                    nextIndex = -1;
                    break;
                }
                final DosDateTime specialDate = new DosDateTime();
                specialDate.setFromDosTime(tradeSchedule.specialDates[i]);
                final long specialSeconds = epochSecondsOf(specialDate);
                if (specialSeconds == dayStart) {
                    SessionCalendar.exactSession = buildSession((long) dayStart, tradeSchedule);
                    SessionCalendar.hasExactSession = true;
                    prevIndex = i - 1;
                    nextIndex = i + 1;
                    break;
                }
                if (specialSeconds < epochSeconds) {
                    nextIndex = i + 1;
                    prevIndex = i;
                    break;
                }
                --i;
            }
            // Running off the front of the array means no entry matched, so the regular session is
            // used and no has- flag is raised.
            if (i < 0) {
                found = false;
            }
            else {
                if (prevIndex >= 0 && prevIndex < tradeDateCount) {
                    final DosDateTime prevDate = new DosDateTime();
                    prevDate.setFromDosTime(tradeSchedule.specialDates[prevIndex]);
                    SessionCalendar.prevSession = buildSession(((int)epochSecondsOf(prevDate)), tradeSchedule);
                    SessionCalendar.hasPrevSession = true;
                }
                if (nextIndex >= 0 && nextIndex < tradeDateCount) {
                    final DosDateTime nextDate = new DosDateTime();
                    nextDate.setFromDosTime(tradeSchedule.specialDates[nextIndex]);
                    SessionCalendar.nextSession = buildSession(((int)epochSecondsOf(nextDate)), tradeSchedule);
                    SessionCalendar.hasNextSession = true;
                }
                found = true;
            }
        }
        else {
            found = false;
        }
        if (!found) {
            return defaultSession;
        }
        // The order matters: the next session wins once its minValue is reached, then the exact
        // one, then prev. A time before all of them gets the regular session.
        if (SessionCalendar.hasNextSession && epochSeconds >= SessionCalendar.nextSession.minValue) {
            return SessionCalendar.nextSession;
        }
        if (SessionCalendar.hasExactSession && epochSeconds >= SessionCalendar.exactSession.minValue) {
            return SessionCalendar.exactSession;
        }
        if (SessionCalendar.hasPrevSession && epochSeconds >= SessionCalendar.prevSession.minValue) {
            return SessionCalendar.prevSession;
        }
        return defaultSession;
    }

    /**
     * Every bound is rangeStart plus minutes times 60. minValue uses startTime, maxValue the first
     * segment's start and the rangeStart field the last segment's end. rangeEnd is minValue plus
     * 86399, and points holds each segment's start and end in pairs. For example, rangeStart 0,
     * startTime 540 and segments 570-690 and 780-900 give minValue 32400, maxValue 34200,
     * rangeStart 54000, rangeEnd 118799 and points 34200, 41400, 46800, 54000.
     */
    public static TimeBounds buildSession(final long rangeStart, final TradeSchedule tradeSchedule) {
        final TimeBounds timeBounds = new TimeBounds();
        final int length = tradeSchedule.segments.length;
        final int startTime = tradeSchedule.startTime;
        final int start = tradeSchedule.segments[0].start;
        final int end = tradeSchedule.segments[length - 1].end;
        timeBounds.minValue = rangeStart;
        timeBounds.minValue += startTime * 60;
        timeBounds.maxValue = rangeStart;
        timeBounds.maxValue += start * 60;
        timeBounds.rangeStart = rangeStart;
        timeBounds.rangeStart += end * 60;
        timeBounds.rangeEnd = timeBounds.minValue + hmsToSeconds(23, 59, 59);
        timeBounds.points = new long[length * 2];
        for (int j = 0; j < length; ++j) {
            timeBounds.points[j * 2] = rangeStart;
            timeBounds.points[j * 2] += tradeSchedule.segments[j].start * 60;
            timeBounds.points[j * 2 + 1] = rangeStart;
            timeBounds.points[j * 2 + 1] += tradeSchedule.segments[j].end * 60;
        }
        return timeBounds;
    }

    /**
     * Does the reverse of toEpochSeconds. It subtracts whole years from 1970 until the balance
     * goes negative, adds that year back, then does the same with months. What is left becomes the
     * day, hour, minute and second, so 2678400 yields year 1970, month 2, day 1 at 00:00:00.
     */
    public static void fromEpochSeconds(long seconds, final DosDateTime dosDateTime) {
        int i = 0;
        while (true) {
            final int leapYear = isLeapYear(1970 + i);
            seconds -= daysPerMonth[leapYear][0] * 86400;
            if (seconds < 0L) {
                dosDateTime.year = 70 + i;
                seconds += daysPerMonth[leapYear][0] * 86400;
                int j = 1;
                while (j <= 12) {
                    seconds -= daysPerMonth[leapYear][j] * 86400;
                    if (seconds < 0L) {
                        dosDateTime.month = j - 1;
                        seconds += daysPerMonth[leapYear][j] * 86400;
                        dosDateTime.year += 1900;
                        ++dosDateTime.month;
                        dosDateTime.day = (int)(seconds / 86400L + 1L);
                        final int secondsOfDay = (int)(seconds % 86400L);
                        dosDateTime.hour = secondsOfDay / 3600;
                        final int secondsOfHour = secondsOfDay % 3600;
                        dosDateTime.minute = secondsOfHour / 60;
                        dosDateTime.second = secondsOfHour % 60;
                        return;
                    }
                    ++j;
                }
            }
            else {
                ++i;
            }
        }
    }

    private static int isLeapYear(final int year) {
        return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 1 : 0;
    }

    /**
     * Counts minutes at or after both limit and searchFrom, segment by segment in order, and
     * returns the minute where the count equals target. Segment 570-690 with limit 600, searchFrom
     * 0 and target 3 returns 602. An unreached target returns searchFrom, and a target of zero or
     * less always returns 0.
     */
    public static int findForward(final TradeSchedule tradeSchedule, final int limit, final int target, final int searchFrom) {
        final int segmentCount = tradeSchedule.segmentCount;
        int count = 0;
        for (int i = 0; i < segmentCount; ++i) {
            final int start = tradeSchedule.segments[i].start;
            final int end = tradeSchedule.segments[i].end;
            for (int minute = start; minute < end; ++minute) {
                if (minute >= limit && minute >= searchFrom) {
                    if (minute < end && minute >= start) {
                        ++count;
                    }
                    if (count == target) {
                        return minute;
                    }
                }
            }
        }
        if (count >= target) {
            return 0;
        }
        return searchFrom;
    }

    /**
     * Works on a copy made with DosDateTime's copy constructor and returns that copy's seconds
     * from toEpochSeconds.
     */
    private static long epochSecondsOf(final DosDateTime dosDateTime) {
        final DosDateTime copy = new DosDateTime(dosDateTime);
        copy.month = copy.month;
        return toEpochSeconds(copy);
    }

    /**
     * True when the time's year, month and day match those of any special date, whatever the time
     * of day. A null schedule gives false.
     */
    public static boolean isTradeDay(final long time, final TradeSchedule tradeSchedule) {
        boolean found = false;
        if (tradeSchedule == null) {
            return found;
        }
        final DosDateTime dosDateTime = new DosDateTime();
        dosDateTime.setFromDosTime(time);
        final int tradeDateCount = tradeSchedule.specialDates.length;
        final DosDateTime specialDate = new DosDateTime();
        int i = 0;
        while (i < tradeDateCount) {
            specialDate.setFromDosTime(tradeSchedule.specialDates[i]);
            if (dosDateTime.year == specialDate.year && dosDateTime.month == specialDate.month && dosDateTime.day == specialDate.day) {
                found = true;
                break;
            }
            ++i;
        }
        return found;
    }
}
