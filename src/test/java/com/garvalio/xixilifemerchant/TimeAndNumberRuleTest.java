package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;

import com.garvalio.baseframe.utils.NumberUtil;
import com.garvalio.baseframe.utils.TimeUtil;

import org.junit.Test;

/** The date and money conversions the statistics periods and lists rest on. */
public class TimeAndNumberRuleTest {

    @Test
    public void timeAndMoneyConversions() {
        long day = TimeUtil.toLong("2026-03-05", "yyyy-MM-dd");
        assertEquals("2026-03-05 00:00", TimeUtil.format(day, "yyyy-MM-dd HH:mm"));
        assertEquals(String.valueOf(day / 1000), TimeUtil.toLongPHP("2026-03-05", "yyyy-MM-dd"));
        // the range's end day runs to 23:59:59; a year or month starts at its first day
        assertEquals(String.valueOf(day / 1000 + 86399), TimeUtil.toLongPHP("2026-03-05 23:59:59", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(TimeUtil.toLong("2026-01-01", "yyyy-MM-dd"), TimeUtil.toLong("2026", "yyyy"));
        assertEquals(TimeUtil.toLong("2026-03-01", "yyyy-MM-dd"), TimeUtil.toLong("2026-03", "yyyy-MM"));
        assertEquals(0, TimeUtil.toLong("abc", "yyyy-MM-dd"));
        assertEquals("0", TimeUtil.toLongPHP("", "yyyy"));

        assertEquals("0.00", NumberUtil.format2(0));
        assertEquals("3.46", NumberUtil.format2(3.456));
        assertEquals("1234.50", NumberUtil.format2(1234.5));
    }
}
