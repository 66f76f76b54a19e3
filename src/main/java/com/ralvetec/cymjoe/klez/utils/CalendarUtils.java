/*
 * Works out a month's length with Calendar.
 */
package com.ralvetec.cymjoe.klez.utils;

import java.util.Calendar;

/**
 * 日历计算。
 */
public class CalendarUtils {

    /**
     * 某年某月（1-12）有多少天，如 2020 年 2 月为 29
     */
    public static int getDayByMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time so only the set fields count. The 1-based month is shifted
        // to Calendar's 0-based MONTH.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
