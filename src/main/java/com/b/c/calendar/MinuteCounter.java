/*
 * Counts trading minutes in the segments of a TradeSchedule, whose start and end values are
 * minutes of the day. It can count across the whole schedule or within a range, which the clock in
 * Defaults.serverTime can cap. subtractSum takes no schedule, and no method keeps state between
 * calls.
 */
package com.b.c.calendar;

import com.b.c.model.Defaults;
import com.b.c.model.TradeSchedule;
import com.util.DosDateTime;

public final class MinuteCounter {

    /**
     * Subtracts the sum of the first count - 1 entries from value, truncating the running sum to
     * long after each addition. For example, value 10 with {1.5, 2.5, 9} and count 3 gives sums 1
     * then 3, so the result is 7.0. A null array yields 0.0, not value.
     */
    public static double subtractSum(final double value, final double[] values, final long count) {
        if (values != null) {
            long sum = 0L;
            for (int i = 0; i < count - 1L; ++i) {
                sum = (long)(sum + values[i]);
            }
            return value - sum;
        }
        return 0.0;
    }

    /**
     * Each segment adds end - start minutes, or nothing when end is not above start, and the first
     * segment adds one more. Segments 570-690 and 780-900 give 121 + 120 = 241. Any exception,
     * such as a null schedule, yields 0.
     */
    public static int countMinutes(final TradeSchedule tradeSchedule) {
        try {
            final int segmentCount = tradeSchedule.segmentCount;
            int counter = 0;
            for (int i = 0; i < segmentCount; ++i) {
                int minute = tradeSchedule.segments[i].start;
                final int end = tradeSchedule.segments[i].end;
                while (minute < end) {
                    ++minute;
                    ++counter;
                }
                if (i == 0) {
                    ++counter;
                }
            }
            return counter;
        }
        catch (Exception ex) {
            ex.toString();
            return 0;
        }
    }

    public static int countInRange(final TradeSchedule tradeSchedule, final int fromMinute, final int toMinute, final boolean useCurrentTime, final int dosTime) {
        final byte segmentCount = tradeSchedule.segmentCount;
        final DosDateTime dosDateTime = new DosDateTime();
        dosDateTime.setFromDosTime(Defaults.serverTime);
        int limit = toMinute;
        // With useCurrentTime, the limit comes from Defaults.serverTime. Before the session start, all
        // segments count. If Defaults.serverTime and dosTime differ above bit 17, limit moves back one
        // day.
        if (useCurrentTime) {
            limit = dosDateTime.hour * 60 + dosDateTime.minute;
            if (limit < tradeSchedule.startTime) {
                limit = tradeSchedule.segments[segmentCount - 1].end;
            }
            else if (Defaults.serverTime >> 17 != dosTime >> 17) {
                limit -= 1440;
            }
        }
        int count = 0;
        for (int i = 0; i < segmentCount; ++i) {
            final int start = tradeSchedule.segments[i].start;
            final int end = tradeSchedule.segments[i].end;
            // Every minute from fromMinute to toMinute inclusive is tested against each segment's
            // half-open [start, end) and against limit. Segment 570-690 with range 600-700 and
            // limit 620 counts 600 to 620, which is 21.
            for (int j = fromMinute; j <= toMinute; ++j) {
                if (j <= limit && j >= start && j < end) {
                    ++count;
                }
            }
        }
        return count;
    }
}
