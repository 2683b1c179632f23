/*
 * Holds a date and time as public int fields, unpacked from a packed long, usually the shared
 * server time, and formats them as date, time or combined strings. The pack and unpack methods
 * share bit positions for year, month and day.
 */
package com.util;

import com.b.c.model.Defaults;

public final class DosDateTime
{

	public DosDateTime()
	{
		year = 0;
		month = 0;
		day = 0;
		hour = 0;
		minute = 0;
		second = 0;
	}

	public DosDateTime(DosDateTime dosdatetime)
	{
		year = 0;
		month = 0;
		day = 0;
		hour = 0;
		minute = 0;
		second = 0;
		year = dosdatetime.year;
		month = dosdatetime.month;
		day = dosdatetime.day;
		hour = dosdatetime.hour;
		minute = dosdatetime.minute;
		second = dosdatetime.second;
	}

	/**
	 * Left-pads with zeros up to j characters and never truncates: padNumber(7, 2) gives "07",
	 * padNumber(123, 2) gives "123".
	 */
	public static String padNumber(int i, int j)
	{
		String s = String.valueOf(i);
		if (s.length() < j)
		{
			String s1 = new String();
			for (int k = 0; k < j - s.length(); k++)
			{
				s1 = String.valueOf(s1) + "0";
			}

			return String.valueOf(s1) + s;
		}
		else
		{
			return s;
		}
	}

	/**
	 * A true flag puts a four-digit year in front, giving YYYY/MM/DD instead of MM/DD.
	 */
	public final String toDateString(boolean flag)
	{
		StringBuffer stringbuffer = new StringBuffer();
		if (flag)
		{
			stringbuffer.append(padNumber(year, 4));
			stringbuffer.append("/");
		}
		stringbuffer.append(padNumber(month, 2));
		stringbuffer.append("/");
		stringbuffer.append(padNumber(day, 2));
		return stringbuffer.toString();
	}

	public final void setToNow()
	{
		setFromDosTime(Defaults.serverTime);
	}

	public final void setFromDosTime(long l)
	{
		// Layout from bit 0 is seconds 6 bits, minutes 6, hours 5, day 5, month 4, year offset 6;
		// each mask keeps only its own field, so hour lands in 0-31 and the year offset in 0-63
		// before 1980 is added.
		second = (int) l & 0x3f;
		minute = (int) (l >> 6) & 0x3f;
		hour = (int) (l >> 12) & 0x1f;
		day = (int) (l >> 17) & 0x1f;
		month = (int) (l >> 22) & 0xf;
		year = (int) (l >> 26) & 0x3f;
		year += 1980;
	}

	public final void copyFrom(DosDateTime dosdatetime)
	{
		year = dosdatetime.year;
		month = dosdatetime.month;
		day = dosdatetime.day;
		hour = dosdatetime.hour;
		minute = dosdatetime.minute;
		second = dosdatetime.second;
	}

	/**
	 * Leaves the fields as they are. The time bits are not encoded.
	 */
	public final int toDosTime()
	{
		// Year offsets of 32 or more reach bit 31, so the returned int turns negative.
		return (year - 1980) << 26 | month << 22 | day << 17;
	}

	public final String getTimeString()
	{
		StringBuffer stringbuffer = new StringBuffer();
		// Only this method shifts the hour by 8 with wrap-around, so a stored hour of 20 prints as
		// 04; getDateTimeString prints the stored hour.
		stringbuffer.append(padNumber((hour + 8 + 24) % 24, 2));
		stringbuffer.append(":");
		stringbuffer.append(padNumber(minute, 2));
		stringbuffer.append(":");
		stringbuffer.append(padNumber(second, 2));
		return stringbuffer.toString();
	}

	public final String getDateTimeString()
	{
		StringBuffer stringbuffer = new StringBuffer();
		// The year is appended without padding.
		stringbuffer.append(year);
		stringbuffer.append("-");
		stringbuffer.append(padNumber(month, 2));
		stringbuffer.append("-");
		stringbuffer.append(padNumber(day, 2));
		stringbuffer.append(" ");
		stringbuffer.append(padNumber(hour, 2));
		stringbuffer.append(":");
		stringbuffer.append(padNumber(minute, 2));
		stringbuffer.append(":");
		stringbuffer.append(padNumber(second, 2));
		return stringbuffer.toString();
	}

	public int year, month, day, hour, minute, second;
}
