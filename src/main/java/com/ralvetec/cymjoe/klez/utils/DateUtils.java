/*
 * Formats and parses millisecond timestamps with a new SimpleDateFormat on each call, and turns
 * second counts into clock-style durations. The relative formats compare against
 * System.currentTimeMillis. They use startOfDay and isSameYear, both built on a default Calendar,
 * to choose between today, yesterday, this year and older styles. Weekday names are looked up by
 * Calendar.DAY_OF_WEEK minus 1, since Sunday is 1.
 */
package com.ralvetec.cymjoe.klez.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。时间戳都是毫秒，时长参数是秒；都按设备时区。
 */
public class DateUtils {

    /**
     * Durations in milliseconds: MINUTE is 60 000, HOUR 3 600 000 and DAY 86 400 000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Index 0 is Sunday, matching DAY_OF_WEEK − 1.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_DAYS_FULL = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 按 format 格式化时间戳，如 time2String(0, "yyyy-MM-dd")
     */
    public static String time2String(long time, String format) {
        // A fresh formatter per call avoids sharing SimpleDateFormat across threads, since it
        // keeps mutable state. Locale.CHINA fixes the digits and names used.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    public static String getDateStr(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 按 format 解析日期字符串，得到毫秒时间戳
     */
    public static long dateToStamp(String date, String format) throws ParseException {
        // Throws ParseException when the start of the text does not match format; parse may ignore
        // trailing text.
        return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
    }

    /**
     * 日期：2021.03.05
     */
    public static String getDateForLongTime(long time) {
        return time2String(time, "yyyy.MM.dd");
    }

    /**
     * 日期：2021-03-05
     */
    public static String getDateForLong2Time(long time) {
        return time2String(time, "yyyy-MM-dd");
    }

    /**
     * 日期和时刻：2021.03.05 18:30
     */
    public static String getDateForLong3Time(long time) {
        return time2String(time, "yyyy.MM.dd HH:mm");
    }

    /**
     * 月日：03月05日
     */
    public static String getDateForLong4Time(long time) {
        return time2String(time, "MM月dd日");
    }

    /**
     * 日期：2021年03月05日
     */
    public static String getDateForLong5Time(long time) {
        return time2String(time, "yyyy年MM月dd日");
    }

    /**
     * 运动记录的时间：今年的写 03月05日 18:30，往年的带年份
     */
    public static String getTimeForDay(long time) {
        if (isSameYear(time, System.currentTimeMillis())) {
            return time2String(time, "MM月dd日 HH:mm");
        }
        return time2String(time, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * 聊天和消息列表的时间：今天 18:30，昨天 18:30，今年 03-05 18:30，往年 2020-03-05 18:30
     */
    public static String getTimeForTalk(long time) {
        long now = System.currentTimeMillis();
        // today is local midnight, and the windows are [today, today + DAY) and [today − DAY,
        // today). Example: at 09:00, a time of yesterday 23:10 gives 昨天 23:10.
        long today = startOfDay(now);
        if (time >= today && time < today + DAY) {
            return time2String(time, "HH:mm");
        }
        if (time >= today - DAY && time < today) {
            return "昨天 " + time2String(time, "HH:mm");
        }
        if (isSameYear(time, now)) {
            return time2String(time, "MM-dd HH:mm");
        }
        return time2String(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 评论和动态的发布时间：刚刚、5分钟前、3小时前、2天前（7 天内），更早的写日期
     */
    public static String getTimeFormatTextDay(long time) {
        // Integer division rounds down: a diff of 150 000 ms gives 2分钟前, and 30 hours gives 1天前. A
        // future time gives a negative diff and so 刚刚.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        // From 7 days on, the date is shown, without the year when it is the current year.
        if (isSameYear(time, System.currentTimeMillis())) {
            return time2String(time, "MM-dd");
        }
        return time2String(time, "yyyy-MM-dd");
    }

    /**
     * 秒数转播放时长：不到一小时 05:09，否则 1:05:09；负数按 0
     */
    public static String getTimeForSecond(int second) {
        if (second < 0) {
            second = 0;
        }
        // Example: 3725 seconds gives h 1, m 2, s 5, shown as 1:02:05; 309 seconds gives 05:09.
        int h = second / 3600;
        int m = second % 3600 / 60;
        int s = second % 60;
        if (h > 0) {
            // Locale.US keeps ASCII digits whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * 秒数转 时:分:秒，总是三段：00:05:09
     */
    public static String secToTime2(int second) {
        if (second < 0) {
            second = 0;
        }
        // Hours are not capped, so 90 000 seconds gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * 秒数转 分:秒，分钟不进位成小时：3725 秒为 62:05
     */
    public static String secToTimeFromMinute(int second) {
        if (second < 0) {
            second = 0;
        }
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }

    /**
     * 今天是星期几：星期一 … 星期日
     */
    public static String getDayWeekOfDate() {
        // Calendar.getInstance uses the device's default time zone.
        return WEEK_DAYS_FULL[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天是周几：周一 … 周日
     */
    public static String getDayWeekOfDate1() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Local midnight of the given time's day in the default time zone.
     */
    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Compares calendar years in the default time zone, so 31 December and the next 1 January
     * count as different years.
     */
    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }
}
