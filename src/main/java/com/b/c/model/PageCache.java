/*
 * PageCache is a process-wide cache of trading schedules ("pages") plus a start/end Stamp for each
 * page, keyed by the page's closeOffset. setPages must come before initStamps, and initStamps
 * before setStart or updatePage, since both dereference the stamp map. The static helpers measure
 * and step through time using only the spans inside a schedule's segments.
 */
package com.b.c.model;

import com.b.c.calendar.SessionCalendar;
import com.util.DosDateTime;
import java.util.HashMap;
import java.util.Hashtable;

public final class PageCache {
    private static PageCache instance = null;
    private TradeSchedule[] pages;
    /**
     * Maps closeOffset, boxed as Integer, to a Stamp; stays null until initStamps runs.
     */
    private HashMap stamps;
    public Hashtable table = new Hashtable();

    // Time between two offsets, counting only the parts that fall inside the schedule's segments.
    public static int rangeGap(int from, int to, TradeSchedule schedule) {
        int middle = 0;
        byte count = schedule.segmentCount;
        // There is room for four segments; slots past segmentCount are zeroed by the following
        // loop.
        int[] starts = new int[4];
        int[] ends = new int[4];
        int index;
        for(index = 0; index < count; ++index) {
            starts[index] = schedule.segments[index].start;
            ends[index] = schedule.segments[index].end;
        }

        while(index < 4) {
            starts[index] = 0;
            ends[index] = 0;
            ++index;
        }

        // Ordering the endpoints lets the arithmetic below assume from <= to.
        if(from >= to) {
            int swap = to;
            to = from;
            from = swap;
        }

        int fromSegment = -1;
        int toSegment = -1;

        // An endpoint on a boundary shared by two segments is assigned to the later segment,
        // because the loop keeps overwriting.
        for(index = 0; index < count; ++index) {
            if(to >= starts[index] && to <= ends[index]) {
                toSegment = index;
            }

            if(from >= starts[index] && from <= ends[index]) {
                fromSegment = index;
            }
        }

        int gap;
        // If either endpoint lies outside every segment, the result is 0.
        if(toSegment != -1 && fromSegment != -1) {
            if(toSegment != fromSegment) {
                for(index = fromSegment + 1; index < toSegment; ++index) {
                    middle += ends[index] - starts[index];
                }

                // The gap is the tail of the first segment, plus whole middle segments, plus the
                // head of the last segment. With segments [0,100], [200,300] and [400,500], from
                // 50 and to 450 give middle 100, head 100-50+100=150, and gap 450-400+150=200.
                int head = ends[fromSegment] - from + middle;
                gap = to - starts[toSegment] + head;
            } else {
                gap = to - from;
            }
        } else {
            gap = 0;
        }

        return gap < 0 ? -gap : gap;
    }

    // Moves forward from the given time by the offset, skipping the gaps between segments.
    public static int findOffset(long time, int offset, TradeSchedule schedule) {
        byte count = schedule.segmentCount;
        int[] starts = new int[count];
        int[] ends = new int[count];

        int position;
        for(position = 0; position < count; ++position) {
            starts[position] = schedule.segments[position].start;
            ends[position] = schedule.segments[position].end;
        }

        // The time is truncated to int, so it must be in the same units and range as the segment
        // bounds.
        position = (int)time;

        for(int index = 0; index < count; ++index) {
            int end = ends[index];
            if(position <= end) {
                // A position that falls in a gap before a segment is moved to that segment's
                // start.
                if(position < starts[index]) {
                    position = starts[index];
                }

                // The comparison is strict, so landing exactly on a segment end moves on to the
                // next segment's start. With segments [0,100] and [200,300], time 80 and offset 20
                // give 200, not 100. Likewise time 80 and offset 50 use 20, then continue at 200
                // with 30 left, giving 230.
                if(end - position > offset) {
                    return position + offset;
                }

                offset -= end - position;
                position = end;
            }
        }

        // If the offset runs past the last segment, the last segment's end is returned; a time
        // after every segment is returned unchanged.
        return position;
    }

    public static PageCache getInstance() {
        if(instance == null) {
            instance = new PageCache();
        }

        return instance;
    }

    /**
     * Returns the first non-null page whose closeOffset matches, or null when none matches or
     * pages is unset.
     */
    public final TradeSchedule findPage(int closeOffset) {
        TradeSchedule result = null;
        if(this.pages != null) {
            int length = this.pages.length;

            for(int index = 0; index < length; ++index) {
                if(this.pages[index] != null && closeOffset == this.pages[index].closeOffset) {
                    return this.pages[index];
                }
            }

            return result;
        }

        return result;
    }

    public final void setStart(int key, long start) {
        // A stamp must already exist for key; the remove and put keep the same entry under the
        // boxed key.
        Stamp stamp = (Stamp) this.stamps.remove(Integer.valueOf(key));
        stamp.start = start;
        this.stamps.put(key, stamp);
    }

    public final void updatePage(TradeSchedule schedule, long end) {
        int length = this.pages.length;

        // Every non-null page with a matching closeOffset is updated, not just the first.
        for(int index = 0; index < length; ++index) {
            if(this.pages[index] == null) {
                continue;
            }

            if(schedule.closeOffset != this.pages[index].closeOffset) {
                continue;
            }

            TradeSchedule page = this.pages[index];
            page.code = schedule.code;
            page.kind = schedule.kind;
            page.openOffset = schedule.openOffset;
            page.closeOffset = schedule.closeOffset;
            page.flags = schedule.flags;
            page.extraFlags = schedule.extraFlags;
            page.startTime = schedule.startTime;
            page.startTime = schedule.startTime;
            page.lastSlot = schedule.lastSlot;

            for(int slot = 0; slot < 4; ++slot) {
                page.specialDates[slot] = schedule.specialDates[slot];
            }

            page.segmentCount = schedule.segmentCount;
            // New SessionSegment objects are built so the cached page does not share segment
            // instances with the incoming schedule.
            page.segments = new SessionSegment[page.segmentCount];

            for(int slot = 0; slot < page.segmentCount; ++slot) {
                page.segments[slot] = new SessionSegment();
                page.segments[slot].end = schedule.segments[slot].end;
                page.segments[slot].start = schedule.segments[slot].start;
            }

            // The schedule's new end is recorded in that page's stamp, which must already exist.
            short closeOffset = this.pages[index].closeOffset;
            Stamp stamp = (Stamp)this.stamps.remove(Integer.valueOf(closeOffset));
            stamp.end = end;
            this.stamps.put((int)closeOffset, stamp);
        }
    }

    public final void setPages(TradeSchedule[] pages) {
        this.pages = pages;
    }

    public final int getPageCount() {
        int count;
        if(this.pages == null) {
            count = 0;
        } else {
            count = this.pages.length;
        }

        return count;
    }

    public final TradeSchedule getPage(int index) {
        TradeSchedule page;
        // Indexes outside the array yield null.
        if(index < this.pages.length && index >= 0) {
            page = this.pages[index];
        } else {
            page = null;
        }

        return page;
    }

    /**
     * Returns 0 when stamps are uninitialized or key has no stamp; getStart follows the same rule.
     */
    public final long getEnd(int key) {
        long end = 0L;
        if(this.stamps != null && this.stamps.get(Integer.valueOf(key)) != null) {
            end = ((Stamp)this.stamps.get(Integer.valueOf(key))).end;
        }

        return end;
    }

    public final void initStamps() {
        // The stamps are built only once; later calls keep the existing map even if the pages have
        // changed.
        if(this.stamps == null) {
            int length = this.pages.length;
            DosDateTime today = new DosDateTime();
            today.setToNow();
            today.second = 0;
            today.minute = 0;
            today.hour = 0;
            // Midnight today in local time, taken from the current clock with the time fields
            // zeroed.
            long midnight = SessionCalendar.toEpochSeconds(today);
            this.stamps = new HashMap();

            for(int index = 0; index < length; ++index) {
                Stamp stamp = new Stamp(this);
                stamp.start = 0L;
                stamp.end = SessionCalendar.buildSession(midnight, this.pages[index]).rangeStart;
                // Pages sharing a closeOffset overwrite each other, so only the last one's stamp
                // remains.
                this.stamps.put((int)this.pages[index].closeOffset, stamp);
            }
        }

    }

    public final long getStart(int key) {
        long start = 0L;
        if(this.stamps != null && this.stamps.get(Integer.valueOf(key)) != null) {
            start = ((Stamp)this.stamps.get(Integer.valueOf(key))).start;
        }

        return start;
    }
}
