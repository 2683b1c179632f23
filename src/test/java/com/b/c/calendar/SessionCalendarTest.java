/*
 * Serializes a two-session schedule with DataOutputStream, reads it back through
 * TradeSchedule.read, and checks SessionCalendar and MinuteCounter against it. Session limits are
 * minutes after midnight UTC; the calendar turns them into seconds from a day start, and the
 * counters and searches move minute by minute, skipping the gap between sessions.
 */
package com.b.c.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.b.c.model.TimeBounds;
import com.b.c.model.TradeSchedule;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;

/** The trading-session calendar and minute counter over a schedule read from the quote server. */
public class SessionCalendarTest {
    private TradeSchedule schedule;

    /** Sessions 01:00-02:30 and 02:45-03:30 UTC (09:00-10:30, 10:45-11:30 Beijing), opening at 00:30. */
    @Before
    public void readSchedule() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeByte(0);
        out.writeShort(0);
        out.writeShort(10);
        out.writeByte(0);
        out.writeByte(0);
        // 1800 seconds, which buildSession adds to the day start for minValue.
        out.writeInt(30 * 60);
        out.writeShort(1);
        for (int i = 0; i < 4; i++) {
            out.writeInt(0);
        }
        // Two sessions, each a start and an end minute: 60-150 and 165-210.
        out.writeByte(2);
        out.writeShort(60);
        out.writeShort(150);
        out.writeShort(165);
        out.writeShort(210);
        schedule = new TradeSchedule();
        schedule.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void sessionBoundsInSeconds() {
        // Session minutes times 60 on top of day start 86400: 60 gives 3600, 150 gives 9000, 165
        // gives 9900 and 210 gives 12600; maxValue is the first open and rangeStart the last
        // close.
        TimeBounds bounds = SessionCalendar.buildSession(86400L, schedule);
        assertEquals(86400L + 30 * 60, bounds.minValue);
        assertEquals(86400L + 60 * 60, bounds.maxValue);
        assertEquals(86400L + 210 * 60, bounds.rangeStart);
        assertArrayEquals(new long[]{86400L + 3600, 86400L + 9000, 86400L + 9900, 86400L + 12600}, bounds.points);
    }

    @Test
    public void tradingMinutesAreCountedInsideSessions() {
        assertEquals(90 + 45 + 1, MinuteCounter.countMinutes(schedule));
        // 140..149 in the first session and 165..170 in the second; the break is skipped
        assertEquals(10 + 6, MinuteCounter.countInRange(schedule, 140, 170, false, 0));
    }

    /**
     * Forward, the five minutes 145 to 149 are followed by 165 to 169, so the tenth lands on 169;
     * backward, the six minutes 170 to 165 are followed by 149 and 148.
     */
    @Test
    public void searchesStepOverTheBreak() {
        // forward from 145: 145..149 are five minutes, the tenth is 169
        assertEquals(169, SessionCalendar.findForward(schedule, 145, 10, 0));
        // back from 170: 170..165 are six minutes, the eighth is 148
        assertEquals(148, SessionCalendar.findBackward(schedule, 170, 8, 0));
    }
}
