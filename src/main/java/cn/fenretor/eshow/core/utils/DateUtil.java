/*
 * Formats and parses dates with Chinese-locale SimpleDateFormat patterns, and gets weekday names
 * and month lengths from Calendar. The string splitters take every run of digits out of a date or
 * time text, so the separators do not matter; getWeek builds on them.
 */
package cn.fenretor.eshow.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * @return 今天，格式 yyyy-MM-dd
     */
    public static String getNowTime() {
        return getStringFromLong(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * @return 现在的时刻，格式 HH:mm
     */
    public static String getNowTime2() {
        return getStringFromLong(System.currentTimeMillis(), "HH:mm");
    }

    /**
     * @param time 年-月-日，可不补零，其后可带时刻
     * @return {年, 月(1-12), 日, ...}
     */
    public static Integer[] getIntegersTime(String time) {
        return toIntegers(time);
    }

    /**
     * @param time 时:分
     * @return {时, 分, ...}
     */
    public static Integer[] getIntegersTime2(String time) {
        return toIntegers(time);
    }

    private static Integer[] toIntegers(String time) {
        // Splitting on runs of non-digits turns "2016-3-5 14:30" into 2016, 3, 5, 14, 30. A
        // leading non-digit gives an empty first part, and Integer.valueOf then throws
        // NumberFormatException.
        String[] parts = time.trim().split("\\D+");
        Integer[] result = new Integer[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.valueOf(parts[i]);
        }
        return result;
    }

    /**
     * @param time 年-月-日
     * @return 星期日 … 星期六
     */
    public static String getWeek(String time) {
        Integer[] date = getIntegersTime(time);
        Calendar calendar = Calendar.getInstance();
        // clear resets the time-of-day fields so that only the given date counts; Calendar months
        // start at 0, hence the minus one.
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2]);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * @param month 1-12
     * @return 该月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // For example, year 2016 and month 2 give 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param time 格式 yyyy-MM-dd HH:mm:ss
     */
    public static Date getDateFromStr2(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    public static String getStringFromLong(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
