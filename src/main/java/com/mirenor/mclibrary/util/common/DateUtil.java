/*
 * Date and time helpers built on the system clock, Calendar and SimpleDateFormat. Each call
 * creates its own formatter, which uses the default time zone and locale. The FORMAT_ strings are
 * patterns meant for formatTime and are used by the methods here.
 */
package com.mirenor.mclibrary.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static long MILLIS_PER_DAY = 24*60*60*1000L;

    public static String FORMAT_YEAR_MONTH = "yyyy-MM";

    public static String FORMAT_DATE = "yyyy-MM-dd";

    public static String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    public static String FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss";

    public static String FORMAT_TIME = "HH:mm:ss";

    public static long currentSeconds() {
        long timestamp = System.currentTimeMillis() / 1000;
        // The value is passed through String and Integer.parseInt before it is widened back to
        // long, so it must fit in an int.
        int newTimestamp = Integer.parseInt(String.valueOf(timestamp));
        return newTimestamp;
    }

    public static String today(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        return sdf.format(date);
    }

    public static String formatTimestamp(Long timestamp){
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_DATETIME);
        Date date = new Date(timestamp);
        return formatter.format(date);
    }

    /**
     * The input is parsed with the two-digit-year pattern "yy-MM-dd" and the result is formatted
     * as FORMAT_DATE.
     */
    public static String nextDay(String today){
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // The default lenient Calendar rolls day 32 over into the next month, and past the last
        // day of the year into the next year.
        calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+1);
        date=calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        return sdf.format(date);
    }

    /**
     * Adds 7 calendar days rather than 7 * MILLIS_PER_DAY, so the local clock time stays the same
     * across a daylight-saving change.
     */
    public static long plusOneWeek(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+7);
        return calendar.getTime().getTime();
    }

    public static long nowMillis(){
        return new Date(System.currentTimeMillis()).getTime();
    }

    public static String formatTime(long timeMs, String formatStr) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        Date date = new Date(timeMs);
        return formatter.format(date);
    }
}
