/*
 * Checks DateTimeUtil's chat-time and day-gap texts and StreamHelper's byte reading with plain
 * JUnit. The first test moves the JVM default time zone so that the current instant falls on a
 * different local day than in UTC. It restores the zone in a finally block so that later tests see
 * the real one.
 */
package com.zalvador;

import com.cyritra.datetime.DateTimeUtil;
import com.cyritra.stream.StreamHelper;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The date texts and the stream reading that the app's helpers give.
 */
public class DateAndStreamTest {

    @Test
    public void todayIsTodayWhereTheLocalDateIsNotTheUtcDate() {
        TimeZone zone = TimeZone.getDefault();
        try {
            long now = System.currentTimeMillis();
            // This is the number of milliseconds since UTC midnight. Before noon UTC the zone is
            // placed west, otherwise east. Example: at 03:00 UTC the offset is -3.5 h, so local
            // time is 23:30 on the previous day. At 20:00 UTC the offset is +4.5 h, so local time
            // is 00:30 on the next day.
            long utcTime = now % (24 * 60 * 60 * 1000L);
            boolean west = utcTime < 12 * 60 * 60 * 1000L;
            // half an hour before local midnight to the west, half an hour after it to the east
            long offset = west ? -(utcTime + 30 * 60 * 1000L) : 24 * 60 * 60 * 1000L - utcTime + 30 * 60 * 1000L;
            TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));

            // Late evening must read as PM (下午) and just after midnight as AM (上午).
            assertTrue(DateTimeUtil.getWeiXinTimeFormat(now).startsWith(west ? "下午" : "上午"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dayGapsCountMonthsAndYears() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The last day of one year and the first of the next are one day apart, across both a
        // month and a year boundary.
        assertEquals(1, DateTimeUtil.getGapOfTwoDate(day.parse("2026-12-31"), day.parse("2027-01-01")));

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        assertEquals(DateTimeUtil.getTime(lastMonth.getTimeInMillis()), DateTimeUtil.getChatTime(lastMonth.getTimeInMillis()));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(DateTimeUtil.getChatTime(yesterday.getTimeInMillis()).startsWith("昨天"));
    }

    /**
     * The timeout makes the test fail instead of hang if reading never stops.
     */
    @Test(timeout = 5000)
    public void streamIsReadToItsEnd() throws Exception {
        assertEquals(0, StreamHelper.inputStream2Byte(new ByteArrayInputStream(new byte[0])).length);
        // SequenceInputStream gives bytes from only one inner stream per read, so "abcd" comes out
        // whole only if the helper keeps reading until end of stream.
        assertEquals("abcd", new String(StreamHelper.inputStream2Byte(new SequenceInputStream(
                new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("cd".getBytes())))));
    }
}
