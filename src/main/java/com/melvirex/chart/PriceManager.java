/*
 * Keeps the per-minute trend buffer for the item selected in its owning MarketSession. reinit
 * sizes the buffer from the item's trading schedule, applyRecord restores a cached trend and asks
 * only for the minutes it lacks, and save writes the buffer back to QuoteCache. onPacket is the
 * receive side and branches on the frame command: a trend frame rebuilds the buffer or appends to
 * it, frame code 250 folds a live tick into the buffer, and a snapshot frame updates
 * owner.currentQuery. Ticks are handled only after sendRequest has set sent. purgeExpired uses
 * isInWindow to drop stale cached trends and reloads the one on display.
 */
package com.melvirex.chart;

import android.util.Log;

import com.dralafen.store.CacheRecord;
import com.dralafen.store.CodeCache;
import com.dralafen.store.QuoteCache;
import com.b.c.calendar.MinuteCounter;
import com.b.c.calendar.SessionCalendar;
import com.b.c.model.ByteRecord;
import com.b.c.model.Defaults;
import com.b.c.model.Frame;
import com.b.c.model.HeaderRecord;
import com.b.c.model.Instrument;
import com.b.c.model.PageCache;
import com.b.c.model.PositionRecord;
import com.b.c.model.RecordLoader;
import com.b.c.model.SampleBuffer;
import com.b.c.model.SessionKey;
import com.b.c.model.SlotRecord;
import com.b.c.model.SpriteState;
import com.b.c.model.TimeBounds;
import com.b.c.model.TradeSchedule;
import com.b.c.model.ValueRecord;
import com.util.DosDateTime;
import com.util.FormatUtils;
import com.lorsaren.ActivityDispatcher;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.Vector;

public final class PriceManager {

	public static PriceManager instance = null;
	/** Currently active trend query. */
	public SlotRecord query;
	/** Price sample buffer. */
	public SampleBuffer priceData;
	/** Number of valid data entries. */
	public int entryCount;

	/**
	 * Session that supplies the selected item, the permission flag and the current quote, and
	 * through which every request is sent; fixed by the constructor.
	 */
	public MarketSession owner;

	/**
	 * Set through setConfig; onPacket and UpdateTask read kind, count, size and value from it, so
	 * it must be set before a trend frame arrives or the timer runs.
	 */
	HeaderRecord config = null;
	/** Time range bounds. */
	private TimeBounds range = null;
	/** Minimum start minute. */
	public int minStart;
	/** Maximum end minute. */
	public int maxEnd;
	/** Trading schedule. */
	public TradeSchedule rule;
	/** Whether initial request was sent. */
	public boolean sent = false;
	/**
	 * Trading minutes that MinuteCounter counts from rule; reinit copies it into minutesPerDay.
	 */
	private int defaultCount;
	/**
	 * Capacity of the buffer window; 1440 until reinit replaces it with the schedule's minute
	 * count, and the tick branch of onPacket uses it as the cap when it shifts data.
	 */
	public int minutesPerDay = 1440;
	/**
	 * Minute of day (hour*60+minute) of the last stored point; 0 makes the next tick only record
	 * its minute instead of extending the buffer.
	 */
	private int lastTime = 0;
	/** DOS-format timestamp of the loaded data. */
	public int version = 0;
	/**
	 * Result of MarketSession.isIndexKind for the rule flags; it picks which price field is the
	 * base and whether the cumulative sample is stored as received (1) or through subtractSum.
	 */
	private int mode;

	Timer timer = null;
	UpdateTask task = null;

	/**
	 * Guards the one-time hand-over at the opening minute in the code-250 branch.
	 */
	private boolean finished = false;

	public PriceManager(MarketSession marketSession1) {
		owner = marketSession1;
	}
	
	/** Whether the current time lies inside the session of {@code i} while {@code l} predates its start. */
	private static boolean isInWindow(long l, int i) {
		// A missing schedule or a failed lookup counts as not in the window.
		boolean day = false;
		TradeSchedule tradeSchedule;
		try {
			tradeSchedule = PageCache.getInstance().findPage(i);
			if (tradeSchedule == null)
				return day;
		} catch (Exception e) {
			e.printStackTrace();
			return day;
		}
		// Session bounds for the server date; l1 is the lower bound and l2 the upper bound, both
		// compared with the server time in epoch seconds.
		TimeBounds timerange1 = SessionCalendar.buildSession(Defaults.serverTime, tradeSchedule);
		long l1 = timerange1.minValue;
		long l2 = timerange1.rangeStart;
		DosDateTime dosDateTime1 = new DosDateTime();
		dosDateTime1.setFromDosTime(Defaults.serverTime);
		long l3 = SessionCalendar.toEpochSeconds(dosDateTime1);
		// True only while the server time lies in [l1, l2) and l is before l1, so data stamped
		// before the running session opened counts as stale while that session runs.
		if (l1 <= l3 && l3 < l2 && l < l1)
			day = true;
		return day;
	}
	
	/** Send a selection list request for the current query. */
	private void sendRequest() {
		SessionKey[] keyBlocks1 = new SessionKey[1];
		keyBlocks1[0] = new SessionKey();
		keyBlocks1[0].copyFrom(query.key);
		// sent is set before the request so that code-250 frames are accepted from now on.
		sent = true;
		owner.sendSelectionList(keyBlocks1, 1);
	}

	/** Initialize/reset the price manager. */
	public final void reinit() {
		// Switches the owner to trend mode, then builds a new query from the selected item; with
		// no selected item the query stays a fresh SlotRecord.
		owner.requestType = MarketSession.MODE_TREND;
		query = new SlotRecord();
		if (owner.selectedItem != null) {
			query.copyFrom(owner.selectedItem);
		}
		rule = PageCache.getInstance().findPage(query.key.code);
		// Without a schedule only message 87 is sent; the buffer, bounds and counts keep their
		// earlier values.
		if (rule == null) {
            Log.e("price","====reInit====endloading====");
			ActivityDispatcher.sendMessage(87);
		} else {
			byte byte0 = rule.segmentCount;
			// minStart is the first segment's start and maxEnd the last segment's end, e.g.
			// segments 570-690 and 780-900 give 570 and 900.
			minStart = rule.segments[0].start;
			maxEnd = rule.segments[byte0 - 1].end;
			defaultCount = MinuteCounter.countMinutes(rule);
			// The minute count becomes both the window cap and ColumnConfig.listWidth, which sizes
			// every SampleBuffer that this class creates.
			minutesPerDay = defaultCount;
			ColumnConfig.listWidth = minutesPerDay;
			entryCount = 0;
			priceData = null;
			// Zeroing lastTime makes the first tick after a reset only record its minute.
			lastTime = 0;
			priceData = new SampleBuffer(ColumnConfig.listWidth);
			if (owner.currentQuery == null)
				owner.currentQuery = new SpriteState();
		}
	}

	/** Set the range configuration. */
	public final void setConfig(HeaderRecord header3) {
		config = header3;
	}

	/** Set the time range bounds. */
	public final void setRange(TimeBounds timerange1) {
		range = timerange1;
	}

	/** Restore quote and trend data for {@code slotRecord1} from the cache. */
	public final boolean applyRecord(SlotRecord slotRecord1) {
		boolean flag = false;
		synchronized (this) {
			ActivityDispatcher.sendMessage(65);
			SpriteState spriteState = QuoteCache.instance.getQuoteData(slotRecord1.key);
			CacheRecord cacheRecord = QuoteCache.instance.getTrend(slotRecord1.key);
			// With no cached trend, only the cached quote is applied, if there is one, and the
			// result is false.
			if(cacheRecord == null) {
				if (spriteState != null)
					owner.currentQuery = spriteState;
				return flag;
			}
			SampleBuffer sampleBuffer = cacheRecord.getBuffer();
			int l1 = cacheRecord.getEntryCount();
			int i2 = cacheRecord.getVersion();
			int j2 = cacheRecord.getLastTime();
			DosDateTime dosDateTime = new DosDateTime();
			dosDateTime.setFromDosTime(i2);
			// Cached end time is the DOS version date in epoch seconds plus lastTime minutes, e.g.
			// lastTime 900 adds 54000 seconds.
			long l = SessionCalendar.toEpochSeconds(dosDateTime);
			if (!isInWindow(l + j2 * 60, slotRecord1.key.code)) {
				// A cache that is still current is restored only when the quote, the buffer and at
				// least one entry are all present.
				if ((spriteState != null) && (sampleBuffer != null) && (l1 > 0)) {
					query = null;
					owner.currentQuery = null;
					priceData = null;
					query = slotRecord1;
					owner.currentQuery = spriteState;
					priceData = sampleBuffer;
					entryCount = l1;
					version = i2;
					lastTime = j2;
					// A lastTime equal to minStart is recomputed from the entry count with
					// PageCache.findOffset, so the follow-up request starts at the matching
					// minute.
					if (lastTime == minStart) {
						PageCache.getInstance();
						lastTime = PageCache.findOffset((long) minStart, entryCount - 1, rule);
					}
					// Asks for lastTime..maxEnd only when the cached data stops inside the
					// session; the result becomes true when sendQuoteDetail returns false.
					if ((lastTime >= minStart) && (lastTime < maxEnd - 1)) {
						synchronized (this) {
							if (!owner.sendQuoteDetail(query, lastTime, maxEnd, 1)) {
								flag = true;
							}
						}
					}
					ActivityDispatcher.sendMessage(6);
					ActivityDispatcher.sendMessage(89);
				}
			} else {
				// Stale cache: the entries for this key are dropped and only the quote is kept.
				QuoteCache.instance.clearCode(slotRecord1.key);
				if (spriteState != null) {
					owner.currentQuery = spriteState;
				}
			}
		}
		return flag;
	}
	
	/** Handle an incoming packet and update state. */
	public final boolean onPacket(DataInputStream datainputstream1, Frame frame1) {
		try {
			if (frame1.body.code == MarketSession.CMD_TREND) {
				boolean flag = true;
				SessionCalendar.pow10(query.kind);
				PositionRecord stockPrice1 = new PositionRecord();
				stockPrice1.read(datainputstream1);
				// A frame for another key sets flag to false, so no sendRequest follows; a
				// matching frame always triggers sendRequest once its data is stored.
				if (stockPrice1.key.matches(query.key)) {
					// Record count from frame1.timestamp, e.g. 218 gives (218-15-23)/18 = 10; a
					// negative count throws and ends in the catch block.
					int i = (frame1.timestamp - 15 - 23) / 18;
					ValueRecord aslip[] = new ValueRecord[i];
					int k = 0;
					while (k < i) {
						aslip[k] = new ValueRecord();
						aslip[k].read(datainputstream1);
						k++;
					}
					// A body kind of 1 appends to the current buffer; any other value replaces it.
					int k3 = frame1.body.kind;
					if (i > 0) {
						// The base price is the first non-zero field of the position record, taken
						// in an order that mode decides.
						mode = MarketSession.isIndexKind(rule.flags);
						float candlePrice1;
						if (mode == 0) {
							candlePrice1 = stockPrice1.posX;
							if (candlePrice1 == 0.0F)
								candlePrice1 = stockPrice1.posY;
						} else {
							candlePrice1 = stockPrice1.posY;
							if (candlePrice1 == 0.0F)
								candlePrice1 = stockPrice1.posX;
						}
						int k1;
						int l1;
						// Minute range k1..l1: kind 0 takes both from config; kind 1 takes the
						// start from count and derives the end with findForward; other kinds take
						// the end from count and derive the start with findBackward.
						if (config.kind == 0) {
							k1 = config.count;
							l1 = config.size;
						} else if (config.kind == 1) {
							k1 = config.count;
							l1 = SessionCalendar.findForward(rule, k1, config.size, minStart);
						} else {
							l1 = config.count;
							k1 = SessionCalendar.findBackward(rule, l1, config.size, minStart);
						}
						// j1 is the number of minutes expected in that range, raised to 1 when it
						// is 0.
						int j1 = MinuteCounter.countInRange(rule, k1, l1, owner.hasPermission, config.value);
						if (j1 == 0)
							j1 = 1;
						ValueRecord aslip1[] = aslip;
						if (j1 != aslip.length) {
							// Align the received records to the expected minutes, filling gaps from the last matched record
							if (k3 != 1)
								i = j1;
							TradeSchedule stocktrade1 = rule;
							boolean flag2 = owner.hasPermission;
							int i2 = config.value;
							int length = aslip1.length;
							aslip = new ValueRecord[j1];
							for (int i4 = 0; i4 < j1; i4++) {
								aslip[i4] = new ValueRecord();
							}
							byte j2 = stocktrade1.segmentCount;
							DosDateTime dosDateTime = new DosDateTime();
							dosDateTime.setFromDosTime(Defaults.serverTime);
							int l3;
							// With permission, alignment stops at the current server minute, or at
							// the last segment end if that minute is before the schedule start;
							// without permission it stops at l1.
							if (flag2) {
								l3 = dosDateTime.hour * 60 + dosDateTime.minute;
								if (l3 < stocktrade1.startTime) {
									l3 = stocktrade1.segments[j2 - 1].end;
								} else if (Defaults.serverTime >> 17 != i2 >> 17) {
									// the date parts of the DOS timestamps differ
									l3 -= 1440;
								}
							} else {
								l3 = l1;
							}
							int last = 0;
							int src = 0;
							int dst = 0;
							// Each minute inside a segment and not after l3 takes the next
							// received record if its code equals the minute, or else a copy of the
							// last matched record with that code and startTime 0; e.g. codes 570
							// and 572 for minutes 570-572 give 570, 571 (copied, time 0) and 572.
							for (int n2 = 0; n2 < j2; n2++) {
								short segStart = stocktrade1.segments[n2].start;
								short segEnd = stocktrade1.segments[n2].end;
								for (int k4 = k1; k4 <= l1; k4++) {
									if ((k4 <= l3) && (k4 >= segStart) && (k4 < segEnd)) {
										// src is clamped, so minutes past the received records
										// reuse the last one.
										if (src >= length)
											src = length - 1;
										if (k4 == aslip1[src].code) {
											aslip[dst].copyFrom(aslip1[src]);
											last = src;
											src++;
										} else {
											aslip[dst].copyFrom(aslip1[last]);
											aslip[dst].code = (short) k4;
											aslip[dst].startTime = 0L;
										}
										dst++;
									}
								}
							}
						}
						if (minutesPerDay <= 0)
							minutesPerDay = i;
						if (entryCount == 0)
							entryCount = i;
						// Appending starts at the last existing slot, so the first new record
						// overwrites it; e.g. entryCount 100 and i 5 fill slots 99-103 and leave
						// entryCount at 104.
						if (k3 == 1) {
							for (k3 = 0; k3 < i; k3++) {
								if (entryCount > 0) {
									priceData.times[(entryCount + k3) - 1] = aslip[k3].startTime;
									priceData.values[(entryCount + k3) - 1] = aslip[k3].minValue;
									priceData.weights[(entryCount + k3) - 1] = aslip[k3].maxValue;
									priceData.samples[(entryCount + k3) - 1] = aslip[k3].endTime;
									priceData.scaleY = Math.max(priceData.scaleY, priceData.values[entryCount + k3 - 1]);
									priceData.scaleX = Math.min(priceData.scaleX, priceData.values[entryCount + k3 - 1]);
									priceData.startTime = Math.max(priceData.startTime, priceData.times[entryCount + k3 - 1]);
									priceData.energy = Math.max(priceData.energy, priceData.samples[entryCount + k3 - 1]);
									priceData.total = Math.min(priceData.total, priceData.samples[entryCount + k3 - 1]);
								}
							}
						
							entryCount = (entryCount + i) - 1;
						} else {
							// A replacing frame resets the extremes: scaleX and total start at 1e8
							// and scaleY and energy at 0, so the first record sets each of them.
							priceData = null;
							priceData = new SampleBuffer(ColumnConfig.listWidth);
							priceData.flags = owner.requestType;
							entryCount = i;
							priceData.speed = candlePrice1;
							priceData.delay = 0L;
							priceData.endTime = 0L;
							priceData.scaleY = 0.0F;
							priceData.scaleX = 1.E+008F;
							priceData.startTime = 0L;
							priceData.energy = 0.0D;
							priceData.total = 1.E+008D;
							priceData.accel = candlePrice1;
							priceData.duration = (priceData.stamp = 0L);
							for (k3 = 0; k3 < entryCount; k3++) {
								priceData.times[k3] = aslip[k3].startTime;
								priceData.values[k3] = aslip[k3].minValue;
								priceData.weights[k3] = aslip[k3].maxValue;
								priceData.samples[k3] = aslip[k3].endTime;
								priceData.scaleY = Math.max(priceData.scaleY, priceData.values[k3]);
								priceData.scaleX = Math.min(priceData.scaleX, priceData.values[k3]);
								priceData.startTime = Math.max(priceData.startTime, priceData.times[k3]);
								priceData.energy = Math.max(priceData.energy, priceData.samples[k3]);
								priceData.total = Math.min(priceData.total, priceData.samples[k3]);
							}
						}
						// The frame's time becomes version and the last aligned minute becomes
						// lastTime, which save and applyRecord use to judge staleness.
						if (entryCount != 0) {
							version = stockPrice1.time;
							lastTime = aslip[aslip.length - 1].code;
							priceData.weight = priceData.values[entryCount - 1];
						}
					}

					ActivityDispatcher.sendMessage(87);
					ActivityDispatcher.sendMessage(6);
				} else {
					flag = false;
					ActivityDispatcher.sendMessage(87);
				}
				if (flag) {
					sendRequest();
					ActivityDispatcher.sendMessage(6);
					ActivityDispatcher.sendMessage(89);
				}
				owner.refreshCurrent();
				ActivityDispatcher.sendMessage(87);
				return true;
			}
			if (frame1.body.code == 250) {
				// The only false result: ticks are refused until a request has been sent.
				if (!sent)
					return false;
				rule = PageCache.getInstance().findPage(query.key.code);
				// Once the clock reaches the opening minute, hand over to the owner a single time
				DosDateTime dosDateTime1 = new DosDateTime();
				// This check uses the device clock, while the rest of the class uses
				// Defaults.serverTime.
				dosDateTime1.setToNow();
				int k5 = dosDateTime1.hour * 60 + dosDateTime1.minute;
				if( (k5==rule.segments[0].start) && !finished ){
					owner.sendSelected();
					finished = true;
					return true;
				}
				Instrument stockSlip1 = new Instrument();
				// Bytes after the first 15 are consumed record by record until exactly zero
				// remain; only the last Instrument read is used below.
				int i1 = frame1.timestamp - 15;
				if (i1 == 0)
					return true;
				boolean flag;
				for (flag = false; !flag;) {
					SlotRecord aslipw[] = { new SlotRecord() };
					aslipw[0].copyFrom(query);
					stockSlip1.read(datainputstream1);
					i1 -= stockSlip1.size;
					if (i1 == 0)
						flag = true;
				}

				if (!stockSlip1.header.matches(query.key))
					return true;
				if (entryCount <= 0)
					entryCount = 1;
				SpriteState spriteState1 = owner.currentQuery;
				spriteState1.applyDelta(stockSlip1);
				owner.currentQuery.applyDelta(stockSlip1);
			    int j5 = spriteState1.group;
				dosDateTime1 = new DosDateTime();
				dosDateTime1.setFromDosTime(j5);
				// Minute of day from the quote's group DOS stamp, e.g. 14:35 gives 875; ticks
				// after maxEnd are dropped.
				short sword0 = (short) (((short) ((dosDateTime1.hour + 24) % 24)) * 60 + (short) ((dosDateTime1.minute + 60) % 60));
				if (sword0 > maxEnd)
					return true;
				
				float f1 = stockSlip1.floatC;
				// A zero price falls back to the last stored value, unless the buffer is empty.
				if (f1 == 0.0F) {
					if (entryCount <= 0)
						return true;
					else
						f1 = priceData.values[entryCount - 1];
				}
				 
				float f2 = spriteState1.offsetY;
				long l1 = spriteState1.duration;
				long l = spriteState1.endTime;
				priceData.weight = f1;
				double d4 = (mode != 1) ? spriteState1.rotation : spriteState1.timeStamp;
				// The first tick after a reset, or one with minute 0 or a zero offsetY, only
				// records its minute.
				if ((lastTime == 0) || (sword0 == 0) || (f2 == 0)) {
					lastTime = sword0;
					return true;
				}
				if (spriteState1.mode == 0)
					l = 0L;
				int l5 = entryCount;
				// Ticks older than lastTime are ignored.
				if (sword0 < lastTime)
					return true;
				int k1 = 0;
				PageCache.getInstance();
				// k1 is the schedule gap in minutes between lastTime and the new minute: 0 updates
				// the last slot in place, a positive gap extends the buffer, and a negative one is
				// ignored.
				k1 = PageCache.rangeGap(lastTime, sword0, rule);
				if (k1 == 0) {
					priceData.values[entryCount - 1] = f1;
					priceData.times[entryCount - 1] = ((priceData.times[entryCount - 1] + l) - 0L) + 0L;
					priceData.weights[entryCount - 1] = f2;
					priceData.endTime = l1;
					if(mode == 1)
					     priceData.samples[entryCount - 1] = d4;
					else
						priceData.samples[entryCount - 1] = MinuteCounter.subtractSum(d4, priceData.samples, entryCount);
				} else if (k1 > 0) {
					int j8 = k1;
					int i9 = entryCount;
					// The gap is capped at minutesPerDay; when the new length k9 would exceed it,
					// the oldest k9-minutesPerDay entries are dropped, e.g. cap 240, 238 entries
					// and a gap of 5 give k9 243 and a shift of 3.
					if (k1 > minutesPerDay)
						j8 = minutesPerDay;
					int k9 = i9 + j8;
					if (k9 > minutesPerDay) {
						// Too many entries: shift the buffer left and keep the newest minutes
						float f9 = priceData.values[i9 - 1];
						long l9 = priceData.times[i9 - 1];
						double d6 = priceData.samples[i9 - 1];
						long l10 = priceData.endTime ;
						int j11 = k9 - minutesPerDay;

						if (j11 < entryCount) {
							for (i9 = j11; i9 < entryCount; i9++) {
								priceData.values[i9 - j11] = priceData.values[i9];
								priceData.weights[i9 - j11] = priceData.weights[i9];
								priceData.times[i9 - j11] = priceData.times[i9];
								priceData.samples[i9 - j11] = priceData.samples[i9];
							}

							i9 = entryCount - j11;
						} else {
							i9 = 0;
						}
						// Slots after the shifted data up to the one before last repeat the former
						// last point, and the tick goes into the final slot.
						for (; i9 < minutesPerDay - 1; i9++) {
							priceData.values[i9] = f9;
							priceData.times[i9] = l9;
							priceData.endTime = l10;
							priceData.samples[i9] = d6;
						}

						priceData.values[minutesPerDay - 1] = f1;
						priceData.times[minutesPerDay - 1] = l;
						priceData.weights[minutesPerDay - 1] = f2;
						if (mode == 1)
							priceData.samples[minutesPerDay - 1] = d4;
						else
							priceData.samples[minutesPerDay - 1] = MinuteCounter.subtractSum(d4, priceData.samples,
									entryCount);
						priceData.endTime = l1;
						entryCount = minutesPerDay;
					} else {
						// Within capacity, slots entryCount..k9-2 repeat their predecessor and the
						// tick goes to k9-1; e.g. 10 entries and a gap of 3 fill slots 10 and 11
						// and write slot 12.
						for (int i10 = i9; i10 < k9 - 1; i10++) {
							priceData.times[i10] = 0L;
							priceData.values[i10] = priceData.values[i10 - 1];
							priceData.times[i10] = priceData.times[i10 - 1];
							priceData.weights[i10] = priceData.weights[i10 - 1];
							priceData.endTime = priceData.endTime;
							priceData.samples[i10] = priceData.samples[i10 - 1];
						}

						priceData.values[k9 - 1] = f1;
						priceData.times[k9 - 1] = l;
						priceData.weights[k9 - 1] = f2;
						if(mode == 1){
							priceData.samples[k9 - 1] = d4;
						}
						else{
							priceData.samples[k9 - 1] = MinuteCounter.subtractSum(d4, priceData.samples, k9);
						}
						priceData.endTime = l1;
						entryCount = k9;
					}
				} else {
					return true;
				}
				lastTime = sword0;
				// The extremes are only widened here, never reset; zero values are left out of the
				// minimums.
				for (int l8 = 0; l8 < entryCount; l8++) {
					if (priceData.values[l8] > 0.0F)
						priceData.scaleX = Math.min(priceData.scaleX, priceData.values[l8]);
					priceData.scaleY = Math.max(priceData.scaleY, priceData.weights[l8]);
					priceData.startTime = Math.max(priceData.startTime, priceData.times[l8]);
					if (priceData.samples[l8] > 0.0D)
						priceData.total = Math.min(priceData.total, priceData.samples[l8]);
					priceData.energy = Math.max(priceData.energy, priceData.samples[l8]);
				}

				int i7 = l5;
				// duration takes the entry count from before this tick minus one, with 0 as the
				// floor.
				priceData.duration = i7 - 1;
				if (priceData.duration < 0L)
					priceData.duration = 0L;
				ActivityDispatcher.sendMessage(6);
				ActivityDispatcher.sendMessage(89);
				return true;
			}
			if (frame1.body.code == MarketSession.CMD_SNAPSHOT) {
				ByteRecord aslf = new ByteRecord();
				aslf.read(datainputstream1);
				boolean flag1 = false;
				// The byte budget starts at frame1.timestamp minus 17, and each record's kindCode
				// is subtracted until it reaches zero; records with a negative kindCode are read
				// but not kept.
				int j = frame1.timestamp - 15 - 2;
				Vector aslc = new Vector();
				while (!flag1) {
					RecordLoader astc1 = new RecordLoader();
					astc1.loadRecord(datainputstream1, aslf.first, query);
					j -= astc1.position.kindCode;
					if (astc1.position.kindCode >= 0)
						aslc.addElement(astc1);
					if (j == 0)
						flag1 = true;
				}
				int i1 = aslc.size();
				RecordLoader astc = new RecordLoader();
				for (int k = 0; k < i1; k++) {
					astc = (RecordLoader) aslc.elementAt(k);
					// Only records whose sessions key or schedule matches the query are applied to
					// the current quote.
					if ((astc.position.sessions != null) && query.key.matches(astc.position.sessions) || (astc.position.schedule != null) && query.equalsKey(astc.position.schedule) )
						owner.currentQuery.applyState(astc);
				}

				ActivityDispatcher.sendMessage(6);
				ActivityDispatcher.sendMessage(89);
				aslc.removeAllElements();
				return true;
			}
		} catch (Exception e1) {
			// Any failure sends message 87 and still reports the frame as handled.
			ActivityDispatcher.sendMessage(87);
			e1.printStackTrace();
			return true;
		} finally {
			// The stream is closed on every path, so a caller cannot read it after this method
			// returns.
			if (datainputstream1 != null)
				try {
					datainputstream1.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		}

		// Other frame codes are not processed, but they still count as handled.
		return true;
	}
	
	/** Stop the periodic update timer. */
	public final void stopTimer() {
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				task = null;
			}
		}
	}
	
	/** Persist the current quote and trend data into the cache. */
	public final synchronized void save() {
		// The quote is stored only when its transform data converts to a non-empty string; the
		// trend is always stored with lastTime and version so that applyRecord can later judge
		// staleness.
		if (!FormatUtils.bytesToSwappedString(owner.currentQuery.transform.data).equals(""))
			QuoteCache.instance.putQuoteData(query, owner.currentQuery);

		CacheRecord trendCacheBlock1 = new CacheRecord();
		trendCacheBlock1.fill(priceData, entryCount, lastTime, version);
		QuoteCache.instance.putTrend(query, trendCacheBlock1);
	}
	
	/** Drop cached trends that predate the current session and reload the shown one if it was dropped. */
	public final void purgeExpired() {
		DosDateTime dosDateTime = new DosDateTime();
		dosDateTime.setFromDosTime(Defaults.serverTime);
		
		int j = QuoteCache.instance.recentKeys.size();

		boolean flag = false;
		dosDateTime = new DosDateTime();

		// Each recent key splits into a code and a key string; when an entry is removed, k and j
		// step back so that the next key is not skipped.
		for (int k = 0; k < j; k++) {
			String as1[] = QuoteCache.splitKey((String) QuoteCache.instance.recentKeys.elementAt(k));
			if (as1 == null)
				continue;
			short code = (short) Integer.parseInt(as1[0]);
			CodeCache codeCacheBlock = QuoteCache.instance.getCodeCache(code, false);
			if (codeCacheBlock == null)
				continue;
			CacheRecord trendCacheBlock = codeCacheBlock.getTrend(as1[1]);
			try {
				dosDateTime.setFromDosTime(trendCacheBlock.getVersion());
				int i1 = trendCacheBlock.getLastTime();
				// Same end-time rule as applyRecord: the version date plus lastTime minutes.
				long l = SessionCalendar.toEpochSeconds(dosDateTime) + i1 * 60;
				if ((trendCacheBlock != null) && isInWindow(l, code)) {
					codeCacheBlock.removePage(as1[1]);
					QuoteCache.instance.recentKeys.removeElementAt(k);
					k--;
					j--;
					// If the dropped key is the one shown in trend mode, the buffer is reset and
					// requested again.
					if (FormatUtils.bytesToString(query.key.payload).equals(as1[1]) && owner.requestType == MarketSession.MODE_TREND) {
						Log.e("Upgrade","==已清理走势1==");
						reinit();
						ActivityDispatcher.sendMessage(6);
						sendRequest();
					}
					flag = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// When nothing was dropped, the live buffer is checked with its own version and lastTime
		// and reloaded in the same way if stale.
		dosDateTime.setFromDosTime(version);
		long l2 = SessionCalendar.toEpochSeconds(dosDateTime) + lastTime * 60;
		if ((query != null) && (!flag) && isInWindow(l2, query.key.code) )
		    if( owner.requestType == MarketSession.MODE_TREND ){
		    	Log.e("Upgrade","==已清理走势2==");
                reinit();
                ActivityDispatcher.sendMessage(6);
                sendRequest();
		    }

	}

}
